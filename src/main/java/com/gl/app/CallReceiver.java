/*
 * Ignores the intent's content: every delivery, a repeated one included, calls requestCall on the
 * call screen the receiver was built with.
 */
package com.gl.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quadalor.activity.callBack.KcCallScreenActivity;

/**
 * 回拨界面显示后收到 AppConfig.dialCallReceiverAction 广播时发起回拨请求。
 */
public class CallReceiver extends BroadcastReceiver {
	final KcCallScreenActivity activity;

	public CallReceiver(KcCallScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.requestCall();
	}
}
