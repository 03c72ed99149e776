/*
 * One handler type for two kinds of screen: the constructor that was used decides which field is
 * set, and handleMessage routes each message to that screen's static dispatch.
 */
package com.gl.app;

import android.os.Handler;
import android.os.Message;

import com.quadalor.activity.base.KcBaseActivity;
import com.quadalor.activity.base.KcBaseFrameActivity;
import com.quadalor.activity.base.KcBaseLibActivity;

/**
 * Hands the messages of a screen's handler to that screen's handleBaseMessage.
 */
public class BaseHandler extends Handler {

	private KcBaseFrameActivity frameActivity;
	private KcBaseActivity activity;

	public BaseHandler(KcBaseFrameActivity frameActivity) {
		this.frameActivity = frameActivity;
	}

	public BaseHandler(KcBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Each constructor sets only one field, so a null frame activity means the plain activity
		// constructor was used.
		if (frameActivity != null) {
			KcBaseFrameActivity.dispatchBaseMessage(frameActivity, msg);
		} else {
			KcBaseLibActivity.dispatchBaseMessage(activity, msg);
		}
	}
}
