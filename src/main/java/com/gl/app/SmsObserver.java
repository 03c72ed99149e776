/*
 * A content observer whose only reaction to any change is one info log line; onChange runs on the
 * thread of the handler given to the constructor.
 */
package com.gl.app;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.quadalor.base.CustomLog;

/**
 * Watches the SMS store while a details screen is open; a change is only logged.
 */
public class SmsObserver extends ContentObserver {

	public SmsObserver(Handler handler, Context context) {
		super(handler);
	}

	@Override
	public void onChange(boolean selfChange) {
		CustomLog.i("SmsObserver", "onChange");
	}
}
