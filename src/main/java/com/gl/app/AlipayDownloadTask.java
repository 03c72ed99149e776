/*
 * run reads the url stored in KcUserConfig under DfineAlipayDownUrl when it runs, not at
 * construction, so a url saved later is still used, and passes it with the context to
 * KcCoreService.getDownLoadFile.
 */
package com.gl.app;

import android.content.Context;

import com.quadalor.base.KcUserConfig;
import com.quadalor.service.KcCoreService;

/**
 * Fetches the payment plugin APK named by the boot config (pref DfineAlipayDownUrl) into
 * KcCoreService.SavePath, unless it is already there.
 */
public class AlipayDownloadTask implements Runnable {
	final KcCoreService service;
	private final Context context;

	public AlipayDownloadTask(KcCoreService service, Context context) {
		this.service = service;
		this.context = context;
	}

	public void run() {
		KcCoreService.getDownLoadFile(KcUserConfig.getDataString(context, "DfineAlipayDownUrl"), false, context);
	}
}
