/*
 * Tests the service-time record list, which has three ranges (last three months, last year, all)
 * and pages of 20. One account is given 23 records spread over time, and the test checks the first
 * page's row text, the stored total hours, the last-page footer, paging by footer click and by
 * scrolling, and switching ranges. An account with no records should show the empty message both
 * as a toast and in the footer. The helpers more and range each do one action and then wait for
 * the adapter to reach an expected count.
 */
package com.welmetor.ksvolunteer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.widget.ListView;

import com.welmetor.ksvolunteer.AppHost;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.adapter.MyServiceTimeAdapter;
import com.welmetor.ksvolunteer.util.SharedPrefUtil;

/** 服务时长列表：近三个月、近一年、全部，每页 20 条 */
@RunWith(RobolectricTestRunner.class)
public class MyServiceTimeListActivityTest {

	/**
	 * One day expressed in the same unit as CheckOutAreaActivityTest.HOUR.
	 */
	static final long DAY = 24 * CheckOutAreaActivityTest.HOUR;

	@After
	public void after() throws Exception {
		CheckOutAreaActivityTest.clean();
	}

	/** 点列表底部，加载下一页，等到共 count 条 */
	static void more(MyServiceTimeListActivity list, int count) {
		list.findViewById(R.id.xlistview_footer_content).performClick();
		// The count is the total after loading, not the size of the new page; for example, 21
		// means one more row after a first page of 20.
		AppHost.waitFor(() -> list.serviceTimeAdapter.getCount() == count);
	}

	/** 点筛选条件，等第一页到来 */
	static void range(MyServiceTimeListActivity list, int id) {
		// The current adapter is kept so the wait below can tell when the range click has built a
		// new one.
		MyServiceTimeAdapter shown = list.serviceTimeAdapter;
		list.findViewById(id).performClick();
		// Also waits for a full first page of 20, so the chosen range must contain at least 20
		// records.
		AppHost.waitFor(() -> list.serviceTimeAdapter != shown && list.serviceTimeAdapter.getCount() == 20);
	}

	@Test
	public void eachRangeListsItsRecordsTwentyAPage() throws Exception {
		String uid = CheckOutAreaActivityTest.user("13910100401", true);
		CheckOutAreaActivityTest.serve(uid, 2);
		// The counts expected later (21, 22, 23) fit if each backdateSigns call moves every
		// earlier record back. The 2-hour record then sits 500 days back, the 1-hour record 200
		// days back, and the rest are recent.
		AppHost.backend().backdateSigns(uid, 300 * DAY);
		CheckOutAreaActivityTest.serve(uid, 1);
		AppHost.backend().backdateSigns(uid, 200 * DAY);
		for (int i = 0; i < 20; i++) {
			CheckOutAreaActivityTest.serve(uid, 0);
		}
		// The sign-in time is taken 1.5 hours before now, so its date matches the date shown on
		// that record's row.
		Date in = new Date(System.currentTimeMillis() - (long) (1.5 * CheckOutAreaActivityTest.HOUR));
		CheckOutAreaActivityTest.serve(uid, 1.5);

		MyServiceTimeListActivity list = Robolectric.buildActivity(MyServiceTimeListActivity.class).setup().get();
		AppHost.waitFor(() -> list.serviceTimeAdapter != null && list.serviceTimeAdapter.getCount() == 20);
		String day = new SimpleDateFormat("yyyy/MM/dd").format(in);
		assertTrue(AppHost.visibleTexts(list).containsAll(Arrays.asList("亭林公园环境清洁", day, "1.5")));
		// The stored total counts every record: 2 + 1 + 20 × 0 + 1.5 = 4.5.
		assertEquals("4.5", SharedPrefUtil.getServiceTime(list));
		// The three-month range holds 20 zero-hour records plus the 1.5-hour one, so 21 in total.
		more(list, 21);
		assertEquals("无更多数据", CheckOutAreaActivityTest.text(list, R.id.xlistview_footer_hint_textview));
		range(list, R.id.llNearlyYear);
		assertEquals("查看更多", CheckOutAreaActivityTest.text(list, R.id.xlistview_footer_hint_textview));
		AppHost.scrollToEnd((ListView) list.findViewById(R.id.lv_service_time));
		// The year range adds the 1-hour record from 200 days ago, making 22, and reaching the end
		// of the list loads that second page.
		AppHost.waitFor(() -> list.serviceTimeAdapter.getCount() == 22);
		range(list, R.id.llAll);
		// The all range also includes the 2-hour record from 500 days ago, making 23.
		more(list, 23);
	}

	@Test
	public void noRecordsSaysSo() throws Exception {
		CheckOutAreaActivityTest.user("13910100402", false);
		MyServiceTimeListActivity list = Robolectric.buildActivity(MyServiceTimeListActivity.class).setup().get();
		// An account with no records gets the same text as a toast and as the footer hint, and the
		// adapter stays empty.
		AppHost.waitFor(() -> "暂未查询到服务时长数据！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, list.serviceTimeAdapter.getCount());
		assertEquals("暂未查询到服务时长数据！", CheckOutAreaActivityTest.text(list, R.id.xlistview_footer_hint_textview));
	}
}
