/*
 * Call-state listener that keeps a shared static flag saying whether the ringing call was
 * answered, and tells the callback screen's handler whenever a call rings.
 */
package com.gl.app;

import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;
import com.quadalor.activity.callBack.KcCallScreenActivity;

/**
 * 回拨请求成功后监听来电：响铃时通知回拨界面自动接听（消息 23），接通后记下已接听。
 * The answering itself goes through AutoAnswerHelper, so the telephony handle is not needed here.
 */
public class PhoneStateHandler extends PhoneStateListener {
	private final Handler handler;

	public PhoneStateHandler(ITelephony telephony, Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		// Each ring resets the flag and posts 23 again, and off-hook sets it. Idle leaves the flag
		// unchanged, so after a hang-up it keeps its last value.
		if (state == TelephonyManager.CALL_STATE_RINGING) {
			KcCallScreenActivity.autoAnswerDone = false;
			handler.sendEmptyMessage(23);
		} else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
			KcCallScreenActivity.autoAnswerDone = true;
		}
	}
}
