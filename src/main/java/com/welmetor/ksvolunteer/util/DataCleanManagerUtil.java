/*
 * Empties the app's internal cache, the external cache when storage is mounted, and any extra
 * directories given. It keeps the directories themselves and deletes their contents recursively.
 */
package com.welmetor.ksvolunteer.util;

import java.io.File;

import android.content.Context;
import android.os.Environment;

/**
 * 清除缓存工具类
 */
public class DataCleanManagerUtil {

	/**
	 * 清除本应用的缓存：内部缓存(/data/data/包名/cache)、外部缓存(/sdcard/Android/data/包名/cache)，
	 * 以及传入的自定义目录下的文件
	 * 
	 * @param dirs 要清除的自定义目录
	 */
	public static void cleanApplicationData(Context context, String... dirs) {
		deleteFilesByDirectory(context.getCacheDir());
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// getExternalCacheDir can return null; deleteFilesByDirectory returns early on null.
			deleteFilesByDirectory(context.getExternalCacheDir());
		}
		for (String dir : dirs) {
			deleteFilesByDirectory(new File(dir));
		}
	}

	/**
	 * 删除目录下的所有文件和子目录，目录本身保留
	 */
	private static void deleteFilesByDirectory(File directory) {
		if (directory == null || !directory.isDirectory()) {
			return;
		}
		// listFiles returns null on an I/O error, which is treated as nothing to delete.
		File[] files = directory.listFiles();
		if (files == null) {
			return;
		}
		for (File item : files) {
			if (item.isDirectory()) {
				// A subdirectory is emptied first because File.delete fails on a non-empty
				// directory; failed deletes are ignored.
				deleteFilesByDirectory(item);
			}
			item.delete();
		}
	}
}
