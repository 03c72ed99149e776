/*
 * Reads the active network from ConnectivityManager and reduces it to a yes/no answer or to the
 * app's small network codes; nothing is cached, so each call reflects the state at that moment.
 */
package com.quadalor.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.gl.app.ApiHelper;

/**
 * Network state: whether a connection is up and of which kind.
 */
public class KcNetWorkTools {

	/** Network states that the network-check dialog steps through. */
	public static final int MSG_NONETWORK = 0;
	public static final int MSG_NOLINKNETWORK = 1;
	public static final int MSG_CONVERTNETWORK = 2;

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and no active network both give null, and every caller treats that as
		// offline.
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	/** 1 wifi, 2 3g, 3 gprs, 0 none or another kind. */
	public static int getSelfNetworkType(Context context) {
		NetworkInfo info = activeNetwork(context);
		if (info == null || !info.isConnected()) {
			return 0;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			// Only the listed 2G subtypes count as gprs (3); any other mobile subtype, for example
			// NETWORK_TYPE_LTE, falls to the default and is reported as 3g (2).
			switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return 3;
			default:
				return 2;
			}
		}
		// A connected network that is neither wifi nor mobile, such as ethernet, reports 0, the
		// same as no network.
		return 0;
	}

	/** "wifi", "3g", "gprs" or "", as ApiHelper.getNetworkType names them. */
	public static String getNetMode(Context context) {
		return ApiHelper.getNetworkType();
	}
}
