/*
 * Drives registration from the first step through the second step, including the spinner choices,
 * a team picked on UserRegistChoiceTeamActivity and the final submit. A successful registration
 * stores the new user and can log in at once by phone. secondStep fills step one and moves on,
 * select sets the first few spinners, and pickTeam passes a team choice back as an activity
 * result. The second test walks through each required choice in turn and the rejection of a taken
 * name or phone.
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.welmetor.ksvolunteer.AppHost;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.bean.UserBean;
import com.welmetor.ksvolunteer.util.SharedPrefUtil;

/** 注册：第一步 → 第二步（选团队）→ user/regist.json */
@RunWith(RobolectricTestRunner.class)
public class UserRegistSecondActivityTest {

	/**
	 * The password and real name are fixed, and only the nickname and ID number vary; it returns
	 * the activity opened by Next.
	 */
	private static Activity secondStep(Activity first, String name, String idCard) {
		int[] ids = { R.id.et_register_username, R.id.et_password, R.id.et_real_name, R.id.et_id_number };
		String[] texts = { name, "pw1234", "王六", idCard };
		for (int i = 0; i < ids.length; i++) {
			((EditText) first.findViewById(ids[i])).setText(texts[i]);
		}
		first.findViewById(R.id.button_next).performClick();
		return AppHost.next(first);
	}

	/**
	 * Only as many spinners are set as positions are given, in the order English level, education,
	 * district; an empty call changes nothing.
	 */
	private static void select(Activity second, int... positions) {
		int[] ids = { R.id.spEnglish_level, R.id.spCultural_level, R.id.spDistrict_town };
		for (int i = 0; i < positions.length; i++) {
			((Spinner) second.findViewById(ids[i])).setSelection(positions[i]);
		}
	}

	/** 在团队列表里点第 row 行，把结果交回第二步 */
	private static void pickTeam(Activity second, int row) {
		second.findViewById(R.id.rlTeamChoiceName).performClick();
		// The team screen is built from the intent the second step started for a result, so it
		// gets the same extras.
		Intent pick = shadowOf(second).getNextStartedActivityForResult().intent;
		Activity team = Robolectric.buildActivity(UserRegistChoiceTeamActivity.class, pick).setup().get();
		ListView teams = (ListView) team.findViewById(R.id.lvChoiceTeam);
		teams.performItemClick(teams.getAdapter().getView(row, null, teams), row, row);
		// The team screen's result code and intent are delivered back to the second step as that
		// request's result.
		shadowOf(second).receiveResult(pick, shadowOf(team).getResultCode(), shadowOf(team).getResultIntent());
	}

	@Test
	public void newUserRegistersFromLoginAndCanLogInAtOnce() {
		AppHost.backend();
		Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		login.findViewById(R.id.button_right).performClick();
		Activity first = AppHost.next(login);
		((Spinner) first.findViewById(R.id.spSex)).setSelection(1);
		Activity second = secondStep(first, "reg6wang", "320583199106060620");
		second.findViewById(R.id.flleft).performClick(); // 回到第一步，填过的（包括性别）都还在
		Activity back = AppHost.next(second);
		// The step-one screen that opens again still shows sex position 1.
		assertEquals(1, ((Spinner) back.findViewById(R.id.spSex)).getSelectedItemPosition());
		back.findViewById(R.id.button_next).performClick();
		second = AppHost.next(back);
		select(second, 2, 3, 1);
		pickTeam(second, 1);
		// Row 1 of the team list shows this team name on the second step.
		assertTrue(AppHost.visibleTexts(second).contains("玉山镇志愿者协会"));
		assertTrue(toastAfter(second, R.id.button_next, R.id.et_contact_number, "13906060001",
				R.id.et_email, "reg6@ks.example").startsWith("注册成功"));
		assertTrue(second.isFinishing());
		UserBean user = SharedPrefUtil.getUserAccountInfo(second);
		assertEquals("reg6wang", user.getUserNickName());
		// Spinner position 1 is stored as gender 0, and team row 1 is stored as team 101.
		assertEquals(0, user.getUserGender());
		assertEquals("101", user.getUsersTeam());

		SharedPrefUtil.LoginOut(second);
		Activity again = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		assertEquals("登录成功！", toastAfter(again, R.id.button_login,
				R.id.et_login_username, "13906060001", R.id.et_login_password, "pw1234"));
		// The phone number given at registration works as the login name, and it leads to the same
		// user id.
		assertEquals(user.getUserId(), SharedPrefUtil.getUserAccountInfo(again).getUserId());
	}

	@Test
	public void checksEachChoiceAndRefusesATakenNameOrPhone() {
		AppHost.backend();
		Activity first = Robolectric.buildActivity(UserRegistFirstActivity.class).setup().get();
		Activity second = secondStep(first, "admin", "320583199206060636");
		// Row i lists the spinners set before case i. Selections build up, so by the last case all
		// three are chosen and only the team is missing.
		int[][] chosen = { {}, {}, {}, {}, { 2 }, { 2, 3 }, { 2, 3, 1 } };
		String[][] cases = { { "", "", "请输入正确的手机号！" }, { "1390606", "", "请输入正确的手机号！" },
				{ "13906060002", "reg6@", "请输入正确的邮箱地址！" }, { "13906060002", "reg6b@ks.example", "请选择英语水平！" },
				{ "13906060002", "reg6b@ks.example", "请选择文化水平！" }, { "13906060002", "reg6b@ks.example", "请选择所属区镇！" },
				{ "13906060002", "reg6b@ks.example", "请选择志愿者团队！" } };
		for (int i = 0; i < cases.length; i++) {
			select(second, chosen[i]);
			assertEquals(cases[i][2], toastAfter(second, R.id.button_next, R.id.et_contact_number, cases[i][0], R.id.et_email, cases[i][1]));
		}
		// With every field valid, submitting with nickname admin is refused by the server because
		// the name is taken.
		pickTeam(second, 0);
		assertEquals("该用户名已被注册", toastAfter(second, R.id.button_next));

		second.findViewById(R.id.flleft).performClick();
		Activity back = AppHost.next(second);
		// Going back keeps the rejected nickname in step one.
		assertEquals("admin", ((EditText) back.findViewById(R.id.et_register_username)).getText().toString());
		Activity second2 = secondStep(back, "reg6li", "320583199206060636");
		select(second2, 1, 1, 2);
		pickTeam(second2, 0);
		// A fresh nickname passes, but the contact phone already belongs to an account, so the
		// server refuses it.
		assertEquals("该手机号已被注册", toastAfter(second2, R.id.button_next, R.id.et_contact_number, "13800000001",
				R.id.et_email, "reg6b@ks.example"));
	}
}
