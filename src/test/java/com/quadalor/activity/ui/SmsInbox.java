package com.quadalor.activity.ui;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A text message provider (authority sms; Robolectric has none) holding one unread text from the code sender. */
public class SmsInbox extends ContentProvider {
	/**
	 * Static, so that the instance Robolectric creates returns the text set by receive().
	 */
	static String body;

	/** Puts body in the inbox and tells the observers of content://sms/. */
	static void receive(String text) {
		body = text;
		Robolectric.setupContentProvider(SmsInbox.class, "sms");
		RuntimeEnvironment.getApplication().getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		MatrixCursor c = new MatrixCursor(new String[] { "_id", "address", "read", "body" });
		// Every query, whatever its selection, returns this one unread row, so a repeated query
		// sees the same text.
		c.addRow(new Object[] { 1, "106900000000", "0", body });
		return c;
	}

	public boolean onCreate() { return true; }
	public String getType(Uri uri) { return null; }
	public Uri insert(Uri uri, ContentValues values) { return null; }
	public int delete(Uri uri, String s, String[] a) { return 0; }
	public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
