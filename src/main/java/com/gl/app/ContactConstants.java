/*
 * Holds only static fields: the labels and file names are constants, while moRegister, the push
 * arrays, matchedContacts and dialNumber can be replaced by any class at run time.
 */
package com.gl.app;

import com.quadalor.json.me.JSONArray;

import java.util.ArrayList;

/**
 * Values shared between screens: the labels of the two placeholder rows of a search with no match,
 * the preference file names, the push hosts from the server config and the dial pad hand-offs.
 */
public class ContactConstants {
	public static final String NEW_CONTACT = "新建联系人";
	public static final String ADD_TO_EXISTING_CONTACT = "添加到已有联系人";
	public static final String payInfoPrefsName = "PREFS_PAY_INFO";
	public static final String favourablePrefsName = "PREFS_FAVOURABLE";
	/** config.properties "moRegister". */
	public static String moRegister = "yes";
	/**
	 * Null until something assigns them from the server config.
	 */
	public static JSONArray pushIps;
	public static JSONArray pushPorts;
	/** The dial pad's T9 results. */
	public static ArrayList matchedContacts = new ArrayList();
	/** A number handed to the dial pad; "" when there is none. */
	public static String dialNumber = "";
}
