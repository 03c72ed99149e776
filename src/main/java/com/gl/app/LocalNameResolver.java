package com.gl.app;

import android.os.Bundle;
import android.os.Message;

import com.gl.softphone.IncallActivity;

/**
 * Looks up the local name for the called number and posts it to the activity's handler.
 */
public class LocalNameResolver implements Runnable {

	final IncallActivity activity;

	public LocalNameResolver(IncallActivity incallActivity) {
		activity = incallActivity;
	}

	@Override
	public void run() {
		String local = PhoneNumberChecker.getLocalName(activity.mCalledNumber, false, activity.mContext);
		// The field is set before posting. The message has what 100 and the key "local".
		activity.mlocalname = local;
		Message msg = activity.mBaseHandler.obtainMessage();
		Bundle data = new Bundle();
		data.putString("local", local);
		msg.setData(data);
		msg.what = 100;
		activity.mBaseHandler.sendMessage(msg);
	}
}
