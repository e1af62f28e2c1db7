/*
 * Opens menu entry 1 and waits until the notice list has three rows. It then checks their order by
 * each title's index among the visible texts. Next it taps the middle row and checks the
 * ServiceNotiDetailActivity that starts: the title, the shape of the date and time, the HTML
 * handed to the WebView, and that the latest dialog is not showing once the page has finished.
 */
package com.welmetor.ksvolunteer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;

import com.welmetor.ksvolunteer.AppHost;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.activity.ServiceNotiDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class ContentServiceNotiFragmentTest {

	@Test
	public void menuListsNoticesNewestFirstAndTapShowsTheNotice() {
		AppHost.backend();
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHost.menu(main, 1);
		ListView list = (ListView) main.findViewById(R.id.lvServiceNoti);
		// getChildCount counts laid-out rows, so exactly three notices are expected to arrive.
		AppHost.waitFor(() -> list.getChildCount() == 3);
		List<String> texts = AppHost.visibleTexts(main);
		assertTrue(texts.indexOf("志愿服务时长认定说明") < texts.indexOf("雨天借伞服务开通"));
		assertTrue(texts.indexOf("雨天借伞服务开通") < texts.indexOf("志愿者保险办理通知"));

		// Child 1 is the middle notice in the order checked above.
		list.getChildAt(1).performClick();
		Activity detail = AppHost.next(main);
		assertTrue(detail instanceof ServiceNotiDetailActivity);
		texts = AppHost.visibleTexts(detail);
		assertEquals("雨天借伞服务开通", texts.get(1));
		// Date and time are checked only by shape (yyyy-MM-dd and HH:mm), not by value.
		assertTrue(texts.get(2).matches("\\d{4}-\\d\\d-\\d\\d") && texts.get(3).matches("\\d\\d:\\d\\d"));
		WebView web = (WebView) detail.findViewById(R.id.wvServiceNotiDetailContent);
		assertEquals("<p>市民可凭手机号在借伞点借伞，14天内归还。</p>",
				shadowOf(web).getLastLoadDataWithBaseURL().data);
		// Robolectric's WebView does not invoke WebViewClient callbacks on its own, so
		// onPageFinished is called directly.
		shadowOf(web).getWebViewClient().onPageFinished(web, null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
