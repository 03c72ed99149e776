/*
 * Bridges the two contact-list broadcast actions from AppConfig to the contact frame's agent
 * handler, so the list work runs on that handler's thread rather than inside the receiver.
 */
package com.gl.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quadalor.activity.frame.KcContactFrame;

/**
 * Turns the contact-list broadcasts into the frame's messages: 0 refresh, 1 loading.
 */
public class ContactReceiver extends BroadcastReceiver {
	private final KcContactFrame frame;

	public ContactReceiver(KcContactFrame frame) {
		this.frame = frame;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action is ignored; a null action also just falls through, because the constant
		// is on the left of equals.
		if (AppConfig.refreshListAction.equals(intent.getAction())) {
			KcContactFrame.getBaseAgent(frame).sendEmptyMessage(0);
		} else if (AppConfig.loadContentListAction.equals(intent.getAction())) {
			KcContactFrame.getBaseAgent(frame).sendEmptyMessage(1);
		}
	}
}
