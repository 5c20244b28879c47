/*
 * Checks phone and password input in order: blank first, then format, so a blank value gets the
 * blank message.
 */
package com.dalbero.lovetiles.util;

/**
 * 输入校验：返回 "" 表示通过，否则返回要提示给用户的信息
 */
public class ValidUtil {

	/**
	 * 手机号：1 开头的 11 位数字（首尾空白不计）
	 */
	public static String validPhone(String phone) {
		if (TextUtil.stringIsNull(phone)) {
			return "请输入手机号";
		}
		// Eleven digits starting with 1 pass. Ten digits, or a leading 2, fail.
		if (!phone.trim().matches("^1\\d{10}$")) {
			return "请输入正确的手机号";
		}
		return "";
	}

	/**
	 * 密码：至少 6 位（首尾空白不计，发送时同样去掉）
	 */
	public static String validPassword6(String password) {
		if (TextUtil.stringIsNull(password)) {
			return "请输入密码";
		}
		if (password.trim().length() < 6) {
			return "密码不能少于6位";
		}
		return "";
	}
}
