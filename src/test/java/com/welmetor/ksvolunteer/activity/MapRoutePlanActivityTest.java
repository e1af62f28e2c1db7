/*
 * Checks route planning to a child activity's place: the current location comes from system
 * properties, and the screen is opened from the navigation icon of the second row in an activity's
 * details. pick() taps a travel mode and lets 100 ms looper frames pass until the drawer lists the
 * expected row and no longer shows the previous mode's row. The tests cover bus, car and walking,
 * a location tap made before the start address arrives, which must still show the fix and stop
 * both location clients on destroy, and a start without an address, which plans nothing.
 */
package com.welmetor.ksvolunteer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.LocationData;
import com.google.gson.Gson;

import com.welmetor.ksvolunteer.AppHost;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.bean.ChildActivityBean;

@RunWith(RobolectricTestRunner.class)
public class MapRoutePlanActivityTest {

	private Activity route;

	@After
	public void clear() {
		System.clearProperty("ksvolunteer.latitude");
		System.clearProperty("ksvolunteer.longitude");
		System.clearProperty("ksvolunteer.address");
	}

	/** 当前位置（address 为 null 时定位不带地址），再从活动详情第二个场次（亭林公园西门）的导航图标进入 */
	private void openAt(String address) {
		// Sets the location properties first so the route screen gets a fix as soon as it starts.
		locateAt(address);
		Activity detail = Robolectric.buildActivity(ActivityDetailActivity.class,
				new Intent().putExtra("activity_id", "101")).setup().get();
		ListView rows = (ListView) detail.findViewById(R.id.lvActivitysList);
		// The rows exist only once the list has an adapter.
		AppHost.waitFor(() -> rows.getAdapter() != null);
		detail.findViewById(R.id.btnActivityToAplay).performClick();
		// One frame lets the list lay out its rows before a row's icon is clicked.
		frame();
		// Index 1 is the second row of the list.
		rows.getChildAt(1).findViewById(R.id.ivSingleActivityNavig).performClick();
		route = AppHost.next(detail);
	}

	private void locateAt(String address) {
		AppHost.backend();
		// Clears any address left over, so a null address really means the fix has none.
		clear();
		System.setProperty("ksvolunteer.latitude", "31.35");
		System.setProperty("ksvolunteer.longitude", "120.95");
		if (address != null) {
			System.setProperty("ksvolunteer.address", address);
		}
	}

	private static void frame() {
		// Advances the main looper's clock by 100 ms, running tasks posted with delays up to that
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** 点一种出行方式，等抽屉里列出 row 且不再有 gone */
	private void pick(int mode, String row, String gone) {
		// Mode 0 clicks nothing and only waits for the result already requested.
		if (mode != 0) {
			route.findViewById(mode).performClick();
		}
		AppHost.waitFor(() -> {
			frame();
			List<String> texts = AppHost.visibleTexts(route);
			// Requiring the old mode's row to be gone stops a stale list from satisfying the wait.
			return texts.contains(row) && !texts.contains(gone);
		});
	}

	@Test
	public void plansFromHereToTheChildActivityByBusCarAndFoot() {
		openAt("昆山市前进中路");
		String oneWay = "昆山市前进中路~亭林公园西门";
		// Bus results are listed as numbered plans such as "方案1" (plan 1); car and walking list
		// one start~destination row.
		pick(0, "方案1", oneWay); // 第一次拿到地址就查公交
		pick(R.id.llcar, oneWay, "方案1");
		pick(R.id.llbus, "方案1", oneWay);
		pick(R.id.llpeople, oneWay, "方案1");
	}

	/** 起点地址到达前就点了当前位置：手动定位照常把位置交给地图；关掉本页，两个定位都停 */
	@Test
	public void locationTappedBeforeTheStartAddressArrivesStillShowsAndStopsWithTheScreen() {
		locateAt("昆山市前进中路");
		ChildActivityBean west = new Gson().fromJson("{\"activityAddress\":\"亭林公园西门\",\"latitude\":31.39,\"longitude\":120.96}",
				ChildActivityBean.class);
		// Only create() runs, so the location tap below happens before the screen starts and
		// before any start address arrives.
		ActivityController<MapRoutePlanActivity> screen = Robolectric.buildActivity(MapRoutePlanActivity.class,
				new Intent().putExtra("child_activity_bean", west)).create();
		route = screen.get();
		route.findViewById(R.id.btn_currentLocation).performClick();
		screen.start().resume().visible();
		// "~" appearing nowhere means no car or walking row shows while the bus plans are listed.
		pick(0, "方案1", "~");
		// The latitude shown on the map matches the ksvolunteer.latitude property.
		assertEquals(31.35, ((LocationData) ReflectionHelpers.getField(route, "locData")).latitude, 1e-9);
		screen.pause().stop().destroy();
		// After destroy, neither location client may still be running.
		for (String client : new String[] { "mLocClient", "mRequestLocClient" }) {
			assertFalse(((LocationClient) ReflectionHelpers.getField(route, client)).isStarted());
		}
	}

	@Test
	public void withoutAStartAddressNothingIsPlanned() {
		openAt(null);
		route.findViewById(R.id.llbus).performClick();
		// Five frames give 500 ms of looper time for a plan that must never appear.
		for (int i = 0; i < 5; i++) {
			frame();
		}
		assertNull(((ListView) route.findViewById(R.id.listview_plan)).getAdapter());
	}
}
