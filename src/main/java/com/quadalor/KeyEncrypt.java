/*
 * Signs a request by digesting a prefix of the text, a prefix of the token and the two numbers.
 */
package com.quadalor;

import com.gl.app.PasswordCipher;

/**
 * Signs a request: the hex MD5 of the sign text followed by the server's token and its two
 * numbers (sign_tk, sign_an, sign_kn).
 */
public class KeyEncrypt {

	private static final KeyEncrypt instance = new KeyEncrypt();

	public static KeyEncrypt getInstance() {
		return instance;
	}

	public String encrypt(String text, String tk, int textLen, int an, int kn, int tkLen) {
		// Each length must not exceed its string, or substring throws. For example text "abcd"
		// with textLen 2, tk "xyz" with tkLen 1, an 5 and kn 7 digests "abx57".
		return PasswordCipher.digest(text.substring(0, textLen) + tk.substring(0, tkLen) + an + kn);
	}
}
