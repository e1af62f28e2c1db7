package com.welmetor.ksvolunteer.activity;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;

import com.welmetor.ksvolunteer.AppHost;
import com.welmetor.ksvolunteer.db.DatabaseHelper;
import com.welmetor.ksvolunteer.fragment.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	@Test
	public void firstLaunchFillsTablesAndShowsGuideThenHomeAfterwards() {
		AppHost.backend();
		Activity first = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Activity guide = AppHost.next(first);
		assertTrue(guide instanceof LeadUserActivity);
		assertTrue(DatabaseHelper.getIsInitData(first));

		Activity second = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertTrue(AppHost.next(second) instanceof MainActivity);
	}
}
