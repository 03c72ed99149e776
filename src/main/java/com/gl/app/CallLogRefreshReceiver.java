/*
 * Does no work itself: each broadcast only sends empty message 2 to the dial frame's handler, so
 * the rebuild runs on that handler's thread.
 */
package com.gl.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quadalor.activity.frame.KcDialFrame;

/**
 * Receives AppConfig.showCallLogAction (call logs loaded, added or deleted): the frame's message 2
 * rebuilds the recent-calls list and its empty hint.
 */
public class CallLogRefreshReceiver extends BroadcastReceiver {
	final KcDialFrame frame;

	public CallLogRefreshReceiver(KcDialFrame frame) {
		this.frame = frame;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		KcDialFrame.getHandler(frame).sendEmptyMessage(2);
	}
}
