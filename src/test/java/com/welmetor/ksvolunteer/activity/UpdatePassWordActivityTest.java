/*
 * Runs the change-password screen through its input checks and the backend's old-password check.
 * After a successful change, a fresh screen must reject the previous password and accept the new
 * one.
 */
package com.welmetor.ksvolunteer.activity;

import static com.welmetor.ksvolunteer.AppHost.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;

import com.welmetor.ksvolunteer.AppHost;
import com.welmetor.ksvolunteer.R;

/** 修改密码：界面上的检查，替身核对旧密码 */
@RunWith(RobolectricTestRunner.class)
public class UpdatePassWordActivityTest {

	/**
	 * toastAfter is given the confirm button and then field id / text pairs, and returns the toast
	 * text that is compared below.
	 */
	private static String change(Activity screen, String old, String pw, String again) {
		return toastAfter(screen, R.id.button_confirm, R.id.et_old_passWord, old, R.id.et_new_passWord, pw,
				R.id.et_new_passWord2, again);
	}

	@Test
	public void checksInputThenOldPasswordAndChangesIt() throws Exception {
		AppHost.loggedIn(Robolectric.buildActivity(Activity.class).get(), "13970000741");
		Activity screen = Robolectric.buildActivity(UpdatePassWordActivity.class).setup().get();
		// The cases run in order on the same screen, and each one adds the next field, so every
		// check is reached only after the ones before it pass. The last case succeeds and closes
		// the screen.
		String[][] cases = { { "", "", "", "请输入旧密码！" }, { "pw1234", "", "", "请输入新密码！" },
				{ "pw1234", "new123", "", "请确认新密码！" }, { "pw1234", "new123", "new124", "新密码输入不一致！" },
				{ "pw1234", "ab", "ab", "密码必须为3-16位！" }, { "wrong1", "new123", "new123", "原密码错误" },
				{ "pw1234", "new123", "new123", "密码修改成功！" } };
		for (String[] c : cases) {
			assertEquals(c[3], change(screen, c[0], c[1], c[2]));
		}
		assertTrue(screen.isFinishing());
		Activity again = Robolectric.buildActivity(UpdatePassWordActivity.class).setup().get();
		// The first change set the password to new123, so the old one is now wrong and new123 is
		// accepted.
		assertEquals("原密码错误", change(again, "pw1234", "new456", "new456"));
		assertEquals("密码修改成功！", change(again, "new123", "new456", "new456"));
	}
}
