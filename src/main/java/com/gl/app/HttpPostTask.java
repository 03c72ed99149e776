/*
 * Sends a POST body to a URL on a worker thread. When the JSON reply's result field is anything
 * other than "0", it passes the same URL and body to KcCoreService.requstServiceMethod. A failed
 * request or a reply without result throws, and the exception is only printed, so no forwarding
 * follows.
 */
package com.gl.app;

import android.content.Context;

import com.quadalor.base.CustomLog;
import com.quadalor.base.KcHttpTools;
import com.quadalor.json.me.JSONObject;
import com.quadalor.service.KcCoreService;

public class HttpPostTask implements Runnable {

	private final Context context;
	private final String url;
	private final String postBody;

	public HttpPostTask(Context context, String url, String postBody) {
		this.context = context;
		this.url = url;
		this.postBody = postBody;
	}

	@SuppressWarnings("static-access")
	@Override
	public void run() {
		try {
			JSONObject json = KcHttpTools.getInstance(context).sendPostRequest(url, context, postBody);
			CustomLog.i("KcCoreService", "SendRequestUrl=" + url);
			String error = json.getString("result");
			CustomLog.i("KcCoreService", "SendRequestresult=" + error);
			if (!error.equals("0") || error.equals("1")) {
				KcCoreService.requstServiceMethod(context, url, postBody);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
