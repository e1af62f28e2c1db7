/*
 * Exercises the messages screen's paging and refresh against AppHost.backend(). Six messages are
 * sent to a newly logged-in account. The list should then show the newest five, grow to seven
 * after one footer click, and stay at seven after a second click. A pull-down should then reload a
 * fresh first page that begins with a message sent later. rows reads the list's adapter directly
 * and pullDown builds the drag gesture that triggers the refresh.
 */
package com.welmetor.ksvolunteer.activity;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.welmetor.ksvolunteer.AppHost;
import com.welmetor.ksvolunteer.R;

/** 我的消息：每页 5 条，点底部加载下一页直到最后一页，下拉刷新回到第一页 */
@RunWith(RobolectricTestRunner.class)
public class MyNewsActivityTest {

	/**
	 * Copies the adapter's items in position order and skips any position whose item is null, so
	 * the result holds only the rows that carry data. It returns an empty list while no adapter is
	 * set.
	 */
	private static List<Object> rows(ListView list) {
		List<Object> rows = new ArrayList<Object>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) != null) {
				rows.add(list.getAdapter().getItem(i));
			}
		}
		return rows;
	}

	/** 在列表顶部往下拉，松手 */
	private static void pullDown(ListView list) {
		// Every event shares down time t. The finger goes down at y=10 near the top, moves in 20
		// px steps from 20 to 400 (twenty moves), and lifts at y=400 at t+500.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 20; y <= 400; y += 20) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	@Test
	public void messagesPageByFiveLoadMoreToTheEndAndRefresh() throws Exception {
		String id = AppHost.loggedIn(Robolectric.buildActivity(Activity.class).get(), "13970000751").getUserId();
		for (int i = 1; i <= 6; i++) {
			AppHost.backend().sendMessage(id, "消息" + i);
		}
		Activity news = Robolectric.buildActivity(MyNewsActivity.class).setup().get();
		ListView list = (ListView) news.findViewById(R.id.lv_my_news);
		// With 6 messages and 5 per page, the first page holds 消息6 to 消息2, newest first, and 消息1
		// is left for the next page.
		AppHost.waitFor(() -> rows(list).size() == 5);
		assertEquals("[消息6, 消息5, 消息4, 消息3, 消息2]", rows(list).toString());
		TextView footer = (TextView) news.findViewById(R.id.xlistview_footer_hint_textview);
		news.findViewById(R.id.xlistview_footer_content).performClick();
		// The second page adds 消息1 and the account's welcome message, so 5 + 2 = 7 rows; the
		// welcome text ends up last, at index 6.
		AppHost.waitFor(() -> rows(list).size() == 7);
		assertEquals("欢迎注册昆山志愿者，u13970000751！", rows(list).get(6));
		assertEquals("无更多数据", footer.getText().toString());
		news.findViewById(R.id.xlistview_footer_content).performClick();
		// The condition is already true, so nothing is awaited; the count check below asserts that
		// the second footer click on the last page added no rows.
		AppHost.waitFor(() -> true);
		assertEquals(7, rows(list).size());

		// This message is sent after paging has finished, so the refresh must rebuild page one
		// rather than append: 5 rows starting with 新消息, and the footer hint goes back to 查看更多.
		AppHost.backend().sendMessage(id, "新消息");
		pullDown(list);
		AppHost.waitFor(() -> rows(list).size() == 5);
		assertEquals("[新消息, 消息6, 消息5, 消息4, 消息3]", rows(list).toString());
		assertEquals("查看更多", footer.getText().toString());
	}
}
