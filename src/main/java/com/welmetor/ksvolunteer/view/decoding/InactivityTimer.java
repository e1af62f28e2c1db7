/*
 * Finishes the activity after five minutes with no call to onActivity. The constructor posts the
 * first finish on a main-looper handler, each onActivity replaces the pending one, and shutdown
 * cancels it.
 */
package com.welmetor.ksvolunteer.view.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 扫描界面闲置计时：几分钟内没有扫到结果就关闭界面，免得相机一直开着耗电
 */
public final class InactivityTimer {

	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Activity activity;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable finishRunnable = new Runnable() {
		@Override
		public void run() {
			activity.finish();
		}
	};

	public InactivityTimer(Activity activity) {
		this.activity = activity;
		onActivity();
	}

	/**
	 * 有动作了，重新计时
	 */
	public void onActivity() {
		// Removing first keeps a single pending finish, so repeated calls restart the delay
		// instead of stacking.
		handler.removeCallbacks(finishRunnable);
		handler.postDelayed(finishRunnable, INACTIVITY_DELAY_MS);
	}

	/**
	 * 界面关闭时停止计时
	 */
	public void shutdown() {
		handler.removeCallbacks(finishRunnable);
	}
}
