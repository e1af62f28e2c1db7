/*
 * Converts between date strings and Dates with SimpleDateFormat under Locale.CHINA, computes day
 * boundaries in the default time zone, and formats time differences as text or single digits.
 * Invalid or null input gives an empty string or null instead of an exception.
 */
package com.welmetor.ksvolunteer.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类，格式如"yyyy-MM-dd HH:mm:ss"
 */
public class DateUtil {

	/**
	 * 把日期字符串从一种格式转成另一种格式，如"yyyy-MM-dd HH:mm:ss"转成"MM/dd"。
	 * 只要字符串开头符合原格式即可，多出的部分（如秒）不影响。
	 * 
	 * @return 转换后的字符串；为null或格式不符时返回空串，从不返回null
	 */
	public static String StringToString(String value, String fromPattern,
			String toPattern) {
		if (value == null) {
			return "";
		}
		try {
			// Any ParseException, including a value that does not match fromPattern, is turned
			// into an empty string.
			Date date = new SimpleDateFormat(fromPattern, Locale.CHINA)
					.parse(value.trim());
			return dateToString(toPattern, date);
		} catch (ParseException e) {
			return "";
		}
	}

	/**
	 * 字符串转日期
	 * 
	 * @return 格式不符时返回null
	 */
	public static Date stringToDate(String pattern, String value) {
		if (value == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(value.trim());
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 日期转字符串
	 */
	public static String dateToString(String pattern, Date date) {
		// A new formatter is built on each call, so no SimpleDateFormat instance is shared between
		// threads.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/**
	 * 今天结束的时刻，即明天0点，作为"今天"的截止时间
	 */
	public static String getTodayEnd(String pattern) {
		// Adding 24 hours and then truncating to midnight gives tomorrow at 00:00:00.
		return getSomeDateStart(pattern, new Date(new Date().getTime() + 24L
				* 3600 * 1000));
	}

	/**
	 * 某天的开始时刻（当天0点0分0秒）
	 */
	public static String getSomeDateStart(String pattern, Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// HOUR_OF_DAY, minute, second and millisecond are all zeroed, so 14:35:20.123 on a day
		// becomes 00:00:00.000 on the same day.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return dateToString(pattern, calendar.getTime());
	}

	/**
	 * 两个时间相差多少，精确到分，如"2天05小时08分"；to早于from时为"0天00小时00分"
	 */
	public static String getDistanceTimeMinute(Date from, Date to) {
		// Example: a gap of 3188 minutes gives 3188/1440 = 2 days, 3188/60 % 24 = 5 hours and 3188
		// % 60 = 8 minutes, so "2天05小时08分".
		long minutes = Math.max(0, to.getTime() - from.getTime()) / (60 * 1000);
		return String.format(Locale.CHINA, "%d天%02d小时%02d分", minutes / (24 * 60),
				minutes / 60 % 24, minutes % 60);
	}

	/**
	 * 把剩余毫秒数拆成8个数字：天(2位)、时(2位)、分(2位)、秒(2位)，每个数字0-9。
	 * 负数按0算，超过99天按99天显示。
	 */
	public static ArrayList<Integer> getDistanceTimeAllDigital(long millis) {
		long seconds = Math.max(0, millis) / 1000;
		// The day count is capped at 99 so each part fits in two digits; hours stay below 24 and
		// minutes and seconds below 60.
		long day = Math.min(99, seconds / (24 * 3600));
		long[] parts = { day, seconds / 3600 % 24, seconds / 60 % 60,
				seconds % 60 };
		ArrayList<Integer> digits = new ArrayList<Integer>();
		for (long part : parts) {
			// Example: 90061000 ms is 90061 s, so the parts are 1,1,1,1 and the digits are
			// [0,1,0,1,0,1,0,1].
			digits.add((int) (part / 10));
			digits.add((int) (part % 10));
		}
		return digits;
	}
}
