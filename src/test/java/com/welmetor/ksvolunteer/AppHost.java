package com.welmetor.ksvolunteer;

import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

/**
 * The host's part under Robolectric: the backend stand-in on a free loopback port with the app
 * pointed at it, the main looper run while the app waits on the network or its timers, and the
 * activities the app starts brought up in turn.
 */
public class AppHost {

	private static BackendServer backend;

	/** Starts the backend stand-in once and points the app at it (before HttpConfig loads). */
	public static BackendServer backend() {
		if (backend == null) {
			try {
				// Port 0 lets the system pick a free port. The server is started once and shared
				// by every test in this JVM.
				backend = BackendServer.start(0);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("ksvolunteer.base_url", backend.baseUrl());
		}
		return backend;
	}

	/** Runs the main looper (at least once) until the condition holds; fails after 15 s. */
	public static void waitFor(BooleanSupplier condition) {
		// Calling this with () -> true simply flushes pending main-looper work once.
		long end = System.currentTimeMillis() + 15000;
		// The first idle runs before the first check, so work queued by the caller is processed
		// even when the condition already holds.
		shadowOf(Looper.getMainLooper()).idle();
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// The sleep gives background network threads time to post their results.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the activity to start another one, and brings that one up. */
	@SuppressWarnings("unchecked")
	public static Activity next(Activity from) {
		// An array is used because the lambda cannot assign a local. getNextStartedActivity
		// consumes the intent it returns.
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class
					.forName(started[0].getComponent().getClassName());
			ActivityController<? extends Activity> controller = Robolectric
					.buildActivity(type, started[0]).setup();
			shadowOf(Looper.getMainLooper()).idle();
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** On fragment.MainActivity: opens the side menu with the title's left button, taps the menu item. */
	public static void menu(Activity main, int position) {
		main.findViewById(R.id.flleft).performClick();
		android.widget.ListView menu = (android.widget.ListView) main.findViewById(R.id.lv_menu);
		menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Drags the list up with a finger until its last row shows, pausing before each release (no fling). */
	public static void scrollToEnd(ListView list) {
		// Example: an 800 px tall list starts at y 799 and moves in 20 px steps 10 ms apart down
		// to y 19, which is 39 moves. It releases 5 s after the down event, so the velocity is
		// near zero and no fling occurs.
		float x = list.getWidth() / 2f, from = list.getHeight() - 1;
		// At most 20 drags, so a list that never reaches its end still returns.
		for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			long t = SystemClock.uptimeMillis();
			float y = from;
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			for (int k = 1; y > 20; k++) {
				y -= 20;
				list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * k, MotionEvent.ACTION_MOVE, x, y, 0));
			}
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 5000, MotionEvent.ACTION_UP, x, y, 0));
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Types into the EditTexts (id, text, id, text, ...), taps the view and returns the toast that follows. */
	public static String toastAfter(Activity activity, int tap, Object... idText) {
		// idText must alternate an Integer view id with a String text.
		for (int i = 0; i < idText.length; i += 2) {
			((android.widget.EditText) activity.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
		}
		// The reset keeps an earlier toast from being returned.
		org.robolectric.shadows.ShadowToast.reset();
		activity.findViewById(tap).performClick();
		waitFor(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
		return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
	}

	/** Registers a user of the test's own (name "u" + phone, password pw1234) and stores it as the login handler does. */
	public static com.welmetor.ksvolunteer.bean.UserBean loggedIn(android.content.Context context, String phone) throws IOException {
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(backend().baseUrl() + "user/regist.json").openConnection();
		c.setDoOutput(true);
		// The body is the form field json=<user JSON>. The reply's "result" object is both the
		// UserBean and the source of loginCount.
		c.getOutputStream().write(("json=" + java.net.URLEncoder.encode("{\"username\":\"u" + phone + "\",\"phone\":\""
				+ phone + "\",\"password\":\"pw1234\"}", "UTF-8")).getBytes("UTF-8"));
		com.google.gson.JsonObject r = com.google.gson.JsonParser.parseReader(new java.io.InputStreamReader(c.getInputStream(),
				"UTF-8")).getAsJsonObject().getAsJsonObject("result");
		com.welmetor.ksvolunteer.bean.UserBean user = new com.google.gson.Gson().fromJson(r, com.welmetor.ksvolunteer.bean.UserBean.class);
		com.welmetor.ksvolunteer.util.SharedPrefUtil.setUserAccountInfo(context, user);
		com.welmetor.ksvolunteer.util.SharedPrefUtil.setLoginCount(context, r.get("loginCount").getAsInt());
		return user;
	}

	/** The texts that the screen shows, in view order. */
	public static List<String> visibleTexts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// Hidden views are skipped along with their whole subtree.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			// Texts are trimmed, and blank ones are dropped.
			if (text != null && text.toString().trim().length() > 0) {
				texts.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
