/*
 * Follows one sign-in record through the local table. The store is cleared first, then a state-1
 * record is added, built from a ChildActivityJoinedNowBean parsed with Gson, and its copied fields
 * are checked. Writing a state-0 copy with an end time through addOrUpdate must then replace that
 * row, leaving one row in all.
 */
package com.welmetor.ksvolunteer.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.google.gson.Gson;
import com.welmetor.ksvolunteer.db.DatabaseHelper;

/** 签到记录：签到后能查到未签退的记录，签退后只剩已签退的记录 */
@RunWith(RobolectricTestRunner.class)
public class SQLiteChildActivityJoinedOKBeanTest {

	@Test
	public void signInRecordIsOpenUntilSignOut() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Clearing the store first means no open record left by another test can satisfy the first
		// lookup.
		DatabaseHelper.getHelper(context).LoginOutClearAll();
		assertNull(SQLiteChildActivityJoinedOKBean.queryByState(context, 1));

		// Gson fills the bean from the JSON keys; activityChildId is read back later through
		// getChildId.
		ChildActivityJoinedNowBean now = new Gson().fromJson(
				"{\"title\":\"敬老院服务\",\"place\":\"前进路1号\",\"contacts\":\"张三\","
						+ "\"phone\":\"13800000000\",\"startTime\":\"2030-01-01 08:00:00\","
						+ "\"endTime\":\"2030-01-01 18:00:00\",\"activityId\":\"a1\","
						+ "\"activityChildId\":\"c1\"}",
				ChildActivityJoinedNowBean.class);
		// A fixed start of 1,000,000 ms after the epoch is compared through getTime(), so any
		// storage round trip must keep millisecond precision.
		Date start = new Date(1000000L);
		// The constructor takes the source bean, latitude, longitude, start time, end time (null
		// while open) and state (1 for open).
		SQLiteChildActivityJoinedOKBean.addOrUpdate(context,
				new SQLiteChildActivityJoinedOKBean(now, 31.38, 120.98, start, null, 1));

		SQLiteChildActivityJoinedOKBean open = SQLiteChildActivityJoinedOKBean.queryByState(context, 1);
		assertNotNull(open);
		assertEquals("a1", open.getActivityId());
		assertEquals("c1", open.getChildId());
		assertEquals("敬老院服务", open.getTitle());
		assertEquals("2030-01-01 18:00:00", open.getEndTime());
		assertEquals(start.getTime(), open.getMyStartTime().getTime());
		// No closed record may exist yet.
		assertNull(SQLiteChildActivityJoinedOKBean.queryByState(context, 0));

		// The copy keeps the original start time, adds the current time as the end time and
		// switches the state to 0.
		SQLiteChildActivityJoinedOKBean.addOrUpdate(context,
				new SQLiteChildActivityJoinedOKBean(open, 31.39, 120.99, open.getMyStartTime(), new Date(), 0));

		assertNull(SQLiteChildActivityJoinedOKBean.queryByState(context, 1));
		SQLiteChildActivityJoinedOKBean closed = SQLiteChildActivityJoinedOKBean.queryByState(context, 0);
		assertNotNull(closed);
		assertEquals("c1", closed.getChildId());
		assertEquals(start.getTime(), closed.getMyStartTime().getTime());
		// A count of one proves that the closed record replaced the open one instead of being
		// added as a second row.
		assertEquals(1, DatabaseHelper.getHelper(context).getChildActivityJoinedOKBeanDao().countOf());
	}
}
