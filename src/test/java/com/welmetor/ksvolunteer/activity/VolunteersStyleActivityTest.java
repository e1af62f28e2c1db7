/*
 * Opens the showcase screen from main-menu entry 3 and checks that its gallery lists three items,
 * including a known title. It then taps the second item and checks the detail screen: the title, a
 * yyyy-MM-dd date, an HH:mm time and the HTML body. Finally it fires onPageFinished by hand and
 * checks that the web view is then shown.
 */
package com.welmetor.ksvolunteer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.welmetor.ksvolunteer.AppHost;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.fragment.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class VolunteersStyleActivityTest {

	@Test
	public void menuShowsShowcaseItemsAndTapShowsTheItem() {
		AppHost.backend();
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHost.menu(main, 3);
		Activity style = AppHost.next(main);
		// The test finds the gallery by id and uses it only through AdapterView.
		AdapterView<?> gallery = (AdapterView<?>) style.findViewById(R.id.gallery);
		AppHost.waitFor(() -> gallery.getChildCount() > 0);
		assertEquals(3, gallery.getAdapter().getCount()); // type 5 only
		assertTrue(AppHost.visibleTexts(style).contains("马拉松赛道上的志愿者"));

		// Builds the view for position 1 with no recycled view, and clicks it with position 1 and
		// id 1.
		View second = gallery.getAdapter().getView(1, null, gallery);
		gallery.performItemClick(second, 1, 1);
		Activity detail = AppHost.next(style);
		List<String> texts = AppHost.visibleTexts(detail);
		assertEquals("亭林公园清洁日", texts.get(1));
		// The date must be four digits, two and two joined by dashes, and the time two and two
		// digits joined by a colon.
		assertTrue(texts.get(2).matches("\\d{4}-\\d\\d-\\d\\d") && texts.get(3).matches("\\d\\d:\\d\\d"));
		WebView web = (WebView) detail.findViewById(R.id.wvServiceNotiDetailContent);
		assertEquals("<p>清洁日合影。</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
		// The page-finished callback is invoked by hand through the client the screen installed,
		// and only after it must the web view be visible.
		shadowOf(web).getWebViewClient().onPageFinished(web, null);
		assertTrue(web.isShown());
	}
}
