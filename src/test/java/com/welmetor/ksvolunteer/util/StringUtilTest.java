/*
 * Pins three StringUtil checks used for input validation. isMobile accepts exactly eleven digits
 * starting 13 or 18 and rejects a 12 prefix. isEmail requires a dotted domain after @ and no
 * spaces. isStringLengthInLimit returns -1 below the minimum, 1 above the maximum and 0 within
 * inclusive bounds. Null is rejected by all three, and isStringLengthInLimit counts it as too
 * short.
 */
package com.welmetor.ksvolunteer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * 手机号、邮箱、密码长度的判断：登录、注册、借伞的输入检查都依赖它
 */
public class StringUtilTest {

	@Test
	public void mobileIsElevenDigitsStartingWith13To19() {
		assertTrue(StringUtil.isMobile("13800138000"));
		assertTrue(StringUtil.isMobile("18912345678"));
		// The second digit 2 falls outside the accepted prefixes.
		assertFalse(StringUtil.isMobile("12800138000"));
		assertFalse(StringUtil.isMobile("1380013800"));
		assertFalse(StringUtil.isMobile("138001380001"));
		assertFalse(StringUtil.isMobile("1380013800a"));
		assertFalse(StringUtil.isMobile(null));
	}

	@Test
	public void email() {
		assertTrue(StringUtil.isEmail("zhang.san@example.com"));
		assertTrue(StringUtil.isEmail("a_b-c@mail.ks.cn"));
		// A domain with no dot is rejected.
		assertFalse(StringUtil.isEmail("zhangsan@example"));
		assertFalse(StringUtil.isEmail("zhangsan.example.com"));
		// A space in the name part is rejected.
		assertFalse(StringUtil.isEmail("zhang san@example.com"));
		assertFalse(StringUtil.isEmail(null));
	}

	@Test
	public void lengthInLimitIsZeroOnlyWithinBounds() {
		// Both bounds are inclusive: 3 and 16 characters each give 0.
		assertEquals(0, StringUtil.isStringLengthInLimit("abc", 3, 16));
		assertEquals(0, StringUtil.isStringLengthInLimit("abcdefghijklmnop", 3, 16));
		assertEquals(-1, StringUtil.isStringLengthInLimit("ab", 3, 16));
		assertEquals(1, StringUtil.isStringLengthInLimit("abcdefghijklmnopq", 3, 16));
		// Null counts as too short, giving -1.
		assertEquals(-1, StringUtil.isStringLengthInLimit(null, 3, 16));
	}
}
