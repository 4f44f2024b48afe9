/*
 * Hashes UTF-8 text with MD5 and renders the 16 digest bytes as 32 lowercase hex characters.
 */
package com.norbero.homecare.tools;

import java.security.MessageDigest;

public class Md5 {

	/**
	 * UTF-8文本的MD5，小写十六进制
	 */
	public static String encrypt(String text) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
			// Masking with 0xff gives a value from 0 to 255, so every byte prints as exactly two
			// digits; a byte of -1 becomes ff.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
