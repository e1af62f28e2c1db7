/*
 * Validates Chinese ID numbers. For 18 digits it checks the format, that the birth date is real
 * and not in the future (year 1900 or later), and the weighted check character. For 15 digits it
 * checks only digits and the birth date, with the year prefixed by "19".
 */
package com.welmetor.ksvolunteer.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 身份证号校验
 */
public class IdcardUtils {

	/** 18位身份证前17位的加权因子 */
	private static final int[] POWER = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9,
			10, 5, 8, 4, 2 };
	/** 加权和除以11的余数对应的校验码（ISO 7064 MOD 11-2） */
	private static final String CHECK_CODES = "10X98765432";

	/**
	 * 校验身份证号：18位（出生日期有效、校验码正确）或15位老号码（出生日期有效）
	 */
	public static boolean validateCard(String idCard) {
		if (idCard == null) {
			return false;
		}
		String card = idCard.trim();
		if (card.length() == 18) {
			return validateIdCard18(card);
		}
		if (card.length() == 15) {
			// Digits 7 to 12 are the yyMMdd birth date.
			return card.matches("\\d{15}")
					&& isBirthDate("19" + card.substring(6, 12));
		}
		return false;
	}

	/**
	 * 18位：前17位为数字，第7-14位为出生日期，最后一位为校验码
	 */
	private static boolean validateIdCard18(String card) {
		if (!card.matches("\\d{17}[0-9Xx]") || !isBirthDate(card.substring(6, 14))) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			// Each of the first 17 digits is weighted by its POWER entry; the sum mod 11 indexes
			// CHECK_CODES, so a remainder of 2 requires a final 'X' or 'x'.
			sum += (card.charAt(i) - '0') * POWER[i];
		}
		return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(card
				.charAt(17));
	}

	/**
	 * 是否为1900年以后、不晚于今天的真实日期（yyyyMMdd）
	 */
	private static boolean isBirthDate(String yyyyMMdd) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		// Non-lenient parsing rejects dates such as 19990230 instead of rolling them forward.
		format.setLenient(false);
		try {
			Date date = format.parse(yyyyMMdd);
			return Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900
					&& !date.after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}
}
