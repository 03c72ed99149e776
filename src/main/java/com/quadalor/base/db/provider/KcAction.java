package com.quadalor.base.db.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.gl.app.AppConfig;
import com.quadalor.json.me.JSONArray;
import com.quadalor.json.me.JSONObject;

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
		context.getContentResolver().delete(uri(), null, null);
	}

	/** The stored clicks as a JSON array of {type, id, categoryid, status}; "" when there are none. */
	public static String getActionInfo(Context context) {
		JSONArray list = new JSONArray();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri(), null, null, null, "_id");
			while (cursor != null && cursor.moveToNext()) {
				JSONObject action = new JSONObject();
				action.put("type", cursor.getString(cursor.getColumnIndex("type")));
				action.put("id", cursor.getString(cursor.getColumnIndex("actionid")));
				action.put("categoryid", cursor.getString(cursor.getColumnIndex("categoryid")));
				action.put("status", cursor.getString(cursor.getColumnIndex("status")));
				list.put(action);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list.length() == 0 ? "" : list.toString();
	}
}
