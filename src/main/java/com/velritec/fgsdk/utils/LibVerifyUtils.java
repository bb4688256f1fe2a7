/*
 * Static format checks for mobile numbers, Chinese names and 18-character ID numbers; each returns
 * false for null.
 */
package com.velritec.fgsdk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 手机号、姓名、身份证号校验
 */
public class LibVerifyUtils {

	private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String ID_CHECK_CODES = "10X98765432";

	/**
	 * 大陆手机号：1 开头的 11 位数字，第二位 3-9
	 */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}

	/**
	 * 中文姓名：2 到 15 个汉字，可含间隔号
	 */
	public static boolean verifyName(String name) {
		// The first character must be a Han character, not the dot, and the whole name is 2 to 15
		// characters.
		return name != null && name.matches("[\\u4e00-\\u9fa5][\\u4e00-\\u9fa5·]{1,14}");
	}

	/**
	 * 18 位居民身份证号：6 位地区码、有效的出生日期、3 位顺序码和 GB 11643 校验位
	 */
	public static boolean validate_effective(String idcard) {
		// The first digit cannot be 0, and only the last character may be X or x.
		if (idcard == null || !idcard.matches("[1-9]\\d{16}[\\dXx]")) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
		// Non-lenient parsing rejects month 13 or a day past the month's end instead of rolling it
		// over; the birthday must fall between 1900 and now.
		format.setLenient(false);
		try {
			Date birthday = format.parse(idcard.substring(6, 14));
			if (birthday.after(new Date()) || birthday.before(format.parse("19000101"))) {
				return false;
			}
		} catch (ParseException e) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			// Each of the first 17 digits is multiplied by the weight at its position; the sum
			// modulo 11 indexes ID_CHECK_CODES, so remainder 2 requires X.
			sum += (idcard.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		return Character.toUpperCase(idcard.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
	}
}
