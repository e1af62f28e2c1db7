/*
 * Runs the welcome screen three times against one local database. The first launch leads to
 * LeadUserActivity and sets the data-initialised flag, and the second leads to MainActivity. The
 * test then empties the service-item table and overwrites the value of one english-level row. The
 * third launch must still reach MainActivity and put the original value back into the row with the
 * same param code.
 */
package com.welmetor.ksvolunteer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;

import com.j256.ormlite.table.TableUtils;

import com.welmetor.ksvolunteer.AppHost;
import com.welmetor.ksvolunteer.bean.SQLiteEnglishLevelBean;
import com.welmetor.ksvolunteer.bean.SQLiteServiceItemBean;
import com.welmetor.ksvolunteer.db.DatabaseHelper;
import com.welmetor.ksvolunteer.fragment.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	@Test
	public void firstLaunchFillsTablesAndShowsGuideThenHomeAfterwards() throws Exception {
		AppHost.backend();
		Activity first = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Activity guide = AppHost.next(first);
		assertTrue(guide instanceof LeadUserActivity);
		// The flag is read through the first screen's context right after the first launch.
		assertTrue(DatabaseHelper.getIsInitData(first));

		Activity second = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertTrue(AppHost.next(second) instanceof MainActivity);

		// 一张表空了：启动时再下载，已存的编码更新原来那一行
		DatabaseHelper helper = DatabaseHelper.getHelper(first);
		// Emptying a whole table is the condition that makes the next launch download the tables
		// again.
		TableUtils.clearTable(helper.getConnectionSource(), SQLiteServiceItemBean.class);
		// Uses the row at index 1 of the english-level table and keeps its value so the restore
		// can be compared.
		SQLiteEnglishLevelBean level = helper.getEnglishLevelBeanDao().queryForAll().get(1);
		String value = level.getParamValue();
		level.setParamValue("旧值");
		helper.getEnglishLevelBeanDao().update(level);
		Activity third = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertTrue(AppHost.next(third) instanceof MainActivity);
		// The row is looked up again by param code, so the check holds whichever row the reload
		// updated.
		assertEquals(value, SQLiteEnglishLevelBean.queryByParamCode(first, level.getParamCode()).getParamValue());
	}
}
