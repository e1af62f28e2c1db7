package com.welmetor.ksvolunteer.activity;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.welmetor.ksvolunteer.AppHost;
import com.welmetor.ksvolunteer.R;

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
		AppHost.backend();
		clear();
		System.setProperty("ksvolunteer.latitude", "31.35");
		System.setProperty("ksvolunteer.longitude", "120.95");
		if (address != null) {
			System.setProperty("ksvolunteer.address", address);
		}
		Activity detail = Robolectric.buildActivity(ActivityDetailActivity.class,
				new Intent().putExtra("activity_id", "101")).setup().get();
		ListView rows = (ListView) detail.findViewById(R.id.lvActivitysList);
		AppHost.waitFor(() -> rows.getAdapter() != null);
		detail.findViewById(R.id.btnActivityToAplay).performClick();
		frame();
		rows.getChildAt(1).findViewById(R.id.ivSingleActivityNavig).performClick();
		route = AppHost.next(detail);
	}

	private static void frame() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** 点一种出行方式，等抽屉里列出 row 且不再有 gone */
	private void pick(int mode, String row, String gone) {
		if (mode != 0) {
			route.findViewById(mode).performClick();
		}
		AppHost.waitFor(() -> {
			frame();
			List<String> texts = AppHost.visibleTexts(route);
			return texts.contains(row) && !texts.contains(gone);
		});
	}

	@Test
	public void plansFromHereToTheChildActivityByBusCarAndFoot() {
		openAt("昆山市前进中路");
		String oneWay = "昆山市前进中路~亭林公园西门";
		pick(0, "方案1", oneWay); // 第一次拿到地址就查公交
		pick(R.id.llcar, oneWay, "方案1");
		pick(R.id.llbus, "方案1", oneWay);
		pick(R.id.llpeople, oneWay, "方案1");
	}

	@Test
	public void withoutAStartAddressNothingIsPlanned() {
		openAt(null);
		route.findViewById(R.id.llbus).performClick();
		for (int i = 0; i < 5; i++) {
			frame();
		}
		assertNull(((ListView) route.findViewById(R.id.listview_plan)).getAdapter());
	}
}
