/*
 * Both calls do nothing here, unlike Umeng's agent, which records events for upload.
 */
package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics service: the app reports its events here and nothing leaves
 * the app.
 */
public class MobclickAgent {

	public static void onError(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
	}
}
