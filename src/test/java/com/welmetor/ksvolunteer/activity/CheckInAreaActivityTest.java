/*
 * Opens the check-in screen for a joined child activity that starts two hours from now, parsed
 * from JSON with Gson, and checks that the countdown shows the time left and that tapping check-in
 * only shows the not-started toast while the exit frame stays hidden.
 */
package com.welmetor.ksvolunteer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.welmetor.ksvolunteer.AppHost;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.bean.ChildActivityJoinedNowBean;

/** 签到处：活动开始前倒计时，点签到只提示等待 */
@RunWith(RobolectricTestRunner.class)
public class CheckInAreaActivityTest {

	@Test
	public void beforeTheStartItCountsDownAndOnlyWarns() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Two hours ahead; the end time is one hour after the start, giving the bean a complete
		// time window.
		long start = System.currentTimeMillis() + 2 * CheckOutAreaActivityTest.HOUR;
		ChildActivityJoinedNowBean later = new Gson().fromJson("{\"title\":\"图书馆阅读推广\",\"startTime\":\""
				+ f.format(new Date(start)) + "\",\"endTime\":\"" + f.format(new Date(start + 3600000)) + "\"}",
				ChildActivityJoinedNowBean.class);
		Activity area = Robolectric.buildActivity(CheckInAreaActivity.class, new Intent()
				.putExtra("childactivity_joined_now_to_check", later)).setup().get();
		// Just under two hours remain, so the countdown reads 01:59:ss: the minute tens digit is 5
		// and the hour ones digit is 1. The wait lets the first countdown tick draw.
		AppHost.waitFor(() -> CheckOutAreaActivityTest.digit(area, R.id.ivMinute01) == R.drawable.signin_5);
		assertEquals(R.drawable.signin_1, CheckOutAreaActivityTest.digit(area, R.id.ivHour02));

		area.findViewById(R.id.button_checkIn).performClick();
		assertEquals("抱歉！该活动还未开始，请等待活动开始后签到", ShadowToast.getTextOfLatestToast());
		assertFalse(area.findViewById(R.id.rlExitFrame).isShown());
	}
}
