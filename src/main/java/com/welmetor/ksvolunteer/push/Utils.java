/*
 * Reads string meta-data entries declared under the application element of the app's own manifest.
 */
package com.welmetor.ksvolunteer.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

/**
 * 百度推送工具类
 */
public class Utils {

	/**
	 * 读取AndroidManifest.xml中application下的meta-data值，如api_key
	 * 
	 * @return 没有该值时返回null
	 */
	public static String getMetaValue(Context context, String metaKey) {
		// A null context or key returns null before the PackageManager is touched.
		if (context == null || metaKey == null) {
			return null;
		}
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// metaData is null when the manifest declares no meta-data, and Bundle.getString also
			// yields null for a value that is not a string.
			if (ai.metaData != null) {
				return ai.metaData.getString(metaKey);
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
}
