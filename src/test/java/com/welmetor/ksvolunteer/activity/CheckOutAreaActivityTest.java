/*
 * Checks the check-out screen, which shows time elapsed since a local check-in and, after
 * confirmation, the hours credited by the server. Its static helpers are shared with the check-in
 * tests: call() sends one request through BusinessHelper and waits for the JSON answer, user()
 * registers and logs in a user, sign() and serve() sign in and out on the server, openLocally()
 * writes the local check-in row, and clean() clears location properties and local rows. The main
 * screen's sign-in entry opens check-out when a local state-1 row exists. A second test shows that
 * a refused check-out leaves the row and the timer running.
 */
package com.welmetor.ksvolunteer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.function.Consumer;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.j256.ormlite.table.TableUtils;
import com.welmetor.ksvolunteer.AppHost;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.bean.ChildActivityJoinedNowBean;
import com.welmetor.ksvolunteer.bean.SQLiteChildActivityJoinedOKBean;
import com.welmetor.ksvolunteer.bean.UserBean;
import com.welmetor.ksvolunteer.db.DatabaseHelper;
import com.welmetor.ksvolunteer.fragment.MainActivity;
import com.welmetor.ksvolunteer.http.BusinessHelper;
import com.welmetor.ksvolunteer.http.asynchttpclient.JsonHttpResponseHandler;
import com.welmetor.ksvolunteer.util.SharedPrefUtil;

/** 签退：从首页进入，显示签到以来的时长，签退后计入两者之间的小时数，再去服务时长列表 */
@RunWith(RobolectricTestRunner.class)
public class CheckOutAreaActivityTest {

	/**
	 * One hour in milliseconds, used to shift check-in times.
	 */
	static final long HOUR = 3600000L;

	/** 经 BusinessHelper 发一个请求，等它的回答 */
	static JSONObject call(Consumer<JsonHttpResponseHandler> request) {
		// A one-element array lets the anonymous handler store the answer, since a captured local
		// variable must stay effectively final.
		JSONObject[] answer = new JSONObject[1];
		// Only onSuccess is overridden, so the wait below ends only when a JSON object reaches
		// that method.
		request.accept(new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				answer[0] = response;
			}
		});
		AppHost.waitFor(() -> answer[0] != null);
		return answer[0];
	}

	/** 注册一个新用户并存为本机登录的用户；join 时报名正在进行的子活动 1011 */
	static String user(String phone, boolean join) throws Exception {
		clean();
		AppHost.backend();
		// These properties supply the location fix the app uses in tests; the check-in test later
		// reads 120.98 back from the saved location.
		System.setProperty("ksvolunteer.latitude", "31.38");
		System.setProperty("ksvolunteer.longitude", "120.98");
		// The username is "ci" followed by the phone, the password is fixed, and the phone goes in
		// the seventh argument; only the "result" object of the answer is kept.
		JSONObject user = call(h -> BusinessHelper.getRegistData(h, "ci" + phone, "", "pw123456", 1, "",
				phone, "", "", "", "", "", "", "", "")).getJSONObject("result");
		// Storing the returned user as the account makes the app act as this user logged in.
		SharedPrefUtil.setUserAccountInfo(ctx(), new Gson().fromJson(user.toString(), UserBean.class));
		String uid = user.getString("userId");
		if (join) {
			// Joins parent activity "101" with its child "1011", the child that sign() and the
			// check-in test use.
			call(h -> BusinessHelper.joinActivity(h, uid, "101", new ArrayList<String>(Arrays.asList("1011"))));
		}
		return uid;
	}

	/** 签到（type 1）或签退（type 0）子活动 1011 */
	static JSONObject sign(String uid, int type) {
		// Uses the same coordinates as the location properties set in user().
		return call(h -> BusinessHelper.toCheckInOrOut(h, uid, 31.38, 120.98, "101", "1011", "亭林公园环境清洁", type));
	}

	/** 签到，hours 小时后签退 */
	static void serve(String uid, double hours) {
		sign(uid, 1);
		// Moves the server's check-in time back by hours·HOUR ms, e.g. 1.5 hours gives 5,400,000
		// ms; the cast drops any fraction of a millisecond.
		AppHost.backend().backdateSigns(uid, (long) (hours * HOUR));
		sign(uid, 0);
	}

	/** 本机的签到记录（state 1），签到时间在 hoursAgo 小时前 */
	static void openLocally(String uid, long hoursAgo) throws Exception {
		// Takes the user's current joined activity from the server so the local row names the same
		// child activity the server knows.
		ChildActivityJoinedNowBean now = new Gson().fromJson(call(h -> BusinessHelper.getNowJoinedActivitysData(h, uid))
				.getJSONObject("result").toString(), ChildActivityJoinedNowBean.class);
		// State 1 marks the row as an open check-in whose time is hoursAgo hours before now.
		SQLiteChildActivityJoinedOKBean.addOrUpdate(ctx(), new SQLiteChildActivityJoinedOKBean(now, 31.38,
				120.98, new Date(System.currentTimeMillis() - hoursAgo * HOUR), null, 1));
	}

	static Context ctx() {
		return RuntimeEnvironment.getApplication();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static int digit(Activity activity, int id) {
		// Returns the resource id the digit image was created from, so countdown digits compare as
		// signin_N drawables.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** 去掉位置和本机的签到记录（DatabaseHelper 的静态实例让数据库跨测试留存） */
	static void clean() throws Exception {
		System.clearProperty("ksvolunteer.latitude");
		System.clearProperty("ksvolunteer.longitude");
		// Clearing the properties removes the location fix, and emptying this table removes every
		// local check-in row regardless of state.
		TableUtils.clearTable(DatabaseHelper.getHelper(ctx()).getConnectionSource(), SQLiteChildActivityJoinedOKBean.class);
	}

	@After
	public void after() throws Exception {
		clean();
	}

	@Test
	public void signOutThreeHoursAfterSignInCreditsThemAndOpensTheList() throws Exception {
		String uid = user("13910100201", true);
		// The server gets a real check-in, so the later check-out is accepted.
		sign(uid, 1);
		// The local row says check-in was three hours ago, which the timer on the screen counts
		// from.
		openLocally(uid, 3);
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.llSignIn).performClick();
		Activity out = AppHost.next(main);
		assertTrue(out instanceof CheckOutAreaActivity);
		// Three hours elapsed reads 03:mm:ss: ones digit 3 in ivHour02, tens digit 0 in ivHour01.
		AppHost.waitFor(() -> digit(out, R.id.ivHour02) == R.drawable.signin_3);
		assertEquals(R.drawable.signin_0, digit(out, R.id.ivHour01));

		out.findViewById(R.id.button_next).performClick();
		// The server's check-in is moved three hours back before confirming, so the credited time
		// matches the local timer.
		AppHost.backend().backdateSigns(uid, 3 * HOUR);
		out.findViewById(R.id.btnToConfirm).performClick();
		// Once the open row is gone, the row for child 1011 must now be stored with state 0.
		AppHost.waitFor(() -> SQLiteChildActivityJoinedOKBean.queryByState(ctx(), 1) == null);
		assertEquals("签退成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("1011", SQLiteChildActivityJoinedOKBean.queryByState(ctx(), 0).getChildId());
		// Three hours are credited for this time, giving 3.0 in total and one activity, since this
		// user has no earlier service.
		assertEquals("3.0小时", text(out, R.id.tvThisTimeCount));
		assertEquals("3.0", text(out, R.id.tvActivityTimeCount));
		assertEquals("1", text(out, R.id.tvActivityCount));
		out.findViewById(R.id.button_next).performClick();
		assertEquals(MyServiceTimeListActivity.class.getName(),
				shadowOf(out).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void refusedSignOutKeepsTheSignInOpen() throws Exception {
		// Only a local row exists; the server never saw a check-in, so it refuses the check-out.
		openLocally(user("13910100202", true), 1);
		Activity out = Robolectric.buildActivity(CheckOutAreaActivity.class).setup().get();
		out.findViewById(R.id.button_next).performClick();
		out.findViewById(R.id.btnToConfirm).performClick();
		AppHost.waitFor(() -> "您尚未签到该活动".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(out.findViewById(R.id.llTimerLayout).isShown());
		assertNotNull(SQLiteChildActivityJoinedOKBean.queryByState(ctx(), 1));
		// A changing seconds digit proves the timer kept running after the refusal.
		int second = digit(out, R.id.ivSecond02); // 计时接着走
		AppHost.waitFor(() -> digit(out, R.id.ivSecond02) != second);
		// Clears the toast so the next wait cannot be satisfied by the earlier message.
		ShadowToast.reset(); // 再确认一次，再问一次服务器
		out.findViewById(R.id.button_next).performClick();
		out.findViewById(R.id.btnToConfirm).performClick();
		AppHost.waitFor(() -> "您尚未签到该活动".equals(ShadowToast.getTextOfLatestToast()));
	}
}
