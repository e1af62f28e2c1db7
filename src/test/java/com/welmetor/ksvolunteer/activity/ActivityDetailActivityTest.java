/*
 * Robolectric tests of the activity detail screen's sign-up flow against the backend that AppHost
 * starts. The helpers load the home screen until the base data is stored, open the detail screen
 * for an id, wait for its data, and press the apply button to show the list of sessions. The tests
 * then tick a session and press sign-up, reading the outcome from toasts, remaining counts, like
 * counts and started intents. Each test logs in with its own phone through AppHost.loggedIn.
 */
package com.welmetor.ksvolunteer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.welmetor.ksvolunteer.AppHost;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.bean.ChildActivityBean;
import com.welmetor.ksvolunteer.db.DatabaseHelper;
import com.welmetor.ksvolunteer.fragment.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ActivityDetailActivityTest {

	/** 首页先取得基础数据，再打开活动详情 */
	static Activity detail(String activityId) {
		// The home screen is built only so that it fetches the base data. The wait below ends once
		// DatabaseHelper reports that data as stored.
		Robolectric.buildActivity(MainActivity.class).setup();
		AppHost.waitFor(() -> DatabaseHelper.getIsInitData(RuntimeEnvironment.getApplication()));
		Activity det = Robolectric.buildActivity(ActivityDetailActivity.class,
				new Intent().putExtra("activity_id", activityId)).setup().get();
		// An adapter on the list means the detail response has arrived.
		AppHost.waitFor(() -> ((ListView) det.findViewById(R.id.lvActivitysList)).getAdapter() != null);
		return openChildren(det);
	}

	/** 打开场次列表，等它排好 */
	static Activity openChildren(Activity det) {
		det.findViewById(R.id.btnActivityToAplay).performClick();
		ListView kids = (ListView) det.findViewById(R.id.lvActivitysList);
		// A child count above zero means rows are laid out, so callers can use getChildAt(0).
		AppHost.waitFor(() -> kids.getChildCount() > 0);
		return det;
	}

	static ChildActivityBean child(Activity det, int i) {
		return (ChildActivityBean) ((ListView) det.findViewById(R.id.lvActivitysList)).getItemAtPosition(i);
	}

	/** 勾选场次报名：名额减一，出现在"我的活动"里；点赞、取消点赞；场次导航 */
	@Test
	public void joinLikeAndNavigate() throws Exception {
		AppHost.backend();
		AppHost.loggedIn(RuntimeEnvironment.getApplication(), "13980811001");
		Activity det = detail("103");
		// The remaining count comes as a string and is parsed so it can be compared after sign-up.
		int before = Integer.parseInt(child(det, 0).getRemainderNum());
		((ListView) det.findViewById(R.id.lvActivitysList)).getChildAt(0).performClick();
		det.findViewById(R.id.btnActivitysListToAplay).performClick();
		AppHost.waitFor(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
		// The count drops only after the list reloads, so the test keeps polling it instead of
		// reading it once.
		AppHost.waitFor(() -> Integer.parseInt(child(det, 0).getRemainderNum()) == before - 1);
		// Waits for rows to be laid out again before row 0 is used for navigation below.
		openChildren(det);

		TextView likes = (TextView) det.findViewById(R.id.tvActivityLikeCount);
		int liked = Integer.parseInt(likes.getText().toString());
		det.findViewById(R.id.llActivityLikeAdd).performClick();
		// The like button toggles: the first tap adds one and the second tap restores the original
		// count.
		AppHost.waitFor(() -> likes.getText().toString().equals("" + (liked + 1)));
		det.findViewById(R.id.llActivityLikeAdd).performClick();
		AppHost.waitFor(() -> likes.getText().toString().equals("" + liked));

		((ListView) det.findViewById(R.id.lvActivitysList)).getChildAt(0)
				.findViewById(R.id.ivSingleActivityNavig).performClick();
		// The navigation icon starts the route planner at once, so the intent is read without
		// waiting. It carries the session bean of the tapped row.
		Intent route = shadowOf(det).getNextStartedActivity();
		assertEquals(MapRoutePlanActivity.class.getName(), route.getComponent().getClassName());
		assertEquals("1031", ((ChildActivityBean) route.getSerializableExtra("child_activity_bean")).getActivitychildId());

		Activity mine = Robolectric.buildActivity(ActivityListActivity.class,
				new Intent().putExtra("activitys_from", "my_activity")).setup().get();
		ListView lv = (ListView) mine.findViewById(R.id.lvActivityRecruit);
		AppHost.waitFor(() -> lv.getAdapter() != null);
		// The count is read after the adapter is set. The title check uses visibleTexts, so the
		// row must be on screen, not only in the adapter.
		assertEquals(3, lv.getCount());
		assertTrue(AppHost.visibleTexts(mine).contains("社区老人陪伴"));
	}

	/** 未登录去登录；没勾选、名额已满、活动已结束都不能报名 */
	@Test
	public void joinRefusals() throws Exception {
		AppHost.backend();
		// No user is logged in yet, so tapping sign-up opens the login screen.
		Activity full = detail("107");
		((ListView) full.findViewById(R.id.lvActivitysList)).getChildAt(0).performClick();
		full.findViewById(R.id.btnActivitysListToAplay).performClick();
		assertEquals(UserLoginActivity.class.getName(),
				shadowOf(full).getNextStartedActivity().getComponent().getClassName());

		// After logging in, the same screen is reused without opening it again, and the refusal
		// toast is awaited.
		AppHost.loggedIn(RuntimeEnvironment.getApplication(), "13980811002");
		full.findViewById(R.id.btnActivitysListToAplay).performClick();
		AppHost.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("名额已满"));

		Activity ended = detail("105");
		ended.findViewById(R.id.btnActivitysListToAplay).performClick();
		// With no session ticked the toast appears at once and is asserted without waiting. The
		// refusal that follows after a session is ticked is awaited.
		assertEquals("请选择要报名的活动", ShadowToast.getTextOfLatestToast());
		((ListView) ended.findViewById(R.id.lvActivitysList)).getChildAt(0).performClick();
		ended.findViewById(R.id.btnActivitysListToAplay).performClick();
		AppHost.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("活动已结束"));
	}
}
