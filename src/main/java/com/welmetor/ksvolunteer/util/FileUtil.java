/*
 * Builds path strings under external storage for the app's folder and its camera subfolder. It
 * does not create either directory.
 */
package com.welmetor.ksvolunteer.util;

import java.io.File;

import android.os.Environment;

/**
 * 文件目录工具类，目录都在外部存储下
 */
public class FileUtil {

	/** 应用目录名 */
	private static final String APP_DIR_NAME = "ksvolunteer";

	/**
	 * 应用目录，以分隔符结尾，如"/sdcard/ksvolunteer/"
	 */
	public static String getAppDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + APP_DIR_NAME + File.separator;
	}

	/**
	 * 拍照图片的目录，以分隔符结尾
	 */
	public static String getCameraDir() {
		// Example: getAppDir() plus "camera/", ending with the separator.
		return getAppDir() + "camera" + File.separator;
	}
}
