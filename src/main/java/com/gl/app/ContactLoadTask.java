/*
 * run builds a fresh list on the calling thread, using KcCoreService._id_map as the index by
 * contact id, then fills in company and job title, sorts the list, publishes it and starts the
 * location lookup. CONTACTLIST is assigned only once the list is complete.
 */
package com.gl.app;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.quadalor.base.CustomLog;
import com.quadalor.item.KcContactItem;
import com.quadalor.service.KcCoreService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 加载通讯录: reads the address book's phone rows into KcCoreService.CONTACTLIST, one item per
 * contact, sorted by index letter. The search pinyin comes from the rows' sort key, which a Chinese
 * system fills with the pinyin of each character ("ZHANG 张 SAN 三"); it is kept as T9 digits.
 * Then the numbers' locations are read, which refreshes the list.
 */
public class ContactLoadTask implements Runnable {
	private final Context context;
	private final int infoNum;
	private final long startTime;

	public ContactLoadTask(Context context, int infoNum, long startTime) {
		this.context = context;
		this.infoNum = infoNum;
		this.startTime = startTime;
	}

	@Override
	public void run() {
		KcCoreService.sendSpecialBroadcast(context, AppConfig.loadContentListAction);
		ArrayList list = new ArrayList();
		HashMap map = KcCoreService._id_map;
		// Clearing the shared map first keeps items from an earlier load from taking this load's
		// numbers.
		map.clear();
		Cursor cursor = null;
		try {
			cursor = KcCoreService.getallContacts(context);
			// getColumnIndex gives -1 for a missing column, and the contact name is then used in
			// place of the sort key.
			int sortKeyIndex = cursor.getColumnIndex("sort_key");
			while (cursor.moveToNext()) {
				String contactId = cursor.getString(cursor.getColumnIndex("contact_id"));
				String number = cursor.getString(cursor.getColumnIndex("data1"));
				if (number == null) {
					continue;
				}
				// Spaces and dashes are removed, so "123-45 67" and "1234567" count as one number.
				number = number.replaceAll("[ -]", "");
				KcContactItem item = (KcContactItem) map.get(contactId);
				// The cursor has one row for each phone number, so a contact with two numbers
				// arrives twice; only the first row creates the item and sets its name, pinyin and
				// main number.
				if (item == null) {
					item = new KcContactItem();
					item.contactId = contactId;
					String name = cursor.getString(cursor.getColumnIndex("display_name"));
					item.contactName = item.name = item.displayName = (name == null ? number : name);
					String sortKey = sortKeyIndex < 0 ? null : cursor.getString(sortKeyIndex);
					setPinyin(item, sortKey == null ? item.contactName : sortKey);
					item.phoneNum = item.phoneNumber = number;
					map.put(contactId, item);
					list.add(item);
				}
				if (!item.phoneNumList.contains(number)) {
					item.phoneNumList.add(number);
				}
				// summary is rebuilt on every row, so it ends with all the numbers, for example
				// "Zhang San [123, 456]".
				item.summary = item.contactName + " " + item.phoneNumList;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		loadOrganizations(map);
		Collections.sort(list, new Comparator() {
			public int compare(Object o1, Object o2) {
				KcContactItem c1 = (KcContactItem) o1, c2 = (KcContactItem) o2;
				// "#" sorts before "A", so contacts without a Latin first letter come first; ties
				// are ordered by pinyin, ignoring case.
				int result = c1.letter.compareTo(c2.letter);
				return result != 0 ? result : c1.displayPinyin.compareToIgnoreCase(c2.displayPinyin);
			}
		});
		KcCoreService.CONTACTLIST = list;
		KcCoreService.isloadContact = false;
		CustomLog.i("ContactLoadTask", infoNum + ": " + list.size() + " contacts, " + (System.currentTimeMillis() - startTime) + " ms");
		KcCoreService.loadContactLocal(context);
	}

	/** 公司和职位 */
	private void loadOrganizations(HashMap map) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
					new String[] { "contact_id", "data1", "data4" }, ContactsContract.Data.MIMETYPE + "=?",
					new String[] { ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE }, null);
			// Organization rows keep the company in data1 and the title in data4; rows for
			// contacts that have no phone number find no item and are skipped.
			while (cursor != null && cursor.moveToNext()) {
				KcContactItem item = (KcContactItem) map.get(cursor.getString(0));
				if (item != null) {
					item.company = cursor.getString(1);
					item.position = cursor.getString(2);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/** Latin words of the sort key: letters, T9 digits, initials and the index letter. */
	private static void setPinyin(KcContactItem item, String sortKey) {
		StringBuilder letters = new StringBuilder();
		StringBuilder digits = new StringBuilder();
		StringBuilder initials = new StringBuilder();
		// Only Latin letters and digits are kept in each word, so Chinese characters drop out and
		// "ZHANG 张 SAN 三" keeps ZHANG and SAN.
		for (String word : sortKey.split(" ")) {
			word = word.replaceAll("[^A-Za-z0-9]", "");
			if (word.length() > 0) {
				String t9 = toT9(word);
				letters.append(word);
				digits.append(t9);
				initials.append(t9.charAt(0));
			}
		}
		// For "ZHANG 张 SAN 三" this gives displayPinyin ZHANGSAN, fullPinyin 94264726 and
		// shortPinyin 97.
		item.displayPinyin = letters.toString();
		item.fullPinyin = digits.toString();
		item.shortPinyin = initials.toString();
		// A name with no Latin letters, or one that starts with a digit, gets the index letter
		// "#".
		char first = letters.length() > 0 ? Character.toUpperCase(letters.charAt(0)) : '#';
		item.letter = item.firstLetter = (first >= 'A' && first <= 'Z') ? String.valueOf(first) : "#";
	}

	private static String toT9(String word) {
		StringBuilder t9 = new StringBuilder();
		for (char c : word.toCharArray()) {
			char digit = c;
			for (int i = 0; i < CharCodes.letterGroups.length; i++) {
				// Characters that are in no group, such as digits, stay as they are; each letter
				// is in only one group, so at most one match sets it.
				if (CharCodes.letterGroups[i].indexOf(c) >= 0) {
					digit = (char) ('2' + i);
				}
			}
			t9.append(digit);
		}
		return t9.toString();
	}
}
