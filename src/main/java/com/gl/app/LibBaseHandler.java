/*
 * Handler that holds its activity strongly and passes every message, whatever its what value, to
 * the static dispatchBaseMessage. This runs on the thread of the looper the handler was created
 * on.
 */
package com.gl.app;

import android.os.Handler;
import android.os.Message;

import com.quadalor.activity.base.KcBaseLibActivity;

/**
 * Hands the messages of a KcBaseLibActivity's handler to its handleBaseMessage.
 */
public class LibBaseHandler extends Handler {

	private final KcBaseLibActivity activity;

	public LibBaseHandler(KcBaseLibActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		KcBaseLibActivity.dispatchBaseMessage(activity, msg);
	}
}
