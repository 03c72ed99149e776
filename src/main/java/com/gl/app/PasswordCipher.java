/*
 * Stateless static helpers that both read the input as UTF-8 bytes, so a null argument throws
 * NullPointerException.
 */
package com.gl.app;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

/**
 * The password encodings of the server protocol: encrypt is the reversible form a password is
 * sent in, digest the hex MD5 the request signature uses.
 */
public class PasswordCipher {

	public static String encrypt(String password) {
		return Base64.getEncoder().encodeToString(password.getBytes(StandardCharsets.UTF_8));
	}

	public static String digest(String text) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : hash) {
				// Each byte is masked to 0–255 and written as two lowercase hex digits. So 0x0a
				// gives "0a", and the 16-byte hash always becomes 32 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
