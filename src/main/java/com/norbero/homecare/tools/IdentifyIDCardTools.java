/*
 * Validates an 18-character ID number in three stages: its shape, then a weighted check character
 * over the first 17 digits, then a birth date that must parse strictly, be 1900 or later and not
 * lie in the future.
 */
package com.norbero.homecare.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 18位居民身份证号校验（GB 11643）
 */
public class IdentifyIDCardTools {

	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";

	public static boolean IDCardValidate(String id) {
		if (!id.matches("\\d{17}[0-9Xx]")) return false;
		int sum = 0;
		for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * WEIGHTS[i];
		// For 220102198001011234 the weighted sum is 140 and 140 % 11 = 8. CHECK_CODES[8] is '4',
		// which matches the last character. The same number ending in 5 fails here.
		if (CHECK_CODES.charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) return false;
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// With strict parsing, an impossible date such as 19800230 throws ParseException and gives
		// false, instead of rolling over into March.
		format.setLenient(false);
		try {
			return Integer.parseInt(id.substring(6, 10)) >= 1900 && !format.parse(id.substring(6, 14)).after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}
}
