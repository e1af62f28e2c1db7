/*
 * Pins MainActivity's back-key rule. A first back press shows a hint toast. A second press within
 * two seconds finishes MainActivity and an activity it started. A second press after more than two
 * seconds only hints again. When a forced update has been flagged, one press finishes at once with
 * the must_update_app message. Tests that publish a forced release restore version "1" with flag 0
 * in finally.
 */
package com.welmetor.ksvolunteer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.view.KeyEvent;

import com.welmetor.ksvolunteer.AppHost;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.util.SharedPrefUtil;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void backTwiceWithinTwoSecondsClosesEveryScreen() {
		AppHost.backend();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHost.menu(main, 3);
		// Menu entry 3 starts VolunteersStyleActivity, which must finish along with MainActivity.
		Activity style = AppHost.next(main);
		back(main);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		back(main);
		assertTrue(main.isFinishing());
		assertTrue(style.isFinishing());
	}

	@Test
	public void slowSecondBackOnlyHintsAgainAndMustUpdateBackClosesAtOnce() throws Exception {
		AppHost.backend();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		back(main);
		// A gap of 2100 ms is just past the two-second window, so the next press counts as a new
		// first press.
		Thread.sleep(2100);
		back(main);
		assertFalse(main.isFinishing());

		// The forced release is published before a second activity is built, and that activity
		// picks it up during startup.
		AppHost.backend().releaseApp("3", 1);
		try {
			MainActivity must = Robolectric.buildActivity(MainActivity.class).setup().get();
			// Back is pressed only after the reply has set the must-update flag; before that, back
			// would follow the two-press rule.
			AppHost.waitFor(() -> SharedPrefUtil.getIsMustUpdateApp(must));
			back(must);
			assertTrue(must.isFinishing());
			assertEquals(must.getString(R.string.must_update_app), ShadowToast.getTextOfLatestToast());
		} finally {
			AppHost.backend().releaseApp("1", 0);
		}
	}

	private static void back(Activity activity) {
		// Only a key-down event is sent, so these tests require MainActivity to act on the down
		// press.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
