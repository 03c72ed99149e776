/*
 * A handler bound to one call screen: a message with what 0 closes that screen through
 * KcCallScreenActivity.finishScreen, and every other message code is ignored.
 */
package com.gl.app;

import android.os.Handler;
import android.os.Message;

import com.quadalor.activity.callBack.KcCallScreenActivity;

/**
 * 回拨界面超时后关闭界面。
 */
public class TimeoutHandler extends Handler {
	final KcCallScreenActivity activity;

	public TimeoutHandler(KcCallScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			KcCallScreenActivity.finishScreen(activity);
		}
	}
}
