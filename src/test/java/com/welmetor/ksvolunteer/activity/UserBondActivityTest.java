/*
 * Covers third-party login through ShareSDK, where the account id returned comes from the system
 * property ksvolunteer.sharesdk.userid. An unknown id leads to the bond screen. Once bound, the
 * same id logs straight in and stores the user and third-party uid. With no id set, the failure is
 * only logged under tag ThirdLogin and nothing opens. The bond screen's password toggle, its empty
 * and wrong-password messages and its link to registration are checked as well.
 */
package com.welmetor.ksvolunteer.activity;

import static com.welmetor.ksvolunteer.AppHost.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import android.app.Activity;
import android.text.InputType;
import android.widget.EditText;

import com.welmetor.ksvolunteer.AppHost;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.util.SharedPrefUtil;

/** QQ / 新浪登录：ShareSDK 替身给出的账号 id 未绑定时进入绑定页面 */
@RunWith(RobolectricTestRunner.class)
public class UserBondActivityTest {

	@After
	public void noAccount() {
		// The property is cleared after each test, so a later test starts with no third-party
		// account.
		System.clearProperty("ksvolunteer.sharesdk.userid");
	}

	/**
	 * Builds a fresh login screen and presses one third-party login button; the caller reads what
	 * the screen starts or logs.
	 */
	private static Activity thirdLogin(int button) {
		Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		login.findViewById(button).performClick();
		return login;
	}

	@Test
	public void unknownQqIdIsBoundToAnAccountThenLogsInDirectly() {
		AppHost.backend();
		System.setProperty("ksvolunteer.sharesdk.userid", "qq-60601");
		Activity bond = AppHost.next(thirdLogin(R.id.login_qq));
		assertTrue(AppHost.visibleTexts(bond).contains("QQ账号登录"));
		// Binds the third-party id to the existing account, which is expected to close the bond
		// screen.
		assertEquals("绑定成功！", toastAfter(bond, R.id.button_bond,
				R.id.et_bond_username, "13800000001", R.id.et_bond_password, "admin123"));
		assertTrue(bond.isFinishing());

		SharedPrefUtil.LoginOut(bond);
		Activity again = thirdLogin(R.id.login_qq);
		// Once bound, the same id logs in with no bond screen; the login screen finishes and
		// stores user id 1 and the third-party uid.
		AppHost.waitFor(again::isFinishing);
		assertEquals("1", SharedPrefUtil.getUserAccountInfo(again).getUserId());
		assertEquals("qq-60601", SharedPrefUtil.getQQUid(again));
	}

	@Test
	public void noAccountOnlyLogsWrongPasswordStaysAndRegisterLeadsOn() {
		AppHost.backend();
		Activity login = thirdLogin(R.id.login_qq);
		// With no id set, login fails quietly: only a log line under ThirdLogin, no toast checked
		// and no activity started.
		AppHost.waitFor(() -> !ShadowLog.getLogsForTag("ThirdLogin").isEmpty());
		assertEquals("QQ授权失败！", ShadowLog.getLogsForTag("ThirdLogin").get(0).msg);
		assertNull(shadowOf(login).getNextStartedActivity());

		System.setProperty("ksvolunteer.sharesdk.userid", "sina-60602");
		Activity bond = AppHost.next(thirdLogin(R.id.login_sina));
		assertTrue(AppHost.visibleTexts(bond).contains("新浪微博账号登录"));
		bond.findViewById(R.id.iv_showLoginPassWord).performClick(); // 显示密码：仍是文字输入
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
				((EditText) bond.findViewById(R.id.et_bond_password)).getInputType());
		// Pressing bind with both fields empty gives the login-info message before any request is
		// made.
		assertEquals("请输入正确的登陆信息！", toastAfter(bond, R.id.button_bond));
		assertEquals("密码错误", toastAfter(bond, R.id.button_bond,
				R.id.et_bond_username, "admin@ks.example", R.id.et_bond_password, "nope1"));
		// The right header button leads on to the first registration step.
		bond.findViewById(R.id.button_right).performClick();
		assertTrue(AppHost.next(bond) instanceof UserRegistFirstActivity);
	}
}
