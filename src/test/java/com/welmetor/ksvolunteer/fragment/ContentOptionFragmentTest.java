/*
 * Drives the settings screen reached from the home menu. openSettings builds MainActivity, opens
 * menu entry 6, waits for the option list and clears any activities queued at startup. tapRow taps
 * one row and waits for either a dialog or a toast. The tests cover clearing cache files behind a
 * confirm dialog, the about and feedback rows, the update check for no update, an optional update
 * and a forced one, and an update reply that arrives after the user has left settings. Each test
 * that publishes a newer release puts version "1" with flag 0 back in finally, so later tests see
 * no update.
 */
package com.welmetor.ksvolunteer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.welmetor.ksvolunteer.AppHost;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.http.HttpConfig;
import com.welmetor.ksvolunteer.util.FileUtil;
import com.welmetor.ksvolunteer.util.SharedPrefUtil;

/** 设置：清除缓存、检查更新、关于我们、意见反馈 */
@RunWith(RobolectricTestRunner.class)
public class ContentOptionFragmentTest {

	/** 首页菜单里点"设置" */
	private static MainActivity openSettings() {
		AppHost.backend();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Index 6 is the last entry in LeftFragmentTest's menu order, the one expected to show
		// ContentOptionFragment.
		AppHost.menu(main, 6);
		// Rows are tapped only after the option list exists, because findViewById returns null
		// until the fragment has been placed.
		AppHost.waitFor(() -> main.findViewById(R.id.lvOption) != null);
		// getNextStartedActivity removes one queued intent per call, so the empty loop drains what
		// startup queued. Later checks of the next started activity then see only the intents the
		// test's own taps produce.
		while (shadowOf(main).getNextStartedActivity() != null) {
			// 丢掉首页启动时的界面
		}
		return main;
	}

	/** 点第 row 行，等到弹出对话框或提示；返回对话框里的消息（只有提示时为 null） */
	private static String tapRow(MainActivity main, int row) {
		// getLatestDialog keeps returning the last dialog even after it is dismissed. Comparing
		// against this earlier one is how the wait tells a new dialog from an old one.
		Dialog before = ShadowDialog.getLatestDialog();
		// Without the reset, a toast from an earlier tap would end the wait at once.
		ShadowToast.reset();
		ListView rows = (ListView) main.findViewById(R.id.lvOption);
		// getChildAt counts only the rows currently laid out, so it matches the position only
		// while the list starts at its first row. The row index is passed as both position and id.
		rows.performItemClick(rows.getChildAt(row), row, row);
		AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != before || ShadowToast.getTextOfLatestToast() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// If the latest dialog is still the same object, only a toast arrived and null is
		// returned. Otherwise the message is read from the custom dialog layout.
		return dialog == before ? null : ((TextView) dialog.findViewById(R.id.tvCustomDialogMessage)).getText().toString();
	}

	/**
	 * Clicks the view with this id in the dialog shown last, such as its cancel or submit area.
	 */
	private static void tapInDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	@Test
	public void clearsCacheAfterAskingAndShowsVersionAboutAndFeedback() throws Exception {
		// Storage is marked mounted before the screen opens, because the photo file below lives
		// under FileUtil.getCameraDir().
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = openSettings();
		// The update row's label carries the current version, 1.0.
		assertTrue(AppHost.visibleTexts(main).contains("检查更新(1.0)"));
		File cached = new File(main.getCacheDir(), "page.tmp");
		File photo = new File(FileUtil.getCameraDir(), "userPhoto_1.jpg");
		// mkdirs returns false when the directory already exists, so this line also requires a
		// fresh camera directory.
		assertTrue(cached.createNewFile() && photo.getParentFile().mkdirs() && photo.createNewFile());
		assertEquals("确认需要清除项目缓存？", tapRow(main, 0));
		tapInDialog(R.id.llCustomDialogToCancel);
		assertTrue(cached.exists() && photo.exists());
		tapRow(main, 0);
		tapInDialog(R.id.llCustomDialogToSubmit);
		assertFalse(cached.exists() || photo.exists());

		// Rows 2 and 3 start activities rather than showing a dialog or toast, so they are clicked
		// directly instead of through tapRow.
		ListView rows = (ListView) main.findViewById(R.id.lvOption);
		rows.performItemClick(rows.getChildAt(2), 2, 2);
		assertTrue(AppHost.visibleTexts(AppHost.next(main)).contains("版本号：V1.0"));
		rows.performItemClick(rows.getChildAt(3), 3, 3);
		// getShortClassName gives the name relative to the package, hence the leading dot.
		assertEquals(".activity.FeedBackActivity", shadowOf(main).getNextStartedActivity().getComponent().getShortClassName());
	}

	@Test
	public void checksForUpdateOnceAndForcedUpdateLeavesTheApp() {
		MainActivity main = openSettings();
		// With no newer release published, the update row only toasts, so tapRow returns null.
		assertEquals(null, tapRow(main, 1));
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
		try {
			// Version "2" with flag 0 is the optional case; the later call with flag 1 is the one
			// that forces the update.
			AppHost.backend().releaseApp("2", 0);
			// The flag is set again before each tap that should raise the prompt.
			SharedPrefUtil.setIsNeedNotiUpdateApp(main, true);
			assertEquals("乐仁昆山 有最新更新，现在更新吗？", tapRow(main, 1));
			tapInDialog(R.id.llCustomDialogToCancel);
			// Cancelling an optional update leaves the dialog closed and the activity running.
			assertFalse(ShadowDialog.getLatestDialog().isShowing() || main.isFinishing());
			SharedPrefUtil.setIsNeedNotiUpdateApp(main, true);
			tapRow(main, 1);
			tapInDialog(R.id.llCustomDialogToSubmit); // 更新：打开下载页
			// Submitting starts an activity whose data is the download URL from HttpConfig.
			assertEquals(Uri.parse(HttpConfig.APP_DOWNLOAD_URL), shadowOf(main).getNextStartedActivity().getData());

			AppHost.backend().releaseApp("2", 1);
			SharedPrefUtil.setIsNeedNotiUpdateApp(main, true);
			assertEquals("乐仁昆山 有最新更新，现在更新吗？", tapRow(main, 1));
			tapInDialog(R.id.llCustomDialogToCancel);
			assertEquals("当前版本需要更新后才能使用", ShadowToast.getTextOfLatestToast());
			// Cancelling a forced update shows the toast above and finishes MainActivity.
			assertTrue(main.isFinishing());
		} finally {
			// Runs even when an assertion fails, so a failing test cannot leave a newer release in
			// place for later tests.
			AppHost.backend().releaseApp("1", 0);
		}
	}

	@Test
	public void updateReplyAfterLeavingSettingsShowsNothing() {
		MainActivity main = openSettings();
		try {
			AppHost.backend().releaseApp("2", 1);
			SharedPrefUtil.setIsNeedNotiUpdateApp(main, true);
			ListView rows = (ListView) main.findViewById(R.id.lvOption);
			// Clicked directly because the test must leave settings before the reply is handled,
			// whereas tapRow would wait for it.
			rows.performItemClick(rows.getChildAt(1), 1, 1);
			AppHost.menu(main, 0); // 回复到达前回到首页
			// The must-update flag turning true shows that the forced-update reply has been
			// processed.
			AppHost.waitFor(() -> SharedPrefUtil.getIsMustUpdateApp(main));
			// After the late reply, the settings list is still absent from the home page.
			assertTrue(main.findViewById(R.id.lvOption) == null);
		} finally {
			AppHost.backend().releaseApp("1", 0);
		}
	}
}
