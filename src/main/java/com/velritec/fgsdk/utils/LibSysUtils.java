package com.velritec.fgsdk.utils;

import java.util.Locale;

/**
 * 字符串工具
 */
public class LibSysUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * Replaces {1}, {2}… with the arguments in order: FormatString("a{1}", "b") gives "ab".
	 */
	public static String FormatString(String str, String... args) {
		for (int i = 0; i < args.length; i++) {
			// Placeholders without an argument stay in place: FormatString("a{1}{2}", "b") gives
			// "ab{2}".
			str = str.replace("{" + (i + 1) + "}", String.valueOf(args[i]));
		}
		return str;
	}

	/**
	 * 签名用金额，两位小数：6.0 -> "6.00"
	 */
	public static String toSignMoney(double money) {
		// Locale.US keeps the decimal separator a dot whatever the device locale.
		return String.format(Locale.US, "%.2f", money);
	}
}
