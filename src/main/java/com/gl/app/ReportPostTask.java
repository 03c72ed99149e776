/*
 * Runnable that posts a prepared report body to statistic/report under the current gateway host,
 * app version and brand id. The URL is built when run, not when constructed, so a host change in
 * between is picked up.
 */
package com.gl.app;

import android.content.Context;

import com.cz.yuebo99.R;
import com.quadalor.base.KcHttpTools;

/**
 * Posts an error report (the form body KcCoreService.ReportConfig builds) to the server's
 * statistic/report.
 */
public class ReportPostTask implements Runnable {
	private final String body;
	private final Context context;

	public ReportPostTask(String body, Context context) {
		this.body = body;
		this.context = context;
	}

	@Override
	public void run() {
		KcHttpTools.sendPostRequest(KcHttpTools.getInstance(context).getCurrentAgwHost() + "/" + AppConfig.appVersion + "/"
				+ AppConfig.resources.getString(R.string.brandid) + "/statistic/report", context, body);
	}
}
