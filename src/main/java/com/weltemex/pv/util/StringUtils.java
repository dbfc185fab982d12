/*
 * Rounds numeric strings half up with BigDecimal. Any RuntimeException, such as a non-number or a
 * null string failing at trim, returns the input as it came.
 */
package com.weltemex.pv.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 字符串工具
 */
public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 保留scale位小数，如 ("5530.7", 2) 得 "5530.70"；不是数字时原样返回
	 */
	public static String formatDecimal(String str, int scale) {
		try {
			return new BigDecimal(str.trim()).setScale(scale, RoundingMode.HALF_UP).toPlainString();
		} catch (RuntimeException e) {
			return str;
		}
	}

	/**
	 * 数值最多保留两位小数并去掉末尾的0，如 "5530.7000" 得 "5530.7"，"-14.4448" 得 "-14.44"；不是数字时原样返回
	 */
	public static String formatString(String str) {
		try {
			// Zeros are stripped after rounding, so "100" becomes 1E+2, and toPlainString turns
			// that back into "100" rather than "1E+2".
			return new BigDecimal(str.trim()).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
		} catch (RuntimeException e) {
			return str;
		}
	}
}
