/*
 * Encrypts and decrypts text with AES under one built-in key and carries the ciphertext as Base64
 * text. The two methods invert each other only because both use the same key bytes, mode, padding
 * and UTF-8 encoding.
 */
package com.norbero.homecare.tools;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求与应答的加解密：AES（固定密钥），密文为Base64文本。服务端持有同一密钥。
 */
public class Security {

	private static final String KEY = "NorberoHomeCare1";

	private static final String ALGORITHM = "AES/ECB/PKCS5Padding";

	public static String encrypt(String text) throws Exception {
		// A new Cipher is created on each call, so no instance is shared between callers or
		// threads.
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
		// PKCS5 padding rounds up to whole 16-byte blocks: 5 bytes of text give 16 bytes, which is
		// 24 Base64 characters. NO_WRAP keeps the output on one line.
		return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	public static String decrypt(String text) throws Exception {
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
		// DEFAULT decoding also accepts line breaks. A wrong key or damaged text surfaces as an
		// exception from doFinal.
		return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), "UTF-8");
	}
}
