/*
 * Checks the feedback screen: an empty text gets a prompt toast, a sent text gets a thank-you
 * toast and an emptied field, and each text sent is stored by the backend under the device's IMEI.
 */
package com.welmetor.ksvolunteer.activity;

import static com.welmetor.ksvolunteer.AppHost.toastAfter;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.widget.EditText;

import com.welmetor.ksvolunteer.AppHost;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.util.AndroidUtil;

/** 意见反馈：空的不发，发出的替身收下并按设备号记着 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

	@Test
	public void emptyTextIsRefusedAndTextsAreKeptByTheStandIn() {
		AppHost.backend();
		Activity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		// The IMEI returned here is the key the backend stores this device's feedback under.
		String device = AndroidUtil.getIMEI(screen);
		// Counts entries already stored for this device, so only the two sent below are compared.
		int before = AppHost.backend().feedbackOf(device).size();
		assertEquals("请填写您的意见和建议", toastAfter(screen, R.id.btnSubmitFeedBack, R.id.etFeedBackContent, ""));
		assertEquals("反馈成功，感谢您的意见！", toastAfter(screen, R.id.btnSubmitFeedBack, R.id.etFeedBackContent, "希望多些周末活动"));
		// A successful send empties the text field.
		assertEquals("", ((EditText) screen.findViewById(R.id.etFeedBackContent)).getText().toString());
		toastAfter(screen, R.id.btnSubmitFeedBack, R.id.etFeedBackContent, "地图很好用");
		assertEquals(Arrays.asList("希望多些周末活动", "地图很好用"), AppHost.backend().feedbackOf(device).subList(before, before + 2));
	}
}
