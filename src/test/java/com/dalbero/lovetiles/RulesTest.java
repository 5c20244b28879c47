/*
 * Plain JUnit checks of the phone and password validators and of TextUtil.md5. The validators
 * return an empty string when the input passes and a message otherwise.
 */
package com.dalbero.lovetiles;

import static org.junit.Assert.assertEquals;

import com.dalbero.lovetiles.util.TextUtil;
import com.dalbero.lovetiles.util.ValidUtil;

import org.junit.Test;

/** The rules the login, register and find-password screens rest on; plain JUnit, no Android needed. */
public class RulesTest {

	@Test
	public void phoneIsElevenDigitsStartingWithOne() {
		assertEquals("", ValidUtil.validPhone("13800000000"));
		// Spaces at the ends are ignored, but inner spaces make the phone invalid, as the last
		// entry of the loop below shows.
		assertEquals("", ValidUtil.validPhone(" 13800000000 "));
		assertEquals("请输入手机号", ValidUtil.validPhone(null));
		assertEquals("请输入手机号", ValidUtil.validPhone("   "));
		for (String bad : new String[] { "23800000000", "1380000000", "138000000000", "1380000000a", "138 0000 000" })
			assertEquals(bad, "请输入正确的手机号", ValidUtil.validPhone(bad));
	}

	@Test
	public void passwordNeedsSixCharactersAfterTrim() {
		assertEquals("", ValidUtil.validPassword6("123456"));
		// Only the ends are trimmed, so the inner spaces count toward the six characters.
		assertEquals("", ValidUtil.validPassword6(" 12 456 "));
		assertEquals("请输入密码", ValidUtil.validPassword6(null));
		assertEquals("请输入密码", ValidUtil.validPassword6("  "));
		assertEquals("密码不能少于6位", ValidUtil.validPassword6("12345"));
		assertEquals("密码不能少于6位", ValidUtil.validPassword6("  12345  "));
	}

	@Test
	public void md5IsLowerHexOfUtf8() {
		assertEquals("e10adc3949ba59abbe56e057f20f883e", TextUtil.md5("123456"));
		assertEquals("a7bac2239fcdcb3a067903d8077c4a07", TextUtil.md5("中文"));
		// A null input gives a fixed digest instead of an exception.
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", TextUtil.md5(null));
	}
}
