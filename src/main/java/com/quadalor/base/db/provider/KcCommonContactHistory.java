/*
 * Reloads the shared COMMON_CONTACTLIST from the provider's commoncontact view and turns each row
 * into a contact item.
 */
package com.quadalor.base.db.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.gl.app.AppConfig;
import com.quadalor.item.KcContactItem;
import com.quadalor.service.KcCoreService;

/**
 * 常用联系人: the named numbers called most often (view commoncontact over the call history).
 */
public class KcCommonContactHistory {

	public static void selectContact(Context context) {
		Uri uri = Uri.parse("content://" + AppConfig.providerAuthority + "/commoncontact");
		Cursor cursor = null;
		try {
			// Puts the most-called numbers first and breaks ties by the latest call; the "limit 5"
			// rides on the ORDER BY clause, so at most five rows come back.
			cursor = context.getContentResolver().query(uri, null, null, null, "calltimes desc, _id desc limit 5");
			// The list is cleared before reading, so a null cursor leaves it empty and a failure
			// partway leaves it only partly filled.
			KcCoreService.COMMON_CONTACTLIST.clear();
			while (cursor != null && cursor.moveToNext()) {
				KcContactItem item = new KcContactItem();
				item.contactName = item.name = item.displayName = cursor.getString(cursor.getColumnIndex("callname"));
				item.phoneNum = item.phoneNumber = cursor.getString(cursor.getColumnIndex("callnumber"));
				// numbers is the same list object as phoneNumList, so the number shows under every
				// list alias.
				item.numbers.add(item.phoneNumber);
				KcCoreService.COMMON_CONTACTLIST.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
