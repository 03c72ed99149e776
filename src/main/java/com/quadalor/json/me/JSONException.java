/*
 * A checked exception, so every parse or lookup here must be caught or declared.
 */
package com.quadalor.json.me;

/**
 * Thrown when a JSON text can't be parsed or a requested value is missing or of another type.
 */
public class JSONException extends Exception {

	public JSONException(String message) {
		super(message);
	}
}
