/*
 * Runnable that looks up the location of a called number and posts it to a screen's handler as
 * message what 100, with the result under "local". When built from the in-call screen, it also
 * stores the result in that screen's mlocalname. When built from the call-back screen, activity is
 * null and only the message is sent. The number, context and handler are captured at construction,
 * so later changes on the screen are not seen.
 */
package com.gl.app;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.gl.softphone.IncallActivity;
import com.quadalor.activity.callBack.KcCallScreenActivity;

public class LocalNameResolver implements Runnable {

	final IncallActivity activity;
	private final String number;
	private final Context context;
	private final Handler handler;

	public LocalNameResolver(IncallActivity incallActivity) {
		activity = incallActivity;
		number = incallActivity.mCalledNumber;
		context = incallActivity.mContext;
		handler = incallActivity.mBaseHandler;
	}

	/** The call-back screen sets its local name from the message. */
	public LocalNameResolver(KcCallScreenActivity callScreenActivity) {
		activity = null;
		number = KcCallScreenActivity.getCalledNumber(callScreenActivity);
		context = KcCallScreenActivity.getContext(callScreenActivity);
		handler = KcCallScreenActivity.getBaseHandler(callScreenActivity);
	}

	@Override
	public void run() {
		// Runs on whatever thread calls run, while the handler delivers the message on its own
		// looper.
		String local = PhoneNumberChecker.getNumberLocation(number, false, context);
		if (activity != null) {
			activity.mlocalname = local;
		}
		Message msg = handler.obtainMessage();
		Bundle data = new Bundle();
		data.putString("local", local);
		msg.setData(data);
		msg.what = 100;
		handler.sendMessage(msg);
	}
}
