/*
 * Runnable that logs the start of a thread and forwards its stored URL, parameter table, tag and
 * key unchanged to KcCoreService.requstServiceMethod. All the work and any handling of the result
 * happen there, and the task keeps no state beyond its constructor arguments.
 */
package com.gl.app;

import android.content.Context;

import com.quadalor.base.BaseRunable;
import com.quadalor.base.CustomLog;
import com.quadalor.service.KcCoreService;

import java.util.Hashtable;

public class ServiceRequestTask extends BaseRunable {
	private final Context context;
	private final String url;
	private final Hashtable params;
	private final String requestTag;
	private final String requestKey;

	public ServiceRequestTask(Context context, String url, Hashtable params, String requestTag, String requestKey) {
		this.context = context;
		this.url = url;
		this.params = params;
		this.requestTag = requestTag;
		this.requestKey = requestKey;
	}

	@Override
	public void run() {
		CustomLog.i("KcCoreService", "启动新的一个线程b ");
		KcCoreService.requstServiceMethod(context, url, params, requestTag, requestKey);
	}

}
