/*
 * Covers the weekly service-time chart screen, reached both from the main menu and by building it
 * directly. Accounts, service records and cleanup come from CheckOutAreaActivityTest helpers;
 * records are moved into the past with AppHost.backend().backdateSigns. The checks read
 * chart.yValues, which holds 13 weekly hour values, oldest week first. They also cover the
 * total-hours label, the share panel for a share that succeeds and one that fails, and the refusal
 * to share when loading fails. A 15-week server reply is fed straight into getChartDataHandler.
 */
package com.welmetor.ksvolunteer.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.sharesdk.framework.ShareSDK;

import com.google.gson.Gson;
import com.welmetor.ksvolunteer.AppHost;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.bean.UserBean;
import com.welmetor.ksvolunteer.fragment.MainActivity;
import com.welmetor.ksvolunteer.util.SharedPrefUtil;

/** 我的服务时长：近 13 周每周时长和总时长，分享，进入列表 */
@RunWith(RobolectricTestRunner.class)
public class MyServiceTimeChartActivityTest {

	/** 图表画好 500 ms 后才截屏，等它在本测试里做完 */
	@After
	public void after() throws Exception {
		// Sleeping 600 ms outlasts the 500 ms screenshot delay, and idling the main looper then
		// runs that delayed work inside this test rather than the next one.
		Thread.sleep(600);
		shadowOf(Looper.getMainLooper()).idle();
		CheckOutAreaActivityTest.clean();
		// Shares go back to failing, which the failed-share test expects without setting anything
		// itself.
		ShareSDK.setShareResultForTest(false);
	}

	@Test
	public void mineShowsWeeklyHoursSharesThemAndOpensTheList() throws Exception {
		String uid = CheckOutAreaActivityTest.user("13910100301", true);
		// 2 hours are served now and then moved 21 days (three weeks) back; the 1.5 hours served
		// afterwards stay in the current week.
		CheckOutAreaActivityTest.serve(uid, 2);
		AppHost.backend().backdateSigns(uid, 21 * 24 * CheckOutAreaActivityTest.HOUR);
		CheckOutAreaActivityTest.serve(uid, 1.5);
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.flleft).performClick();
		main.findViewById(R.id.llLeftFragTopUserInfo).performClick();
		// Opens the side menu and then the user header, and waits until the mine list has been
		// inflated.
		AppHost.waitFor(() -> main.findViewById(R.id.lv_mine) != null);
		ListView mine = (ListView) main.findViewById(R.id.lv_mine);
		AppHost.waitFor(() -> mine.getChildCount() > 2);
		// Position 2 of the mine list is the row that is expected to start
		// MyServiceTimeChartActivity.
		mine.performItemClick(mine.getChildAt(2), 2, 2);
		MyServiceTimeChartActivity chart = (MyServiceTimeChartActivity) AppHost.next(main);
		AppHost.waitFor(() -> ((ViewGroup) chart.findViewById(R.id.llBrokenLineChart)).getChildCount() == 1);
		// The current week is index 12, so the entry three weeks earlier is index 12 - 3 = 9,
		// giving 2 there and 1.5 at index 12; the total label reads 2 + 1.5 = 3.5.
		assertArrayEquals(new double[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 0, 1.5 }, chart.yValues, 0);
		assertEquals("3.5小时", CheckOutAreaActivityTest.text(chart, R.id.tvTotalHours));

		// From here shares succeed, so the toast reads 分享成功！ and the panel is expected to hide.
		ShareSDK.setShareResultForTest(true);
		chart.findViewById(R.id.flRight).performClick();
		chart.findViewById(R.id.btnShareToWXF).performClick();
		AppHost.waitFor(() -> "分享成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(chart.findViewById(R.id.llShare).isShown());
		chart.findViewById(R.id.rlSectionCount).performClick();
		assertEquals(MyServiceTimeListActivity.class.getName(),
				shadowOf(chart).getNextStartedActivity().getComponent().getClassName());
	}

	/** 服务器给了 15 周：去掉最早的两周，其余依次填进 13 格；带小数的百分比照样读 */
	@Test
	public void fifteenWeeksDropTheFirstTwoAndADecimalPercentIsRead() throws Exception {
		CheckOutAreaActivityTest.user("13910100303", false);
		MyServiceTimeChartActivity chart = Robolectric.buildActivity(MyServiceTimeChartActivity.class).setup().get();
		// Waiting for the 0小时 label makes sure the screen's own load has finished before the
		// handler is called by hand below.
		AppHost.waitFor(() -> "0小时".equals(CheckOutAreaActivityTest.text(chart, R.id.tvTotalHours)));
		JSONArray weeks = new JSONArray();
		for (int w = 0; w < 15; w++) {
			// Week w carries w hours, so the 15 weeks hold the values 0 to 14.
			weeks.put(new JSONObject().put("weekCycle", "" + w).put("serviceTimeLength", "" + w));
		}
		chart.getChartDataHandler.onSuccess(200, null, new JSONObject().put("flag", "2000")
				.put("result", new JSONObject().put("percentOfAll", "12.5%").put("recordList", weeks)));
		// The two oldest weeks (0 and 1) are dropped, and the remaining 2 to 14 fill the 13 slots
		// in order. The 12.5% percentage must parse without failing.
		assertArrayEquals(new double[] { 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14 }, chart.yValues, 0);
	}

	@Test
	public void failedShareKeepsThePanelAndNoDataRefusesToShare() throws Exception {
		CheckOutAreaActivityTest.user("13910100302", false);
		Activity chart = Robolectric.buildActivity(MyServiceTimeChartActivity.class).setup().get();
		AppHost.waitFor(() -> "0小时".equals(CheckOutAreaActivityTest.text(chart, R.id.tvTotalHours)));
		chart.findViewById(R.id.flRight).performClick();
		// Shares fail by default, so the panel must still be shown after the failure toast.
		chart.findViewById(R.id.btnShareToWX).performClick();
		AppHost.waitFor(() -> "分享失败，请您稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(chart.findViewById(R.id.llShare).isShown());

		// The stored userId is replaced with one the backend does not know, so the next screen's
		// load ends with 用户不存在.
		SharedPrefUtil.setUserAccountInfo(chart, new Gson().fromJson("{\"userId\":\"no-such-user\"}", UserBean.class));
		Activity none = Robolectric.buildActivity(MyServiceTimeChartActivity.class).setup().get();
		AppHost.waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		// With no chart data loaded, a share button only shows the no-details toast.
		none.findViewById(R.id.btnShareToSina).performClick();
		assertEquals("抱歉！没有详细信息，请您返回重试", ShadowToast.getTextOfLatestToast());
	}
}
