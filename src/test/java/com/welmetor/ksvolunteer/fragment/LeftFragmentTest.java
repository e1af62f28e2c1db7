/*
 * Walks all seven left-menu entries in order. Entries that are activity classes must start exactly
 * that class. The others must place an instance of the listed fragment in content_frame, followed
 * by a one-second pause before the next entry. The test then taps the header user area, which must
 * open ContentMineFragment. Finally it stores a logged-in account and pauses and resumes the
 * activity, after which the header must show the nickname and, once loaded, the photo from the
 * backend's files URL.
 */
package com.welmetor.ksvolunteer.fragment;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmetor.ksvolunteer.AppHost;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.activity.MapActivityActivity;
import com.welmetor.ksvolunteer.activity.MipcaActivityCapture;
import com.welmetor.ksvolunteer.activity.VolunteersStyleActivity;
import com.welmetor.ksvolunteer.bean.UserBean;
import com.welmetor.ksvolunteer.util.SharedPrefUtil;

@RunWith(RobolectricTestRunner.class)
public class LeftFragmentTest {

	@Test
	public void sevenItemsReachTheirScreensAndHeaderShowsTheUser() {
		AppHost.backend();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		TextView nick = (TextView) main.findViewById(R.id.tvLeftFragTopUserNick);
		// Before any account is stored, the header shows the not-logged-in text.
		assertEquals("未登录", nick.getText().toString());

		// The array order is the menu order, since the loop passes each index straight to
		// AppHost.menu.
		Class<?>[] screens = { ContentMainFragment.class, ContentServiceNotiFragment.class,
				ContentLeRenFamilyFragment.class, VolunteersStyleActivity.class, MapActivityActivity.class,
				MipcaActivityCapture.class, ContentOptionFragment.class };
		for (int i = 0; i < screens.length; i++) {
			AppHost.menu(main, i);
			// isAssignableFrom separates entries that start an activity from entries that swap a
			// fragment.
			if (Activity.class.isAssignableFrom(screens[i])) {
				assertEquals(screens[i], AppHost.next(main).getClass());
			} else {
				// The lambda cannot capture the changing loop variable i, so the class is copied
				// into an effectively final local.
				Class<?> screen = screens[i];
				AppHost.waitFor(() -> screen.isInstance(center(main)));
				// 等这一页的请求回来再换下一页
				long end = System.currentTimeMillis() + 1000;
				// end is fixed before the wait, so the condition becomes true after 1000 ms of
				// wall-clock time.
				AppHost.waitFor(() -> System.currentTimeMillis() > end);
			}
		}
		// Without a stored account, tapping the header user area must lead to ContentMineFragment.
		main.findViewById(R.id.llLeftFragTopUserInfo).performClick();
		AppHost.waitFor(() -> center(main) instanceof ContentMineFragment);

		// 登录后回到首页：头部换成昵称和照片（替身的图片是 160x90，默认头像是方的）
		SharedPrefUtil.setUserAccountInfo(main, new UserBean("小林", "", "", 1, "", "", "", "", "",
				"", "", AppHost.backend().baseUrl() + "files/leftfragment.png", "4001", "0", ""));
		// Pausing and resuming runs onResume again, which is when the header must pick up the
		// stored account.
		controller.pause().resume();
		assertEquals("小林", nick.getText().toString());
		ImageView photo = (ImageView) main.findViewById(R.id.ivLeftFragTopUserPhoto);
		// Polled because the picture arrives later. A null drawable counts as not yet loaded.
		AppHost.waitFor(() -> {
			Drawable d = photo.getDrawable();
			return d != null && d.getIntrinsicWidth() > d.getIntrinsicHeight();
		});
	}

	/**
	 * Returns whatever fragment currently occupies content_frame, or null when there is none.
	 */
	private static Object center(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}
}
