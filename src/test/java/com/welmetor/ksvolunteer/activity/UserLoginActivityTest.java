/*
 * Covers password login, both from the main screen's mine menu and directly. A successful login
 * must close the login screen, and after MainActivity is restarted the user name must appear twice
 * and the login-count text must match SharedPrefUtil.getLoginCount. The typed password must not
 * show up as a value in the default preferences. The input checks run in a fixed order before any
 * server message is shown.
 */
package com.welmetor.ksvolunteer.activity;

import static com.welmetor.ksvolunteer.AppHost.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.welmetor.ksvolunteer.AppHost;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.fragment.MainActivity;
import com.welmetor.ksvolunteer.util.SharedPrefUtil;

@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {

	@Test
	public void loginFromMineShowsUserInMenuHeaderAndMine() {
		AppHost.backend();
		// The controller is kept so the main screen can be taken through stop and restart after
		// logging in.
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = home.get();
		main.findViewById(R.id.llLeftFragTopUserInfo).performClick();
		AppHost.waitFor(() -> main.findViewById(R.id.llRegist) != null);
		main.findViewById(R.id.llRegist).performClick();
		Activity login = AppHost.next(main);
		assertEquals("登录成功！", toastAfter(login, R.id.button_login,
				R.id.et_login_username, "admin@ks.example", R.id.et_login_password, "admin123"));
		assertTrue(login.isFinishing());

		// The pause-to-resume cycle lets MainActivity refresh its views with the newly stored
		// account.
		home.pause().stop().restart().start().resume();
		List<String> texts = AppHost.visibleTexts(main);
		assertEquals("1", SharedPrefUtil.getUserAccountInfo(main).getUserId());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getAll().containsValue("admin123"));
		// The name is expected twice, once in the menu header and once in the mine list.
		assertEquals(2, Collections.frequency(texts, "admin"));
		int count = SharedPrefUtil.getLoginCount(main);
		assertTrue(count > 0 && texts.contains("已累计登录" + count + "次"));
	}

	@Test
	public void checksAccountAndPasswordThenShowsTheServerMessage() {
		AppHost.backend();
		Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		// The cases run in order on one screen: empty fields, missing password, too short, invalid
		// account format, wrong password, and finally a login by ID-card number that succeeds.
		String[][] cases = { { "", "", "请输入正确的登录信息！" }, { "13800000001", "", "请输入密码！" },
				{ "13800000001", "ab", "密码必须为3-16位！" }, { "abc", "admin123", "请输入正确的身份证、电话或邮箱！" },
				{ "13800000001", "wrong1", "密码错误" }, { "320583198501011234", "admin123", "登录成功！" } };
		for (String[] c : cases) {
			assertEquals(c[2], toastAfter(login, R.id.button_login, R.id.et_login_username, c[0], R.id.et_login_password, c[1]));
		}
		// After logging in by ID card, the stored value is the account's phone number rather than
		// the text that was typed.
		assertEquals("13800000001", SharedPrefUtil.getAnonymityUmbrella(login));
	}
}
