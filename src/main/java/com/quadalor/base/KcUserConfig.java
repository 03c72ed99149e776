/*
 * Wraps one private SharedPreferences file in typed setters and getters, so every setting shares
 * one file and one key space. Each call fetches the preferences again through the context it is
 * given, so any context of the app will do. It also holds process-wide state that is never stored:
 * a balance-change flag and time, the SDK level and a shared thread pool.
 */
package com.quadalor.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's settings, all kept in the SharedPreferences file "PREFS_KC2011". A missing string
 * reads as "".
 */
public class KcUserConfig {

	public static final String PREFS_NAME = "PREFS_KC2011";

	/**
	 * Names of keys in the file; each must be written with the setData overload of its type and
	 * read back with the getter of that same type.
	 */
	public static final String JKEY_FIRST_START = "jkey_first_start";
	public static final String JKEY_SETTING_KEYPAD_TONE = "jkey_setting_keypad_tone";
	public static final String JKEY_SETTING_AUTO_ANSWER = "jkey_setting_auto_answer";
	public static final String JKEY_REPORT_CONFIGSIZE = "jkey_report_configsize";
	public static final String JKEY_REPORT_CONFIGFLAG = "jkey_report_configflag";
	public static final String JKEY_ISLOGOUTBUTTON = "jkey_islogoutbutton";
	public static final String JKEY_URL_TARIFF = "jkey_url_tariff";
	public static final String JKEY_URL_HELP = "jkey_url_help";
	public static final String JKEY_URL_CHARGE = "jkey_url_charge";
	public static final String JKEY_LOGIN_SUCCTIME = "jkey_login_succtime";
	public static final String JKEY_AGREE_SERVISE = "jkey_agree_servise";
	public static final String JKEY_AD_SWITCH = "jkey_ad_switch";
	public static final String JKEY_AD_CLOSE_TIME = "jkey_ad_close_time";

	/**
	 * These two live only in memory and return to false and 0 whenever the process restarts.
	 */
	public static boolean isChangeBalance = false;
	public static long changeBalanceTime = 0;
	/**
	 * Read once when the class loads; it is the level of the running system.
	 */
	public static int SDK_VERSON = Build.VERSION.SDK_INT;
	/**
	 * Three worker threads shared by the whole app; further tasks wait in the pool's unbounded
	 * queue and are not rejected.
	 */
	public static ExecutorService fixedThreadPool = Executors.newFixedThreadPool(3);

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void setData(Context context, String key, String value) {
		// commit writes to disk synchronously on the calling thread, and its success result is
		// dropped; each setter commits its own edit, so setting several keys costs one write each.
		prefs(context).edit().putString(key, value).commit();
	}

	public static void setData(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static void setData(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static void setData(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).commit();
	}

	public static String getDataString(Context context, String key) {
		return getDataString(context, key, "");
	}

	public static String getDataString(Context context, String key, String defValue) {
		// Reading a key that was stored with another type throws ClassCastException and does not
		// return the default.
		return prefs(context).getString(key, defValue);
	}

	public static boolean getDataBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static int getDataInt(Context context, String key) {
		return getDataInt(context, key, 0);
	}

	public static int getDataInt(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	/** An account is kept when both its id and its password are stored. */
	public static boolean checkHasAccount(Context context) {
		// Both stored values must be non-empty; if either one is missing or "", there is no
		// account.
		return getDataString(context, "PREFS_ID_OF_KC").length() > 0
				&& getDataString(context, "PREFS_PASSWORD_OF_KC").length() > 0;
	}
}
