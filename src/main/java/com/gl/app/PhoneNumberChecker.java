/*
 * Finds where a phone number belongs from one prefix table, loaded lazily from assets, and one
 * mobile lookup. Both are held in static fields for the life of the process. isValidFixedNumber
 * reuses the same table to check a landline's shape.
 */
package com.gl.app;

import android.content.Context;

import com.quadalor.KcApplication;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import me.ihxq.projects.pna.PhoneNumberInfo;
import me.ihxq.projects.pna.PhoneNumberLookup;

/**
 * 号码归属地: looks a number's area code up in the table shipped as assets/phone_location.properties
 * (the longest prefix found wins), and a mobile number up in the phone-number-geo library.
 */
public class PhoneNumberChecker {
	private static Properties locations;
	private static PhoneNumberLookup mobiles;

	/**
	 * Synchronized so two threads cannot build the table at once. A failed read still caches an
	 * empty table, so every prefix lookup misses until reload is passed.
	 */
	private static synchronized Properties getLocations(Context context) {
		if (locations == null) {
			locations = new Properties();
			try {
				InputStream in = context.getAssets().open("phone_location.properties");
				locations.load(new InputStreamReader(in, "UTF-8"));
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return locations;
	}

	/**
	 * @param reload true reads the table again
	 * @return 归属地, "" when the number is in neither the table nor the mobile prefixes
	 */
	public static String getNumberLocation(String number, boolean reload, Context context) {
		if (number == null) {
			return "";
		}
		if (reload) {
			locations = null;
		}
		Properties table = getLocations(context);
		String digits = ApiHelper.normalizePhoneNumber(number.replaceAll("[^0-9]", ""));
		// Example: for digits "12345678" the keys tried are "1234567", "123456", "12345", "1234"
		// and "123". Fewer than 3 digits skips the table entirely.
		for (int len = Math.min(7, digits.length()); len >= 3; len--) {
			String location = table.getProperty(digits.substring(0, len));
			if (location != null) {
				return location;
			}
		}
		if (mobiles == null) {
			mobiles = new PhoneNumberLookup();
		}
		// lookup returns an Optional, so a number the library does not know yields "".
		PhoneNumberInfo info = mobiles.lookup(digits).orElse(null);
		return info == null ? "" : info.getAttribution().getCity();
	}

	/** 固话: a known area code followed by a 7- or 8-digit number. */
	public static boolean isValidFixedNumber(String number) {
		Properties table = getLocations(KcApplication.getContext());
		// The 4-digit prefix is tried first and the first known code decides. So a known 4-digit
		// code followed by 9 digits returns false even if its 3-digit prefix would fit. Separators
		// are not stripped here.
		for (int len = 4; len >= 3; len--) {
			if (number.length() > len && table.containsKey(number.substring(0, len))) {
				int rest = number.length() - len;
				return rest == 7 || rest == 8;
			}
		}
		return false;
	}
}
