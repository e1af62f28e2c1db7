/*
 * Records the same project twice under different names and checks that addOrUpdate keeps a single
 * row carrying the later name.
 */
package com.welmetor.ksvolunteer.bean;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

/** 浏览记录：同一个项目再记一次，更新它原来那一行 */
@RunWith(RobolectricTestRunner.class)
public class SQLiteHistoryBeanTest {

	/**
	 * Every bean shares projectID "p1", so successive calls target the same record and differ only
	 * in name and the current date.
	 */
	private static SQLiteHistoryBean seen(String name) {
		SQLiteHistoryBean bean = new SQLiteHistoryBean();
		bean.projectID = "p1";
		bean.projectName = name;
		bean.projectDate = new Date();
		return bean;
	}

	@Test
	public void projectSeenAgainUpdatesItsRow() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		SQLiteHistoryBean.addOrUpdate(context, seen("旧名"));
		SQLiteHistoryBean.addOrUpdate(context, seen("新名"));
		// qureyCount counts every row in the table, so the expected 1 also means the table held no
		// other history in this test.
		assertEquals(1, SQLiteHistoryBean.qureyCount(context));
		assertEquals("新名", SQLiteHistoryBean.queryByProjectID(context, "p1").projectName);
	}
}
