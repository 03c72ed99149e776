/*
 * Watches the SMS provider: every change notification queries the inbox again, and if an unread
 * message from the fixed sender is found, the code taken from its body goes into the bind-change
 * screen's code field.
 */
package com.gl.app;

import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import com.quadalor.activity.ui.KcbindChangeActivity;

/**
 * 监听短信收件箱，从最新的未读短信中读取验证码。
 *
 */
public class BindChangeSmsObserver extends ContentObserver {

	final KcbindChangeActivity activity;
	/**
	 * Holds the cursor of the last query between calls; each onChange replaces it.
	 */
	private Cursor cursor = null;

	public BindChangeSmsObserver(KcbindChangeActivity kcbindChangeActivity, Handler handler) {
		super(handler);
		activity = kcbindChangeActivity;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// Selects unread inbox messages from the one sender, newest first.
		cursor = activity.managedQuery(Uri.parse("content://sms/inbox"),
				new String[] { "_id", "address", "read", "body" },
				" address=? and read=?",
				new String[] { "106900000000", "0" },
				"_id desc");
		// An empty result, for example when the message is already read or comes from another
		// sender, leaves the field as it was.
		if (cursor != null && cursor.getCount() > 0) {
			ContentValues values = new ContentValues();
			values.put("read", "1");
			// Moves to the first row, which is the newest unread message.
			cursor.moveToNext();
			int smsbodyColumn = cursor.getColumnIndex("body");
			String smsbody = cursor.getString(smsbodyColumn);
			// Takes a number of length 4 from the body and puts it into the code field as is.
			String verificationCode = ApiHelper.extractNumberOfLength(smsbody, 4);
			// setText touches a view, so the handler passed to the constructor must run on the
			// main thread.
			KcbindChangeActivity.getCodeEdit(activity).setText(verificationCode);
		}
		// The cursor is closed here only below API level 14.
		if(Build.VERSION.SDK_INT < 14 && cursor != null) {
			cursor.close();
		}
	}
}
