package com.gl.app;

import com.quadalor.activity.ui.KcSettingActivity;

/**
 * Clears old call logs through ApiHelper on whatever thread runs it.
 */
public class ClearCacheRunnable implements Runnable {
	final KcSettingActivity activity;
	
	public ClearCacheRunnable(KcSettingActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
					ApiHelper
							.cleanOldCallLogs(KcSettingActivity
									.getActivityContext(activity));
	}

}
