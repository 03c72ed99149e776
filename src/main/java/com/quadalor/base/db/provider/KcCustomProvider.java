/*
 * Serves the app's tables and one view from a single SQLite database by uri. table() maps the
 * first path segment to a known name, each call runs on that table, and each write then notifies
 * observers of the uri so that open cursors reload. DbHelper creates the database on first open,
 * and the view is computed from the call history each time it is read.
 */
package com.quadalor.base.db.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The app's own data (content://<AppConfig.providerAuthority>/<table>): its call history, notices,
 * click records, more-apps list, and the common contacts (a view: the numbers called most).
 */
public class KcCustomProvider extends ContentProvider {

	/**
	 * The only names table() accepts; a new table needs both an entry here and its CREATE
	 * statement in onCreate.
	 */
	private static final String[] TABLES = { "phonecallhistory", "notice", "kcaction", "moreapp", "commoncontact" };

	private SQLiteOpenHelper helper;

	/** The database file and its tables. */
	private static class DbHelper extends SQLiteOpenHelper {
		DbHelper(Context context) {
			// Uses the file kc_custom.db at schema version 1; onCreate runs only when that file
			// does not exist yet.
			super(context, "kc_custom.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE phonecallhistory (_id INTEGER PRIMARY KEY AUTOINCREMENT, calltimestamp INTEGER,"
					+ " callname TEXT, callnumber TEXT, calllocal TEXT, calltimelength TEXT, callmoney TEXT, calltype TEXT,"
					+ " directCall INTEGER DEFAULT 0)");
			db.execSQL("CREATE TABLE notice (_id INTEGER PRIMARY KEY AUTOINCREMENT, messageid TEXT, messagebody TEXT,"
					+ " messagetype TEXT, messagebuttontext TEXT, messagelink TEXT, messagelinktype TEXT, messagetitle TEXT,"
					+ " messagetime TEXT)");
			db.execSQL("CREATE TABLE kcaction (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, actionid TEXT,"
					+ " categoryid TEXT, status TEXT)");
			db.execSQL("CREATE TABLE moreapp (_id INTEGER PRIMARY KEY AUTOINCREMENT, groupid INTEGER, groupname TEXT,"
					+ " groupimg TEXT, selected TEXT, name TEXT, icon TEXT, type TEXT, target TEXT, downurl TEXT,"
					+ " pkgversion TEXT, des TEXT, tips TEXT, userappflag TEXT, apptypeflag TEXT)");
			// Yields one row per called number whose name differs from the number: _id is the
			// latest call row, calltimes counts the calls, and callname comes from that latest row
			// by SQLite's rule for a single MAX; rows 4, 7 and 9 for one number give _id 9 and
			// calltimes 3. As a view it takes no writes.
			db.execSQL("CREATE VIEW commoncontact AS SELECT MAX(_id) AS _id, callname, callnumber, COUNT(*) AS calltimes"
					+ " FROM phonecallhistory WHERE callname <> callnumber GROUP BY callnumber");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	@Override
	public boolean onCreate() {
		// The helper opens the database lazily, on the first query or write, not here.
		helper = new DbHelper(getContext());
		return true;
	}

	private static String table(Uri uri) {
		// Only the first segment counts: .../kcaction/5 maps to kcaction and the 5 is ignored, so
		// no call targets a single row by its id; an unknown or empty path throws
		// IllegalArgumentException.
		String table = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
		for (String t : TABLES) {
			if (t.equals(table)) {
				return t;
			}
		}
		throw new IllegalArgumentException("Unknown uri " + uri);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null,
				sortOrder);
		// Ties the cursor to this uri, so the notifyChange calls in the writes below make it
		// reload.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = helper.getWritableDatabase().insert(table(uri), null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		// SQLite's insert returns -1 on failure, which becomes a null uri; otherwise the new row
		// id is appended to the uri.
		return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
		// Observers are notified even when no row was deleted.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		// Every table is reported as a directory type, because no uri here names a single row.
		return "vnd.android.cursor.dir/" + table(uri);
	}
}
