/*
 * Pins two DateUtil methods. StringToString parses a string with one pattern and writes it with
 * another, returning an empty string, never null, when the input is null, empty or does not match.
 * getDistanceTimeAllDigital splits a millisecond span into eight digits, two each for days, hours,
 * minutes and seconds, and is checked with a capped value and a negative one.
 */
package com.welmetor.ksvolunteer.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/**
 * 日期格式转换与倒计时数字：活动列表、通知、签到倒计时都依赖它
 */
public class DateUtilTest {

	@Test
	public void reformatsDateStrings() {
		String value = "2015-03-08 09:05:30";
		assertEquals("2015-03-08", DateUtil.StringToString(value, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
		assertEquals("03/08 09:05", DateUtil.StringToString(value, "yyyy-MM-dd HH:mm:ss", "MM/dd HH:mm"));
		assertEquals("2015年03月08日", DateUtil.StringToString(value, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日"));
		// 原格式少了秒也能转换（活动列表就这样用）
		assertEquals("2015-03-08 ", DateUtil.StringToString(value, "yyyy-MM-dd HH:mm", "yyyy-MM-dd "));
	}

	@Test
	public void neverReturnsNullOnBadInput() {
		assertEquals("", DateUtil.StringToString(null, "yyyy-MM-dd HH:mm:ss", "MM/dd"));
		assertEquals("", DateUtil.StringToString("", "yyyy-MM-dd HH:mm:ss", "MM/dd"));
		assertEquals("", DateUtil.StringToString("明天", "yyyy-MM-dd HH:mm:ss", "MM/dd"));
		// A date with no time part does not satisfy the full pattern and gives "".
		assertEquals("", DateUtil.StringToString("2015-03-08", "yyyy-MM-dd HH:mm:ss", "MM/dd"));
	}

	@Test
	public void distanceTimeAllDigitalIsDayHourMinuteSecond() {
		// 12 days 3 h 45 min 9 s plus 999 ms gives 1,2 | 0,3 | 4,5 | 0,9, so the 999 ms are
		// dropped rather than rounded.
		long millis = ((12L * 24 + 3) * 3600 + 45 * 60 + 9) * 1000 + 999;
		assertEquals(Arrays.asList(1, 2, 0, 3, 4, 5, 0, 9), DateUtil.getDistanceTimeAllDigital(millis));
		// A negative span gives all zeros.
		assertEquals(Arrays.asList(0, 0, 0, 0, 0, 0, 0, 0), DateUtil.getDistanceTimeAllDigital(-5000));
		// 超过99天按99天显示，仍为8个数字
		assertEquals(Arrays.asList(9, 9, 0, 0, 0, 0, 0, 1), DateUtil.getDistanceTimeAllDigital((150L * 24 * 3600 + 1) * 1000));
	}
}
