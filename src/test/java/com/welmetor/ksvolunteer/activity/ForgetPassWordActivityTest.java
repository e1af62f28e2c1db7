/*
 * Follows the forgotten-password flow: it opens from the login screen, rejects an empty email, a
 * malformed one and an unregistered one, and for a registered email shows a success toast and
 * closes. The new password is read from standard output, where the mail text is printed, and the
 * test checks that the old password fails and the new one logs in. The same screen also opens from
 * the account-binding screen.
 */
package com.welmetor.ksvolunteer.activity;

import static com.welmetor.ksvolunteer.AppHost.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;

import com.welmetor.ksvolunteer.AppHost;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.http.BusinessHelper;

@RunWith(RobolectricTestRunner.class)
public class ForgetPassWordActivityTest {

	/** 从登录页进入：检查邮箱，未注册的邮箱被拒绝，注册过的邮箱得到新密码（替身把邮件写到标准输出），旧密码不再能登录 */
	@Test
	public void opensFromLoginAndBindingAndGivesTheEmailsUserANewPassword() throws Exception {
		AppHost.backend();
		// Registers a user with both a phone number and an email so the email can be looked up.
		CheckOutAreaActivityTest.call(h -> BusinessHelper.getRegistData(h, "forget1", "", "old123", 1, "",
				"13912300001", "forget1@ks.example", "", "", "", "", "", "", ""));
		Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		login.findViewById(R.id.tvForgetPassword).performClick();
		Activity forget = AppHost.next(login);
		assertEquals(ForgetPassWordActivity.class, forget.getClass());
		// With no fields given, the button is tapped while the email field is empty.
		assertEquals(forget.getString(R.string.input_email), toastAfter(forget, R.id.button_find));
		assertEquals("请输入正确的邮箱地址！", toastAfter(forget, R.id.button_find, R.id.et_find_email, "forget1@"));
		assertEquals("该邮箱未注册", toastAfter(forget, R.id.button_find, R.id.et_find_email, "nobody@ks.example"));
		// After three refusals the screen is still open.
		assertFalse(forget.isFinishing());

		PrintStream out = System.out;
		ByteArrayOutputStream mail = new ByteArrayOutputStream();
		// Standard output is captured as UTF-8 so the printed mail text can be searched; the
		// finally block restores it even if the assertion fails.
		System.setOut(new PrintStream(mail, true, "UTF-8"));
		try {
			assertEquals("新密码已发送到您的邮箱", toastAfter(forget, R.id.button_find, R.id.et_find_email, "forget1@ks.example"));
		} finally {
			System.setOut(out);
		}
		// Success closes the screen.
		assertTrue(forget.isFinishing());
		// The digits after "新密码 " (new password) in the printed line are the new password.
		Matcher password = Pattern.compile("mail to forget1@ks.example: 新密码 (\\d+)").matcher(mail.toString("UTF-8"));
		assertTrue(password.find());
		assertEquals("密码错误", toastAfter(login, R.id.button_login,
				R.id.et_login_username, "forget1@ks.example", R.id.et_login_password, "old123"));
		assertEquals("登录成功！", toastAfter(login, R.id.button_login,
				R.id.et_login_username, "forget1@ks.example", R.id.et_login_password, password.group(1)));

		// The binding screen is opened with a bond type and a third-party login id, and must link
		// to the same forgot-password screen.
		Activity bond = Robolectric.buildActivity(UserBondActivity.class,
				new Intent().putExtra("bondType", "QQ").putExtra("thirdloginid", "qq-60603")).setup().get();
		bond.findViewById(R.id.tvForgetPassword).performClick();
		assertEquals(ForgetPassWordActivity.class, AppHost.next(bond).getClass());
	}
}
