/*
 * Robolectric test of the activity recruitment list opened from the home screen. It checks paging,
 * filters, keyword search and the map button against AppHost's backend. The list has a header row
 * and a footer row, so rows subtracts two and row shifts the index by one. rows returns -1 before
 * an adapter is set, so no wait can pass early.
 */
package com.welmetor.ksvolunteer.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welmetor.ksvolunteer.AppHost;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.bean.ActivityListItemBean;
import com.welmetor.ksvolunteer.bean.ThemeActivityFilterBean;
import com.welmetor.ksvolunteer.fragment.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ActivityListActivityTest {

	/** 列表里的活动数（不算刷新头和底部） */
	static int rows(ListView lv) {
		return lv.getAdapter() == null ? -1 : lv.getCount() - 2;
	}

	static ActivityListItemBean row(ListView lv, int i) {
		return (ActivityListItemBean) lv.getItemAtPosition(i + 1);
	}

	/** 从首页"活动招募"进入：按页加载到 pageSum 为止，按服务项目（含"全部"）、已结束、关键字筛选，地图按钮 */
	@Test
	public void pagesToPageSumAndFilters() {
		AppHost.backend();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.llActivitiesRecruit).performClick();
		Activity list = AppHost.next(main);
		ListView lv = (ListView) list.findViewById(R.id.lvActivityRecruit);
		TextView footer = (TextView) list.findViewById(R.id.xlistview_footer_hint_textview);
		// The first page shows 10 rows, and tapping the footer loads the next page, taking the
		// count from 10 to 11.
		AppHost.waitFor(() -> rows(lv) == 10);
		list.findViewById(R.id.xlistview_footer_content).performClick();
		AppHost.waitFor(() -> rows(lv) == 11);
		// After the last page, the footer text reports that there is no more data.
		assertEquals("无更多数据", footer.getText().toString());
		// 已到 pageSum：不再请求
		list.findViewById(R.id.xlistview_footer_content).performClick();
		assertEquals("无更多数据", footer.getText().toString());

		ListView filter = (ListView) list.findViewById(R.id.lvFilter);
		list.findViewById(R.id.llServiceProjectFilter).performClick();
		// Filter positions count from this "全部" entry; choosing position 0 later brings back the
		// unfiltered 10 rows.
		assertEquals("全部", ((ThemeActivityFilterBean) filter.getItemAtPosition(0)).getServiceTypeStr());
		filter.performItemClick(null, 2, 2); // 环境保护
		AppHost.waitFor(() -> rows(lv) == 2);
		// Both rows returned by the filter carry service project "2".
		assertEquals("2", row(lv, 0).getServicePro());
		assertEquals("2", row(lv, 1).getServicePro());
		list.findViewById(R.id.llServiceProjectFilter).performClick();
		filter.performItemClick(null, 0, 0); // 全部
		AppHost.waitFor(() -> rows(lv) == 10);

		list.findViewById(R.id.llTimeFilter).performClick();
		filter.performItemClick(null, 5, 5); // 已结束
		// Every row returned by the ended filter has actStatus "1".
		AppHost.waitFor(() -> rows(lv) == 3);
		for (int i = 0; i < 3; i++) {
			assertEquals("1", row(lv, i).getActStatus());
		}

		EditText search = (EditText) list.findViewById(R.id.edtTitleRecruitSearch);
		search.setText("没有这个活动");
		// The search is sent with the Enter key, not a button.
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// A search with no match leaves only the header and footer, so rows is 0. A toast and the
		// footer's empty text report it.
		AppHost.waitFor(() -> rows(lv) == 0);
		assertEquals("暂未查询到活动数据！", ShadowToast.getTextOfLatestToast());
		assertEquals("暂无志愿活动", footer.getText().toString());

		list.findViewById(R.id.btnTitleRecruitRight).performClick();
		// The map button starts the map screen at once, so the intent is read without waiting.
		assertEquals(MapActivityActivity.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}
}
