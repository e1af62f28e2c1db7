/*
 * Null-tolerant string checks: blank, mainland mobile number, email format, and a three-way length
 * range result. Null is never a match.
 */
package com.welmetor.ksvolunteer.util;

import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtil {

	/** 手机号：1开头，第二位3-9，共11位 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/** 邮箱 */
	private static final Pattern EMAIL = Pattern
			.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+$");

	/**
	 * 是否为null、空串或只有空白
	 */
	public static boolean isBlank(String str) {
		// trim drops every character up to the space character, so tabs and newlines count as
		// blank.
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 是否为手机号
	 */
	public static boolean isMobile(String str) {
		return str != null && MOBILE.matcher(str).matches();
	}

	/**
	 * 是否为邮箱
	 */
	public static boolean isEmail(String str) {
		return str != null && EMAIL.matcher(str).matches();
	}

	/**
	 * 字符串长度是否在[min,max]之内
	 * 
	 * @return 0：在范围内；-1：太短（或为null）；1：太长
	 */
	public static int isStringLengthInLimit(String str, int min, int max) {
		// Length counts UTF-16 units. Example: "abc" with min 4 gives -1; with max 2 it gives 1.
		if (str == null || str.length() < min) {
			return -1;
		}
		if (str.length() > max) {
			return 1;
		}
		return 0;
	}
}
