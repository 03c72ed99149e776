/*
 * Tab fragments extend this class and override handleMessage to take messages. They must assign
 * context themselves, since nothing here sets it. The BaseAgent is created with the fragment when
 * the fragment is constructed.
 */
package com.quadalor.activity.base;

import android.content.Context;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.gl.app.BaseAgent;

/**
 * Base of the main screen's tabs: the context and a handler whose messages reach handleMessage.
 */
public class KcBaseFrame extends Fragment {

	protected Context context;

	protected BaseAgent baseHelper = new BaseAgent(this);

	protected void handleMessage(Message msg) {
	}

	/** Lets the handler in com.gl.app reach the protected hook. */
	public static void dispatchMessage(KcBaseFrame frame, Message msg) {
		frame.handleMessage(msg);
	}
}
