/*
 * Covers two ways into WebViewBrowserActivity. From the registration screen's terms link, it loads
 * a fixed URL, shows a single title text and closes from its left button. Built directly with only
 * webview_url and webview_title extras, it loads the webview_url text as HTML data and shows the
 * title first.
 */
package com.welmetor.ksvolunteer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.welmetor.ksvolunteer.AppHost;
import com.welmetor.ksvolunteer.R;

@RunWith(RobolectricTestRunner.class)
public class WebViewBrowserActivityTest {

	@Test
	public void registrationTermsLinkOpensThePageWithItsTitle() {
		AppHost.backend();
		Activity regist = Robolectric.buildActivity(UserRegistFirstActivity.class).setup().get();
		regist.findViewById(R.id.tvUseService).performClick();
		Activity web = AppHost.next(regist);
		// The title must be the only visible text on the screen.
		assertEquals("[注册须知]", AppHost.visibleTexts(web).toString());
		assertEquals("http://wei.service-portal.example/html/zyz.html",
				((WebView) web.findViewById(R.id.wbContent)).getUrl());
		// Pressing the left header button must finish the screen.
		web.findViewById(R.id.flleft).performClick();
		assertTrue(web.isFinishing());
	}

	@Test
	public void withoutTypeTheExtraIsShownAsHtml() {
		AppHost.backend();
		// No type extra is set, and webview_url carries markup rather than an address.
		Intent intent = new Intent().putExtra("webview_url", "<p>须知</p>").putExtra("webview_title", "说明");
		Activity web = Robolectric.buildActivity(WebViewBrowserActivity.class, intent).setup().get();
		WebView view = (WebView) web.findViewById(R.id.wbContent);
		// The markup is passed to loadDataWithBaseURL as the page data, not loaded as a URL.
		assertEquals("<p>须知</p>", shadowOf(view).getLastLoadDataWithBaseURL().data);
		assertEquals("说明", AppHost.visibleTexts(web).get(0));
	}
}
