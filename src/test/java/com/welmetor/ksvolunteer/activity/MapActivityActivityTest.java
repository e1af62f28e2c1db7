/*
 * Checks the activity map: tapping where a child activity's marker lies should open a popup with
 * its name, and the status buttons decide which markers are present. tapShows turns latitude and
 * longitude into a pixel offset from the view's centre, which is the Constants position at zoom
 * level 12. The location button shows a failure toast with no fix and centres the map on the fix
 * once location properties are set.
 */
package com.welmetor.ksvolunteer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.welmetor.ksvolunteer.AppHost;
import com.welmetor.ksvolunteer.Constants;
import com.welmetor.ksvolunteer.R;

@RunWith(RobolectricTestRunner.class)
public class MapActivityActivityTest {

	private Activity map;

	@Before
	public void open() {
		AppHost.backend();
		// Clearing the location properties before the screen is built leaves it without a fix, so
		// the map starts at the Constants centre.
		System.clearProperty("ksvolunteer.latitude");
		System.clearProperty("ksvolunteer.longitude");
		map = Robolectric.buildActivity(MapActivityActivity.class).setup().get();
	}

	@After
	public void clear() {
		System.clearProperty("ksvolunteer.latitude");
		System.clearProperty("ksvolunteer.longitude");
	}

	/** 点地图视图上的一点（像素），x、y 为视图中心的偏移 */
	private void tapAt(double dx, double dy) {
		View view = map.findViewById(R.id.bmapView);
		// The offsets are measured from the view's centre.
		float x = (float) (view.getWidth() / 2.0 + dx), y = (float) (view.getHeight() / 2.0 + dy) - 3;
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point and time make a tap.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** 点子活动所在处的标注（地图中心为 Constants，级别 12：360 度占 256·2^12 像素），泡泡显示其活动名称时为真 */
	private boolean tapShows(double lat, double lng, String title) {
		// 256·4096/360 ≈ 2912.7 pixels per degree, so a marker 0.01 degrees east of the centre
		// lies about 29 pixels right.
		double px = 256 * Math.pow(2, 12) / 360;
		// Screen y grows downward while latitude grows north, hence the centre minus the marker's
		// latitude.
		tapAt((lng - Constants.longitude) * px, (Constants.latitude - lat) * px);
		return AppHost.visibleTexts(map).contains(title);
	}

	@Test
	public void markersFollowTheStatusButtonsAndThePopupOpensTheActivity() {
		// 招募中：未开始的子活动（红十字会培训室）
		AppHost.waitFor(() -> tapShows(31.3921, 120.9587, "志愿者急救培训"));
		List<String> texts = AppHost.visibleTexts(map);
		// The line after the title must be a start~end time range in yyyy-MM-dd HH:mm:ss form.
		assertTrue(texts.toString(), texts.get(texts.indexOf("志愿者急救培训") + 1)
				.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d~\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		map.findViewById(R.id.btn_look).performClick();
		Intent look = shadowOf(map).getNextStartedActivity();
		assertEquals(ActivityDetailActivity.class.getName(), look.getComponent().getClassName());
		// The popup's button opens the details of activity "104", the parent of the tapped child
		// activity.
		assertEquals("104", look.getStringExtra("activity_id"));

		// 活动中：进行中的子活动有标注，未开始的没有
		map.findViewById(R.id.btn_activity).performClick();
		AppHost.waitFor(() -> tapShows(31.3846, 120.9815, "人民路文明交通劝导"));
		// After switching status, the not-started marker must no longer answer a tap.
		assertFalse(tapShows(31.3921, 120.9587, "志愿者急救培训"));

		// 志愿者：全部子活动，连已结束的也有
		map.findViewById(R.id.btn_volunteer).performClick();
		AppHost.waitFor(() -> tapShows(31.366, 120.953, "马拉松赛道服务"));
	}

	@Test
	public void locationButtonCentresTheMapOnTheFixOrSaysItFailed() {
		// No location properties are set, so the fix fails.
		map.findViewById(R.id.btn_currentLocation).performClick();
		AppHost.waitFor(() -> "定位失败".equals(ShadowToast.getTextOfLatestToast()));

		// 定位到巴城湖滨码头（阳澄湖护湖行动，招募中），地图中心就是它的标注
		System.setProperty("ksvolunteer.latitude", "31.44");
		System.setProperty("ksvolunteer.longitude", "120.8915");
		map.findViewById(R.id.btn_currentLocation).performClick();
		// The tap is repeated until the map has moved, since the marker sits at the centre only
		// after the fix arrives.
		AppHost.waitFor(() -> {
			tapAt(0, 0);
			return AppHost.visibleTexts(map).contains("阳澄湖护湖行动");
		});
	}
}
