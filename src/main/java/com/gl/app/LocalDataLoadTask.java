/*
 * Runnable that calls the two location loaders one after the other on the thread that runs it. An
 * exception from the contact load stops the call-log load.
 */
package com.gl.app;

import android.content.Context;

import com.quadalor.service.KcCoreService;

/**
 * 加载号码归属地: the locations of the contacts' numbers and of the call-log numbers.
 */
public class LocalDataLoadTask implements Runnable {
	private final Context context;

	public LocalDataLoadTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		KcCoreService.loadContactLocal(context);
		KcCoreService.loadSysCallLogLocal(context);
	}
}
