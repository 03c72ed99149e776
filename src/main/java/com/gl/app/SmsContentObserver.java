/*
 * Watches for SMS changes and fills the bind-phone code field from the newest unread inbox message
 * from one fixed sender. On each change it queries the inbox newest first and takes the first
 * row's body. It extracts a four-digit number through ApiHelper and writes it into the input.
 */
package com.gl.app;

import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import com.quadalor.activity.ui.KcBindPhoneActivity;

public class SmsContentObserver extends ContentObserver {
	final KcBindPhoneActivity activity;
	
	private Cursor cursor = null;

	public SmsContentObserver(final KcBindPhoneActivity activity, Handler handler) {
		super(handler);
		this.activity = activity;
	}
	
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		cursor = activity.managedQuery(
				Uri.parse("content://sms/inbox"), new String[] { "_id",
						"address", "read", "body" }, " address=? and read=?",
				new String[] { "106900000000", "0" }, "_id desc");
		if (cursor != null && cursor.getCount() > 0) {
			ContentValues values = new ContentValues();
			values.put("read", "1");
			// From the cursor's starting position, moveToNext lands on the first row, which is the
			// newest because of the _id desc order.
			cursor.moveToNext();
			int smsbodyColumn = cursor.getColumnIndex("body");
			String smsBody = cursor.getString(smsbodyColumn);
			String verification = ApiHelper.extractNumberOfLength(smsBody,
					4);
			KcBindPhoneActivity.getCodeInput(activity).setText(verification);
		}
		// The cursor is closed here only below API 14; on later versions it stays open and is left
		// to the activity that manages queries made through managedQuery.
		if (cursor != null && Build.VERSION.SDK_INT < 14) {
			cursor.close();
		}
	}
}
