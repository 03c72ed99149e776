/*
 * Builds the login check url from the current server host, app version and brand id, then fetches
 * it on the calling thread, which blocks until a reply or a timeout.
 */
package com.quadalor.base;

import android.content.Context;

import com.cz.yuebo99.R;
import com.gl.app.AppConfig;
import com.quadalor.json.me.JSONObject;
import com.quadalor.service.KcCoreService;

import java.util.Hashtable;

/**
 * The synchronous login check (account/nobind_login, signed as an anonymous request); the reply
 * or null.
 */
public class KcHttpsClient {

	public static JSONObject GetLoginHttps(Context context, Hashtable<String, String> params) {
		String url = KcHttpTools.getInstance(context).getCurrentAgwHost() + "/" + AppConfig.appVersion + "/"
				+ AppConfig.resources.getString(R.string.brandid) + "/account/nobind_login?"
				+ KcCoreService.returnParamStr(context, params, "key");
		return KcHttpTools.getInstance(context).doGetMethod(url, KcCoreService.isWifi(context));
	}
}
