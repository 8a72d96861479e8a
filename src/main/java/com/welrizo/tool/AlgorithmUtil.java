package com.welrizo.tool;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The login protocol's field encoding (sent with encryption=yes): AES with the protocol's key,
 * then Base64.
 */
public class AlgorithmUtil {
	public static final String AES_KEY = "welrizo-login-16";

	public static String getAESEncode(String content) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			// The key's 16 UTF-8 bytes make an AES-128 key. ECB uses no IV, so the same text
			// always gives the same output.
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes("UTF-8"), "AES"));
			return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
