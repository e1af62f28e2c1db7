package com.welmetor.ksvolunteer.activity;

import static com.welmetor.ksvolunteer.AppHost.toastAfter;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;

import com.welmetor.ksvolunteer.AppHost;
import com.welmetor.ksvolunteer.R;

@RunWith(RobolectricTestRunner.class)
public class ForgetPassWordActivityTest {

	@Test
	public void opensFromLoginAndBindingAndChecksTheEmail() {
		AppHost.backend();
		Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		login.findViewById(R.id.tvForgetPassword).performClick();
		Activity forget = AppHost.next(login);
		assertEquals(ForgetPassWordActivity.class, forget.getClass());
		assertEquals(forget.getString(R.string.input_email), toastAfter(forget, R.id.button_find));
		assertEquals("请输入正确的邮箱地址！", toastAfter(forget, R.id.button_find, R.id.et_find_email, "admin@"));
		assertEquals("暂不支持在线找回密码，请联系管理员重置密码",
				toastAfter(forget, R.id.button_find, R.id.et_find_email, "admin@ks.example"));

		Activity bond = Robolectric.buildActivity(UserBondActivity.class,
				new Intent().putExtra("bondType", "QQ").putExtra("thirdloginid", "qq-60603")).setup().get();
		bond.findViewById(R.id.tvForgetPassword).performClick();
		assertEquals(ForgetPassWordActivity.class, AppHost.next(bond).getClass());
	}
}
