/*
 * Turns optional reply fields into plain values without throwing, so callers can read any key of
 * any reply.
 */
package com.quadalor.base;

import com.quadalor.json.me.JSONObject;

/**
 * Reads an optional field of a server reply: a missing reply or field reads as "" (or 0).
 */
public class KcJsonTool {

	public static String GetStringFromJSON(JSONObject json, String key) {
		try {
			if (json != null && json.has(key)) {
				return json.get(key).toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static int GetIntegerFromJSON(JSONObject json, String key) {
		try {
			// The string is trimmed and then parsed: " 12 " gives 12, while "", "12.5" or "abc"
			// give 0.
			return Integer.parseInt(GetStringFromJSON(json, key).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
