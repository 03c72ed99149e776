/*
 * Stateless static helper: the same text and key always give the same output.
 */
package com.gl.app;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Keyed password encoding of the change-password request: the UTF-8 bytes of the text XORed with
 * the UTF-8 bytes of the key (repeated), then Base64. XOR with the same key reverses it.
 */
public class CipherUtil {

	public static String encrypt(String text, String key) {
		byte[] data = text.getBytes(StandardCharsets.UTF_8);
		byte[] k = key.getBytes(StandardCharsets.UTF_8);
		for (int i = 0; i < data.length; i++) {
			// For text "ab" and key "k": 0x61^0x6B = 0x0A and 0x62^0x6B = 0x09, which Base64
			// encodes as "Cgk=".
			data[i] ^= k[i % k.length];
		}
		return Base64.getEncoder().encodeToString(data);
	}
}
