/*
 * Small static helpers for strings and numbers: null-aware equality, emptiness tests for strings
 * and lists, zero padding, literal splitting, parsing with a fallback, comparing the date part of
 * timestamps, checking mobile-number shape, and decimal formatting for prices and ratings.
 */
package com.norbero.homecare.utils;

import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtil {

	public static boolean eq(String a, String b) {
		// Null equals only null; otherwise String.equals decides.
		return a == null ? b == null : a.equals(b);
	}

	public static boolean eq(int a, int b) {
		return a == b;
	}

	/** null或""时为true */
	public static boolean isNull(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNull(Integer i) {
		return i == null;
	}

	public static boolean isNull(List<?> list) {
		return list == null || list.isEmpty();
	}

	public static boolean isNotNull(String s) {
		return !isNull(s);
	}

	public static boolean isNotNull(List<?> list) {
		return !isNull(list);
	}

	/** 补足两位，如 3 -> "03" */
	public static String format(int i) {
		// Values of two or more digits are unchanged, for example 12 and 123, and -3 gives -3.
		return String.format("%02d", i);
	}

	public static String[] Str2Strs(String s, String separator) {
		// Pattern.quote makes separators such as . or | literal. split drops trailing empty
		// pieces, so "a,b,," with "," gives [a, b].
		return s.split(Pattern.quote(separator));
	}

	/** 不是整数时返回defaultValue */
	public static int Str2int(String s, int defaultValue) {
		try {
			// Catching Exception covers null as well as text such as 4.2, and both give
			// defaultValue. Surrounding spaces are allowed, so " 42 " gives 42.
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/** 两个yyyyMMddHHmmss时间不在同一天时为true */
	public static boolean isOtherDay(String time1, String time2) {
		// Only the yyyyMMdd prefix is compared, so 20240315090000 and 20240316000000 count as
		// different days. A string shorter than 8 characters throws
		// StringIndexOutOfBoundsException.
		return !time1.substring(0, 8).equals(time2.substring(0, 8));
	}

	/** 1开头的11位数字 */
	public static boolean isMobileNum(String s) {
		return s != null && s.matches("1\\d{10}");
	}

	/** 按pattern（如"0.00"）格式化金额，空值或非数字按0 */
	public static String stringToPriceString(String value, String pattern) {
		double d;
		try {
			// Null, blank or non-numeric input falls to 0, so pattern 0.00 yields 0.00. An input
			// of 12.5 yields 12.50.
			d = Double.parseDouble(value.trim());
		} catch (Exception e) {
			d = 0;
		}
		return new DecimalFormat(pattern).format(d);
	}

	/** 评分保留一位小数，空值或非数字时返回s */
	public static String stringToRateString(String value, String s) {
		try {
			// An input of 5 gives 5.0 and 4.67 gives 4.7. Null or non-numeric input reaches the
			// catch and returns s unchanged.
			return new DecimalFormat("0.0").format(Double.parseDouble(value.trim()));
		} catch (Exception e) {
			return s;
		}
	}
}
