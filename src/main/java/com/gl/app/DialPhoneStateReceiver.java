/*
 * Watches phone-state broadcasts after a dial pad call and starts the call-log service each time
 * the state extra reports idle.
 */
package com.gl.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.quadalor.activity.frame.KcDialFrame;

/**
 * Registered when the dial pad places a call: once the phone is idle again, the call logs are
 * reloaded so the recent-calls list gets the new call.
 */
public class DialPhoneStateReceiver extends BroadcastReceiver {
	final KcDialFrame frame;

	public DialPhoneStateReceiver(KcDialFrame frame) {
		this.frame = frame;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Ringing and offhook are ignored; because the comparison starts from the constant, a
		// missing extra simply counts as not idle.
		if (TelephonyManager.EXTRA_STATE_IDLE.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
			ApiHelper.startCallLogService(context);
		}
	}
}
