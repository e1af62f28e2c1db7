/*
 * Static helpers over Android system services and package data. They show or hide the soft
 * keyboard for an Activity, exit through the CommonApplication instance, read the SDK level and
 * this app's version, and get a device identifier. The lookups return 0 or an empty string rather
 * than null when data is missing.
 */
package com.welmetor.ksvolunteer.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.welmetor.ksvolunteer.CommonApplication;

/**
 * 系统相关工具类
 */
public class AndroidUtil {

	/**
	 * 关闭软键盘
	 */
	public static void closeKeyBox(Context context) {
		// Only an Activity has a focused view to take a window token from; any other context does
		// nothing.
		if (!(context instanceof Activity)) {
			return;
		}
		View view = ((Activity) context).getCurrentFocus();
		// With no focused view there is no window token, so the keyboard is left as it is.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 打开软键盘：界面获得焦点时弹出
	 */
	public static void openKeyBox(Context context) {
		// This only changes the window's soft input mode, so the keyboard appears when the window
		// takes focus, not at once.
		if (context instanceof Activity) {
			((Activity) context).getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}

	/**
	 * 退出程序：关闭所有打开过的界面
	 */
	public static void exitApp(Context context) {
		((CommonApplication) context.getApplicationContext()).exit();
	}

	/**
	 * 系统SDK版本号
	 */
	public static int getAndroidSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * 本应用的版本号（versionCode），取不到时为0
	 */
	public static int getAppVersionCode(Context context) {
		// Both version getters share this lookup, so a missing package gives 0 or an empty string
		// instead of an exception.
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * 本应用的版本名（versionName），取不到时为空串
	 */
	public static String getAppVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			// Flag 0 asks for basic package info, which already carries versionCode and
			// versionName.
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 手机IMEI号；取不到时用ANDROID_ID，都没有时为空串
	 */
	public static String getIMEI(Context context) {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId throws SecurityException without the phone-state permission; that case
			// falls through to ANDROID_ID.
			id = tm.getDeviceId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		if (id == null) {
			id = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		return id == null ? "" : id;
	}
}
