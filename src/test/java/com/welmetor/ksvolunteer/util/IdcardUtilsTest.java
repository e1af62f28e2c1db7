/*
 * Pins IdcardUtils.validateCard. In the 18-character form, the check character must match, X is
 * accepted in either case, and the birth date must exist. In the 15-digit form, only digits are
 * allowed and the birth month must be valid. Null, empty and other lengths are rejected.
 */
package com.welmetor.ksvolunteer.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * 身份证号校验：注册、绑定、登录方式的判断都依赖它
 */
public class IdcardUtilsTest {

	@Test
	public void eighteenDigitsWithRightCheckCodeAndBirthDate() {
		assertTrue(IdcardUtils.validateCard("320583199001011232"));
		// 2000-02-29 is valid because 2000 is a leap year, being divisible by 400.
		assertTrue(IdcardUtils.validateCard("320583200002290013"));
		// 校验码为X，大小写都可以
		assertTrue(IdcardUtils.validateCard("11010519491231002X"));
		assertTrue(IdcardUtils.validateCard("11010519491231002x"));
	}

	@Test
	public void wrongCheckCodeIsRejected() {
		assertFalse(IdcardUtils.validateCard("320583199001011233"));
		// Same digits as the X example above, but ending in 0, so only the check character is
		// wrong.
		assertFalse(IdcardUtils.validateCard("110105194912310020"));
	}

	@Test
	public void badBirthDateIsRejected() {
		// 1990-13-01、2001-02-29不存在（校验码按同样的规则算对）
		assertFalse(IdcardUtils.validateCard("32058319901301123X"));
		// 2001 is not a leap year, so 02-29 does not exist.
		assertFalse(IdcardUtils.validateCard("320583200102290010"));
	}

	@Test
	public void fifteenDigitForm() {
		// The 15-digit form carries a two-digit year; the birth part here is 900101, and the next
		// case changes only its month to 13.
		assertTrue(IdcardUtils.validateCard("320583900101123"));
		assertFalse(IdcardUtils.validateCard("320583901301123"));
		// A letter at the end is rejected in the 15-digit form, unlike X in the 18-character form.
		assertFalse(IdcardUtils.validateCard("32058390010112A"));
	}

	@Test
	public void otherLengthsAndNullAreRejected() {
		assertFalse(IdcardUtils.validateCard(null));
		assertFalse(IdcardUtils.validateCard(""));
		// An 11-digit mobile number fails on length alone.
		assertFalse(IdcardUtils.validateCard("13800138000"));
	}
}
