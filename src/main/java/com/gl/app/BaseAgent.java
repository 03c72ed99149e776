/*
 * Handler on the creating thread's looper that passes every message unchanged to
 * KcBaseFrame.dispatchMessage for the frame given at construction.
 */
package com.gl.app;

import android.os.Handler;
import android.os.Message;

import com.quadalor.activity.base.KcBaseFrame;

/**
 * A tab's handler: hands its messages to the tab's handleMessage.
 */
public class BaseAgent extends Handler {

	private final KcBaseFrame frame;

	public BaseAgent(KcBaseFrame frame) {
		this.frame = frame;
	}

	@Override
	public void handleMessage(Message msg) {
		KcBaseFrame.dispatchMessage(frame, msg);
	}
}
