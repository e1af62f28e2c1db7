/*
 * Edits three profile fields through UserSetupEditActivity. edit() opens the editor from a
 * settings row and submits each value in turn through toastAfter, keeping every toast. It then
 * relays the editor's result back to the settings screen. Each test expects the early values to be
 * rejected, either on format or emptiness or because another account already has the value, and
 * the last value to be saved. A fresh login then shows that the change reached the backend.
 */
package com.welmetor.ksvolunteer.activity;

import static com.welmetor.ksvolunteer.AppHost.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;

import com.welmetor.ksvolunteer.AppHost;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.fragment.MainActivity;
import com.welmetor.ksvolunteer.util.SharedPrefUtil;

/** 个人设置里改用户名、邮箱、联系方式：界面上的格式检查，替身查重，保存后个人设置显示新值 */
@RunWith(RobolectricTestRunner.class)
public class UserSetupEditActivityTest {

	/** 点个人设置的一行，在编辑界面依次保存 values，返回各次的提示；最后一次的结果交回个人设置 */
	private static String[] edit(UserSetupActivity setup, int row, String... values) {
		// The click starts the editor for a result. The same intent is used to build the editor
		// and later to hand its result back.
		setup.findViewById(row).performClick();
		Intent open = shadowOf(setup).getNextStartedActivityForResult().intent;
		// The editor is built from the intent the settings screen sent.
		Activity edit = Robolectric.buildActivity(UserSetupEditActivity.class, open).setup().get();
		String[] toasts = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			// Each value goes through toastAfter with the editor's save button and content field
			// ids, and the returned toast text is stored at the value's index.
			toasts[i] = toastAfter(edit, R.id.button_right, R.id.etContent, values[i]);
		}
		// After the last value the editor must be finishing, so every earlier value has to be
		// rejected without closing it.
		assertTrue(edit.isFinishing());
		// Passes the editor's result code and intent to the settings screen, as the system would
		// when the editor closes.
		shadowOf(setup).receiveResult(open, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		return toasts;
	}

	@Test
	public void emailAndPhoneAreCheckedThenSavedAndShown() throws Exception {
		AppHost.loggedIn(Robolectric.buildActivity(Activity.class).get(), "13970000731");
		UserSetupActivity setup = Robolectric.buildActivity(UserSetupActivity.class).setup().get();
		// The first value has no "@" and fails the format check. The second is an address already
		// registered. The third is saved.
		assertEquals("[请输入正确的邮箱地址！, 该邮箱已被注册, 修改成功！]", java.util.Arrays.toString(edit(setup,
				R.id.llSetUserEmail, "u731.ks.example", "admin@ks.example", "u731@ks.example")));
		// Ten digits fail the format check. 13800000001 already belongs to another account; the
		// admin login in ContentMineFragmentTest uses it.
		assertEquals("[请输入正确的联系方式！, 该手机号已被注册, 修改成功！]", java.util.Arrays.toString(edit(setup,
				R.id.llSetUserPhoneNumber, "1397000073", "13800000001", "13970000732")));
		// After the two saves, the settings screen shows both new values.
		assertTrue(AppHost.visibleTexts(setup).containsAll(java.util.Arrays.asList("u731@ks.example", "13970000732")));

		// Logging in with the changed phone number must succeed, so the new number is known to the
		// backend.
		Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		assertEquals("登录成功！", toastAfter(login, R.id.button_login,
				R.id.et_login_username, "13970000732", R.id.et_login_password, "pw1234"));
	}

	/** 改用户名：空的、别人的被替身拒绝；保存后个人设置、"我的"和菜单头部显示新名字，重新登录后仍是它 */
	@Test
	public void nicknameIsSavedAndShownEverywhere() throws Exception {
		// Logs in with a phone number not used by the other test, so the two tests do not share an
		// account.
		AppHost.loggedIn(Robolectric.buildActivity(Activity.class).get(), "13970000733");
		UserSetupActivity setup = Robolectric.buildActivity(UserSetupActivity.class).setup().get();
		// An empty value is rejected as nothing to change, "admin" is already taken, and the third
		// name is saved.
		assertEquals("[没有要修改的内容, 该用户名已被注册, 修改成功！]", java.util.Arrays.toString(edit(setup,
				R.id.llSetUserNIckName, "", "admin", "志愿者小周")));
		assertTrue(AppHost.visibleTexts(setup).contains("志愿者小周"));
		// A new MainActivity is built after the edit, so it has to read the new name rather than
		// keep one from before.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.llLeftFragTopUserInfo).performClick();
		AppHost.waitFor(() -> main.findViewById(R.id.lv_mine) != null);
		// The name must appear exactly twice among the visible texts.
		assertEquals(2, java.util.Collections.frequency(AppHost.visibleTexts(main), "志愿者小周"));

		Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		assertEquals("登录成功！", toastAfter(login, R.id.button_login,
				R.id.et_login_username, "13970000733", R.id.et_login_password, "pw1234"));
		// After a fresh login, the stored account info still carries the edited nickname.
		assertEquals("志愿者小周", SharedPrefUtil.getUserAccountInfo(login).getUserNickName());
	}
}
