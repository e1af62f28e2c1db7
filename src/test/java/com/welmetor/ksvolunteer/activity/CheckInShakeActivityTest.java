/*
 * Covers check-in by shaking: the main screen's sign-in entry opens the shake screen, and an
 * accelerometer event strong enough makes the app look up the user's current joined activity. The
 * helpers in CheckOutAreaActivityTest register the user, sign in or out on the server directly,
 * and clear the local records after each test. The first test walks one check-in through no
 * network, a server refusal and a success that stores a local state-1 row and opens the check-out
 * screen. The second test shows that a weak shake does nothing and a strong one, with nothing
 * joined, only shows a message.
 */
package com.welmetor.ksvolunteer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.welmetor.ksvolunteer.AppHost;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.bean.SQLiteChildActivityJoinedOKBean;
import com.welmetor.ksvolunteer.fragment.MainActivity;
import com.welmetor.ksvolunteer.util.SharedPrefUtil;

/** 签到：首页 → 摇一摇查当前参加的活动 → 签到处签到，本机记下未签退的记录，转到签退 */
@RunWith(RobolectricTestRunner.class)
public class CheckInShakeActivityTest {

	/** 从首页的"志工签到"进入摇一摇 */
	static Activity shakeScreen() {
		// The accelerometer is added before MainActivity is built so the shake screen can find one
		// when it registers its listener.
		SensorManager sensors = (SensorManager) CheckOutAreaActivityTest.ctx().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.llSignIn).performClick();
		return AppHost.next(main);
	}

	/** 加速度（m/s²）沿 x 方向的一次摇动 */
	static void shake(Activity screen, float x) {
		SensorManager sensors = (SensorManager) screen.getSystemService(Context.SENSOR_SERVICE);
		// Gravity sits on the z axis at 9.8, so only the x value changes how hard the shake is.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] { x, 0, 9.8f }).build());
	}

	/**
	 * Message shown when the shake finds no joined activity the user can check in to.
	 */
	static final String NO_JOINED = "您当前没有可以签到的志愿活动";

	@After
	public void after() throws Exception {
		CheckOutAreaActivityTest.clean();
	}

	@Test
	public void shakeFindsTheJoinedActivityAndCheckInOpensCheckOut() throws Exception {
		String uid = CheckOutAreaActivityTest.user("13910100101", true);
		Activity screen = shakeScreen();
		// A magnitude of 18 on x is above the threshold that the second test places between 12 and
		// 16.
		shake(screen, -18);
		Activity area = AppHost.next(screen);
		assertTrue(area instanceof CheckInAreaActivity);
		assertEquals("亭林公园环境清洁", CheckOutAreaActivityTest.text(area, R.id.tvCheckChildName));

		ConnectivityManager net = (ConnectivityManager) area.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = net.getActiveNetworkInfo();
		// Keeps the current network info so it can be restored after the offline attempt.
		shadowOf(net).setActiveNetworkInfo(null); // 没有网络：提示，进度框关掉
		ShadowToast.reset();
		area.findViewById(R.id.button_checkIn).performClick();
		area.findViewById(R.id.btnToConfirm).performClick();
		AppHost.waitFor(() -> area.getString(R.string.NoSignalException).equals(ShadowToast.getTextOfLatestToast()));
		// The progress dialog opened for the attempt must be dismissed again when the network is
		// missing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(net).setActiveNetworkInfo(online);
		// Signs in on the server first, so the app's own check-in is refused with the
		// already-signed-in message.
		CheckOutAreaActivityTest.sign(uid, 1); // 服务器拒绝后再签，重新定位再问一次
		area.findViewById(R.id.button_checkIn).performClick();
		area.findViewById(R.id.btnToConfirm).performClick();
		AppHost.waitFor(() -> "您已签到，请先签退".equals(ShadowToast.getTextOfLatestToast()));
		// Signs out on the server so the next attempt by the app is accepted.
		CheckOutAreaActivityTest.sign(uid, 0);
		area.findViewById(R.id.button_checkIn).performClick();
		area.findViewById(R.id.btnToConfirm).performClick();
		AppHost.waitFor(() -> SQLiteChildActivityJoinedOKBean.queryByState(area, 1) != null);
		assertEquals("签到成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("1011", SQLiteChildActivityJoinedOKBean.queryByState(area, 1).getChildId());
		// Index 1 of the saved location is the longitude, matching the ksvolunteer.longitude
		// property set in user().
		assertEquals(120.98, SharedPrefUtil.getMylatLong(area)[1], 1e-4);
		assertEquals(CheckOutAreaActivity.class.getName(),
				shadowOf(area).getNextStartedActivity().getComponent().getClassName());
		// A direct sign-out after the app's check-in must be answered with flag "2000", which ties
		// the result to the server state the app left.
		assertEquals("2000", CheckOutAreaActivityTest.sign(uid, 0).getString("flag"));
	}

	@Test
	public void weakShakeIsIgnoredAndNoJoinedActivityShowsTheMessage() throws Exception {
		CheckOutAreaActivityTest.user("13910100102", false);
		Activity screen = shakeScreen();
		// A magnitude of 12 must not trigger a lookup; the 500 ms sleep and looper idle give any
		// lookup time to post its toast before the check.
		shake(screen, 12);
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(NO_JOINED.equals(ShadowToast.getTextOfLatestToast()));
		shake(screen, 16);
		AppHost.waitFor(() -> NO_JOINED.equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
