/*
 * String helpers: a blank check that trims before measuring, its negation, and an MD5 digest in
 * hex.
 */
package com.dalbero.lovetiles.util;

import java.security.MessageDigest;

/**
 * 字符串工具
 */
public class TextUtil {

	/**
	 * null、空串或只含空白时返回 true
	 */
	public static boolean stringIsNull(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * stringIsNull 的反面
	 */
	public static boolean stringIsNotNull(String str) {
		return !stringIsNull(str);
	}

	/**
	 * 32 位小写十六进制的 MD5（UTF-8 编码），null 按空串计算
	 */
	public static String md5(String str) {
		if (str == null) {
			str = "";
		}
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// b & 0xff turns a negative byte such as -1 into 255, so %02x prints "ff". Sixteen
				// bytes give 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
