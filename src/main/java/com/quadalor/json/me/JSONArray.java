/*
 * Adapts org.json's array to a J2ME-style API. Every value read passes through JSONObject.wrap and
 * every value put passes through JSONObject.unwrap, so callers see only this package's types while
 * org.json holds the data. Each org.json exception is rethrown as this package's checked
 * JSONException with the same message.
 */
package com.quadalor.json.me;

/**
 * J2ME-style JSON array over org.json; elements that are objects or arrays come back as this
 * package's types.
 */
public class JSONArray {

	final org.json.JSONArray json;

	public JSONArray() {
		json = new org.json.JSONArray();
	}

	public JSONArray(String source) throws JSONException {
		if (source == null) {
			throw new JSONException("null text");
		}
		try {
			json = new org.json.JSONArray(source);
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	JSONArray(org.json.JSONArray json) {
		this.json = json;
	}

	public int length() {
		return json.length();
	}

	public Object get(int index) throws JSONException {
		try {
			return JSONObject.wrap(json.get(index));
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	/**
	 * Any element, including a number or a nested object, is turned into text with toString rather
	 * than rejected.
	 */
	public String getString(int index) throws JSONException {
		return get(index).toString();
	}

	public JSONObject getJSONObject(int index) throws JSONException {
		Object value = get(index);
		if (value instanceof JSONObject) {
			return (JSONObject) value;
		}
		throw new JSONException(index + " is not a JSONObject");
	}

	public JSONArray put(Object value) {
		json.put(JSONObject.unwrap(value));
		return this;
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
