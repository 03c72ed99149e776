/*
 * Adapts org.json's object to a J2ME-style API and holds the conversion that both wrappers share.
 * wrap turns org.json objects and arrays that are read out into this package's types, and unwrap
 * turns them back before they are stored. Typed getters go through get and test the wrapped type,
 * throwing JSONException when it differs. org.json exceptions become JSONException with the same
 * message.
 */
package com.quadalor.json.me;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * J2ME-style JSON object over org.json: nested objects and arrays come back as this package's
 * types, and keys() is an Enumeration.
 */
public class JSONObject {

	final org.json.JSONObject json;

	public JSONObject() {
		json = new org.json.JSONObject();
	}

	public JSONObject(String source) throws JSONException {
		if (source == null) {
			throw new JSONException("null text");
		}
		try {
			json = new org.json.JSONObject(source);
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	JSONObject(org.json.JSONObject json) {
		this.json = json;
	}

	/**
	 * Shares the given org.json instance rather than copying it; values other than org.json
	 * objects and arrays are returned as they are.
	 */
	static Object wrap(Object value) {
		if (value instanceof org.json.JSONObject) {
			return new JSONObject((org.json.JSONObject) value);
		}
		if (value instanceof org.json.JSONArray) {
			return new JSONArray((org.json.JSONArray) value);
		}
		return value;
	}

	static Object unwrap(Object value) {
		if (value instanceof JSONObject) {
			return ((JSONObject) value).json;
		}
		if (value instanceof JSONArray) {
			return ((JSONArray) value).json;
		}
		return value;
	}

	public Object get(String key) throws JSONException {
		try {
			return wrap(json.get(key));
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	/**
	 * Returns toString of whatever is stored, so a number 5 reads as "5" and a nested object as
	 * its JSON text.
	 */
	public String getString(String key) throws JSONException {
		return get(key).toString();
	}

	public int getInt(String key) throws JSONException {
		try {
			return json.getInt(key);
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	public JSONObject getJSONObject(String key) throws JSONException {
		Object value = get(key);
		if (value instanceof JSONObject) {
			return (JSONObject) value;
		}
		throw new JSONException(key + " is not a JSONObject");
	}

	public JSONArray getJSONArray(String key) throws JSONException {
		Object value = get(key);
		if (value instanceof JSONArray) {
			return (JSONArray) value;
		}
		throw new JSONException(key + " is not a JSONArray");
	}

	public boolean has(String key) {
		return json.has(key);
	}

	public JSONObject put(String key, Object value) throws JSONException {
		try {
			json.put(key, unwrap(value));
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
		return this;
	}

	/**
	 * Adapts org.json's key iterator to the Enumeration that J2ME-style code expects; its elements
	 * are the key Strings, in the order org.json's iterator yields them.
	 */
	public Enumeration keys() {
		final Iterator<String> it = json.keys();
		return new Enumeration() {
			public boolean hasMoreElements() {
				return it.hasNext();
			}

			public Object nextElement() {
				return it.next();
			}
		};
	}

	public int length() {
		return json.length();
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
