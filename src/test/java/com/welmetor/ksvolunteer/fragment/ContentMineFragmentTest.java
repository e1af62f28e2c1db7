/*
 * Checks the "我的" page in both login states. openMine builds a new home screen, opens the menu and
 * its user header, and drops screens the home screen started on its own. tapRow clicks one list
 * row and reports the started screen's short class name with its "activitys_from" extra. The admin
 * test checks the rows, the right-button entry and logging out with both cancel and confirm. The
 * other test checks the logged-out prompts and a plain user's rows.
 */
package com.welmetor.ksvolunteer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.welmetor.ksvolunteer.AppHost;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.activity.UserLoginActivity;
import com.welmetor.ksvolunteer.util.SharedPrefUtil;

/** 我的：登录前后、各行、管理员入口、退出登录 */
@RunWith(RobolectricTestRunner.class)
public class ContentMineFragmentTest {

	/** 首页上点菜单头进入"我的" */
	private static MainActivity openMine() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Opens the menu, then taps its user header to reach the page.
		main.findViewById(R.id.flleft).performClick();
		main.findViewById(R.id.llLeftFragTopUserInfo).performClick();
		AppHost.waitFor(() -> main.findViewById(R.id.lv_mine) != null);
		// Draining started activities lets the next check see only the launch caused by its own
		// tap.
		while (shadowOf(main).getNextStartedActivity() != null) {
			// 丢掉首页启动时的界面
		}
		return main;
	}

	/** 点第 row 行，返回打开的界面名和来源 */
	private static String tapRow(MainActivity main, int row) {
		ListView rows = (ListView) main.findViewById(R.id.lv_mine);
		// Clicks the visible child at index row, passing row as both the position and the id, so
		// the row must already be laid out on screen.
		rows.performItemClick(rows.getChildAt(row), row, row);
		Intent next = shadowOf(main).getNextStartedActivity();
		// Returns null when nothing was started. A missing extra shows up as the word "null" after
		// the class name.
		return next == null ? null : next.getComponent().getShortClassName() + " " + next.getStringExtra("activitys_from");
	}

	@Test
	public void adminOpensRowsAndUmbrellaEntryThenLogsOutOnEveryScreen() {
		AppHost.backend();
		Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		// Logs in through the login screen with the admin account before "我的" is opened.
		assertEquals("登录成功！", AppHost.toastAfter(login, R.id.button_login,
				R.id.et_login_username, "13800000001", R.id.et_login_password, "admin123"));
		MainActivity main = openMine();
		List<String> texts = AppHost.visibleTexts(main);
		// The login-count line reuses the count stored in SharedPrefUtil, whatever it is by now.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("admin", "雨伞", "退出登录",
				"已累计登录" + SharedPrefUtil.getLoginCount(main) + "次")));
		assertEquals(".activity.ActivityListActivity my_activity", tapRow(main, 0));
		assertEquals(".activity.UmbrellaRecordListActivity null", tapRow(main, 1));
		assertEquals(".activity.MyServiceTimeChartActivity null", tapRow(main, 2));
		assertEquals(".activity.MyNewsActivity null", tapRow(main, 3));
		assertEquals(".activity.UserSetupActivity null", tapRow(main, 4));
		// The right header button opens the authentication screen.
		main.findViewById(R.id.button_right).performClick();
		assertEquals(".activity.AuthenticationActivity", shadowOf(main).getNextStartedActivity().getComponent().getShortClassName());

		main.findViewById(R.id.button_mine_exit).performClick();
		assertTrue(AppHost.visibleTexts(main).contains("确定退出登录？"));
		// Cancelling the confirmation must leave the user logged in.
		main.findViewById(R.id.btnToCancel).performClick();
		assertTrue(SharedPrefUtil.getIsLogined(main));
		main.findViewById(R.id.button_mine_exit).performClick();
		main.findViewById(R.id.btnToConfirm).performClick();
		assertFalse(SharedPrefUtil.getIsLogined(main));
		// After logging out, the stored account info holds an empty nickname.
		assertEquals("", SharedPrefUtil.getUserAccountInfo(main).getUserNickName());
		texts = AppHost.visibleTexts(main);
		// The page must now ask to log in and show none of the admin rows, the logout button or
		// the confirmation text.
		assertTrue(texts.toString(), texts.contains("请登录") && !texts.contains("admin") && !texts.contains("雨伞")
				&& !texts.contains("退出登录") && !texts.contains("确定退出登录？"));
		assertEquals("未登录", ((TextView) main.findViewById(R.id.tvLeftFragTopUserNick)).getText().toString());
	}

	@Test
	public void loggedOutRowsAskToLogInAndPlainUserHasNoUmbrellaEntry() throws Exception {
		AppHost.backend();
		MainActivity main = openMine();
		// Logged out, row 3 starts nothing and shows the log-in-first toast instead.
		assertNull(tapRow(main, 3));
		assertEquals("你还未登录,请先登录！", ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.llRegist).performClick();
		// Logged out, the header area opens the login screen.
		assertEquals(".activity.UserLoginActivity", shadowOf(main).getNextStartedActivity().getComponent().getShortClassName());

		AppHost.loggedIn(main, "13970000711");
		main = openMine();
		List<String> texts = AppHost.visibleTexts(main);
		// A plain user sees the nickname "u" plus the phone number and a login count of 1, and has
		// no umbrella row.
		assertTrue(texts.toString(), texts.contains("u13970000711") && texts.contains("已累计登录1次") && !texts.contains("雨伞"));
		main.findViewById(R.id.llRegist).performClick();
		// Logged in, the same header area starts nothing.
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
