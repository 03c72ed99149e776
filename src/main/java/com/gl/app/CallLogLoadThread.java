/*
 * The contacts step runs outside the lock, while the call-log steps hold the class-wide lock, so
 * the call-log steps of two overlapping loads run one after the other.
 */
package com.gl.app;

import android.content.Context;
import android.net.Uri;

import com.quadalor.service.KcCoreService;

/**
 * Loads the contacts and the call logs in the background: the app's own records first (once), then
 * the system's calls made since the last load, then each number's location; the last step tells
 * the recent-calls list to refresh. Loads that overlap run these steps one after another.
 */
public class CallLogLoadThread extends Thread {
	private final Context context;

	public CallLogLoadThread(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		KcCoreService.loadContactsAndLocal(context);
		synchronized (CallLogLoadThread.class) {
			// The app's own table is read only while callLogs is empty, so that step runs once
			// unless the list is emptied again.
			if (KcCoreService.callLogs.size() == 0) {
				KcCoreService.loadCallLogDataMy(context, Uri.parse("content://" + AppConfig.providerAuthority + "/phonecallhistory"));
			}
			KcCoreService.loadSysCallLogData(context);
			KcCoreService.loadSysCallLogLocal(context);
		}
	}
}
