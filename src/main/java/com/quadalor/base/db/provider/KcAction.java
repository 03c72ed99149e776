/*
 * Adds a click record to, or empties, the kcaction table of the app's own provider; the uri is
 * rebuilt from AppConfig.providerAuthority on every call.
 */
package com.quadalor.base.db.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.gl.app.AppConfig;

/**
 * The clicks on the server's links (table kcaction), kept until the server has taken them.
 */
public class KcAction {

	private static Uri uri() {
		return Uri.parse("content://" + AppConfig.providerAuthority + "/kcaction");
	}

	public static void insertAction(int type, String id, String categoryId, String status, Context context) {
		ContentValues values = new ContentValues();
		values.put("type", type);
		values.put("actionid", id);
		values.put("categoryid", categoryId);
		values.put("status", status);
		context.getContentResolver().insert(uri(), values);
	}

	public static void deleteActionInfo(Context context) {
		// A null selection deletes every row, whatever its status.
		context.getContentResolver().delete(uri(), null, null);
	}
}
