/*
 * Only the ringing state is acted on; idle and offhook changes send no message, and the hangup
 * itself is left to whoever owns the handler.
 */
package com.gl.app;

import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

/**
 * 直拨通话中有手机来电时通知通话界面（消息 1）挂断该来电。
 */
public class DirectIncomingCallListener extends PhoneStateListener {
	private final Handler handler;

	public DirectIncomingCallListener(ITelephony phone, Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		if (state == TelephonyManager.CALL_STATE_RINGING) {
			handler.sendEmptyMessage(1);
		}
	}
}
