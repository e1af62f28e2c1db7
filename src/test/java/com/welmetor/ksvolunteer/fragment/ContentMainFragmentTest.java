/*
 * Tests the home screen of MainActivity. The banner carousel runs past its last page while its
 * dots start again from the first, and taps route by picture type. Shortcut tiles open fixed
 * screens, and the sign-in tile opens login, shake check-in or the check-out area depending on
 * login and any open local sign-in. The update dialog appears when a newer version is released,
 * and a sign-in whose end time has passed is signed out. tap synthesises a touch, openSignIn and
 * closeOpenSignIns write local records, and post calls the backend over HTTP.
 */
package com.welmetor.ksvolunteer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welmetor.ksvolunteer.AppHost;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.activity.ActivityDetailActivity;
import com.welmetor.ksvolunteer.activity.ActivityListActivity;
import com.welmetor.ksvolunteer.activity.BannerDIYActivityDetailActivity;
import com.welmetor.ksvolunteer.activity.CheckInShakeActivity;
import com.welmetor.ksvolunteer.activity.CheckOutAreaActivity;
import com.welmetor.ksvolunteer.activity.MapActivityActivity;
import com.welmetor.ksvolunteer.activity.PublicBenefitMessageListActivity;
import com.welmetor.ksvolunteer.activity.UserLoginActivity;
import com.welmetor.ksvolunteer.bean.BannerBean;
import com.welmetor.ksvolunteer.bean.ChildActivityJoinedNowBean;
import com.welmetor.ksvolunteer.bean.SQLiteChildActivityJoinedOKBean;
import com.welmetor.ksvolunteer.bean.UserBean;
import com.welmetor.ksvolunteer.http.HttpConfig;
import com.welmetor.ksvolunteer.util.SharedPrefUtil;

@RunWith(RobolectricTestRunner.class)
public class ContentMainFragmentTest {

	@Test
	public void bannersRotatePastTheLastAndTapsRouteByPicType() {
		AppHost.backend();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.adv_pager_layout);
		RadioGroup dots = (RadioGroup) main.findViewById(R.id.groupPoint);
		// Four dots are expected for the carousel.
		AppHost.waitFor(() -> dots.getChildCount() == 4);
		// 停在最后一张，直到轮播翻过它（计时器先前排下的一步可能把它翻回前面）
		AppHost.waitFor(() -> {
			if (pager.getCurrentItem() < 3) {
				pager.setCurrentItem(3, false);
			}
			return pager.getCurrentItem() == 4;
		});
		// With the pager at index 4, one past the last dot, the first dot is checked again.
		assertTrue(((RadioButton) dots.getChildAt(0)).isChecked());

		// Pages 5 to 8 each lead somewhere different: an activity detail for id 101, the activity
		// list, a custom detail carrying the banner bean, and nothing at all.
		tap(pager, 5);
		Activity detail = AppHost.next(main);
		assertTrue(detail instanceof ActivityDetailActivity);
		assertEquals("101", detail.getIntent().getStringExtra("activity_id"));
		tap(pager, 6);
		assertTrue(AppHost.next(main) instanceof ActivityListActivity);
		tap(pager, 7);
		Activity diy = AppHost.next(main);
		assertTrue(diy instanceof BannerDIYActivityDetailActivity);
		assertEquals("雨天借伞", ((BannerBean) diy.getIntent().getSerializableExtra("banner_Bean")).getActivityTitle());
		tap(pager, 8);
		// The page-8 banner must start no screen.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void shortcutsAndSignInBySignState() {
		AppHost.backend();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// Taps and expected screens pair by index. The last pair shows the sign-in tile opening
		// login while nobody is logged in.
		int[] taps = { R.id.llPublicBenefitMessage, R.id.llActivitiesRecruit, R.id.ivMainBottomToMap, R.id.llSignIn };
		Class<?>[] screens = { PublicBenefitMessageListActivity.class, ActivityListActivity.class,
				MapActivityActivity.class, UserLoginActivity.class };
		for (int i = 0; i < taps.length; i++) {
			main.findViewById(taps[i]).performClick();
			assertEquals(screens[i], AppHost.next(main).getClass());
		}
		// No open sign-in may remain before the logged-in checks.
		closeOpenSignIns(main);
		// Stores a minimal account holding only userId 4002; the pause and resume before the next
		// tap must be enough for the screen to act on it.
		SharedPrefUtil.setUserAccountInfo(main, new Gson().fromJson("{userId:'4002'}", UserBean.class));
		controller.pause().resume();
		main.findViewById(R.id.llSignIn).performClick();
		// Logged in with no open sign-in, the tile leads to the shake check-in.
		assertEquals(CheckInShakeActivity.class, AppHost.next(main).getClass());

		// An open record ending far in the future makes the same tile lead to the check-out area
		// instead.
		openSignIn(main, "2099-01-01 00:00:00");
		main.findViewById(R.id.llSignIn).performClick();
		assertEquals(CheckOutAreaActivity.class, AppHost.next(main).getClass());
		// Closes the record again so that no open sign-in is left in the local store.
		closeOpenSignIns(main);
	}

	@Test
	public void newerVersionOffersUpdateAndCancelClosesTheDialog() {
		// Releases version "2" so that the check on launch offers an update. The finally block
		// releases "1" again even if an assertion fails.
		AppHost.backend().releaseApp("2", 0);
		try {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			Dialog[] update = new Dialog[1];
			// A one-element array lets the lambda keep the dialog it finds: the first shown dialog
			// containing the custom message view.
			AppHost.waitFor(() -> (update[0] = ShadowDialog.getShownDialogs().stream()
					.filter(d -> d.findViewById(R.id.tvCustomDialogMessage) != null).findFirst().orElse(null)) != null);
			assertEquals("乐仁昆山 有最新更新，现在更新吗？",
					((TextView) update[0].findViewById(R.id.tvCustomDialogMessage)).getText().toString());
			// This update is offered without being required.
			assertFalse(SharedPrefUtil.getIsMustUpdateApp(main));
			update[0].findViewById(R.id.llCustomDialogToCancel).performClick();
			// Cancel must close the dialog without finishing the main screen.
			assertFalse(update[0].isShowing());
			assertFalse(main.isFinishing());
			update[0].findViewById(R.id.llCustomDialogToSubmit).performClick(); // 更新：打开下载页
			Intent view;
			// Skips launches started earlier until the view intent the submit button started.
			while (!Intent.ACTION_VIEW.equals((view = shadowOf(main).getNextStartedActivity()).getAction())) {
			}
			// The view intent opens the app download address.
			assertEquals(Uri.parse(HttpConfig.APP_DOWNLOAD_URL), view.getData());
		} finally {
			AppHost.backend().releaseApp("1", 0);
		}
	}

	@Test
	public void endedSignInIsSignedOutBySystem() throws Exception {
		// A fresh user is registered directly on the backend, joined to activity 101 with child
		// 1011, and signed in there with type 1.
		JSONObject user = post("user/regist.json", "{username:'home4auto',phone:'13944400004',password:'pw4444'}")
				.getJSONObject("result");
		String userId = user.getString("userId");
		post("activity/addActivity.json", "{userId:'" + userId + "',id:'101',actId:'1011'}");
		post("sign/signSignOff.json", "{userId:'" + userId + "',activityChildId:'1011',type:1}");
		Context app = RuntimeEnvironment.getApplication();
		SharedPrefUtil.setUserAccountInfo(app, new Gson().fromJson(user.toString(), UserBean.class));
		// The local open record ends in 2000, long before the screen starts.
		openSignIn(app, "2000-01-01 00:00:00");

		Robolectric.buildActivity(MainActivity.class).setup();
		// The screen must raise the sign count to 1.
		AppHost.waitFor(() -> SharedPrefUtil.getSignCount(app) == 1);
		SQLiteChildActivityJoinedOKBean open = SQLiteChildActivityJoinedOKBean.queryByState(app, 1);
		// The old open record must be gone, or replaced by one whose end time does not start with
		// 2000.
		assertTrue(open == null || !open.getEndTime().startsWith("2000"));
		// The test expects flag "3000" from a direct systemSignout request at this point.
		assertEquals("3000", post("sign/systemSignout.json", "{userId:'" + userId + "'}").getString("flag"));
	}

	/** 翻到这一页再点一下 */
	private static void tap(ViewPager pager, int page) {
		// The pager jumps without animation, so the touch lands on the requested page.
		pager.setCurrentItem(page, false);
		long t = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// The up event comes 80 ms after the down and only 2 px and 1 px away, so the pager sees a
		// tap rather than a swipe.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 102, 101, 0));
	}

	/** 本地签到记录（签到流程写的那种），活动 101 / 1011 */
	private static void openSignIn(Context context, String endTime) {
		// Gson accepts the single-quoted JSON here. The record carries only the activity ids and
		// the end time.
		ChildActivityJoinedNowBean now = new Gson().fromJson("{activityId:'101',activityChildId:'1011',endTime:'"
				+ endTime + "'}", ChildActivityJoinedNowBean.class);
		// Stores the record as open: state 1, no end time, started now.
		SQLiteChildActivityJoinedOKBean.addOrUpdate(context,
				new SQLiteChildActivityJoinedOKBean(now, 31.38, 120.98, new Date(), null, 1));
	}

	private static void closeOpenSignIns(Context context) {
		// Each pass writes a closed copy of the open record found. The loop ends only because
		// addOrUpdate replaces that row, so the same record is not found again.
		for (SQLiteChildActivityJoinedOKBean open; (open = SQLiteChildActivityJoinedOKBean.queryByState(context, 1)) != null;) {
			SQLiteChildActivityJoinedOKBean.addOrUpdate(context,
					new SQLiteChildActivityJoinedOKBean(open, 0, 0, open.getMyStartTime(), new Date(), 0));
		}
	}

	private static JSONObject post(String path, String json) throws Exception {
		// Builds the address from the backend's base URL; setDoOutput makes the request a POST.
		HttpURLConnection c = (HttpURLConnection) new URL(AppHost.backend().baseUrl() + path).openConnection();
		c.setDoOutput(true);
		// The body is a form field "json" holding the URL-encoded JSON text.
		c.getOutputStream().write(("json=" + URLEncoder.encode(json, "UTF-8")).getBytes(StandardCharsets.UTF_8));
		// Reading the response sends the request and returns the reply parsed as a JSON object.
		return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}
}
