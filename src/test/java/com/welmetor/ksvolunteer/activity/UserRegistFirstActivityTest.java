/*
 * Runs the first registration step's input checks in screen order and opens the terms screen. Each
 * case fills the four fields and returns the toast shown on Next.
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

@RunWith(RobolectricTestRunner.class)
public class UserRegistFirstActivityTest {

	@Test
	public void checksTheFieldsInScreenOrderAndShowsTheTerms() {
		AppHost.backend();
		Activity first = Robolectric.buildActivity(UserRegistFirstActivity.class).setup().get();
		// The nickname is checked before the ID number, since a filled ID number still gets
		// 请输入昵称！. A real name of one space counts as empty. The last ID number is rejected by the
		// format check.
		String[][] cases = { { "", "", "", "", "请输入相关信息！" }, { "", "", "", "320583199006060615", "请输入昵称！" },
				{ "a b", "", "", "", "昵称不能包含空格！" }, { "reg6", "", "", "", "请输入密码！" }, { "reg6", "ab", "", "", "密码必须为3-16位！" },
				{ "reg6", "pw1234", " ", "", "真实姓名不能为空！" }, { "reg6", "pw1234", "王六", "", "身份证号不能为空！" },
				{ "reg6", "pw1234", "王六", "320583199006060610", "请输入正确的身份证号！" } };
		for (String[] c : cases) {
			assertEquals(c[4], toastAfter(first, R.id.button_next, R.id.et_register_username, c[0], R.id.et_password, c[1],
					R.id.et_real_name, c[2], R.id.et_id_number, c[3]));
		}
		// The terms link opens a screen that shows 注册须知.
		first.findViewById(R.id.tvUseService).performClick();
		assertTrue(AppHost.visibleTexts(AppHost.next(first)).contains("注册须知"));
	}
}
