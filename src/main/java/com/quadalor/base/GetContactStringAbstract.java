/*
 * Gives callers one way to fetch a contact's phone numbers: InitialGetContact always returns the
 * ContactsContract reader, which queries the phone rows of one contact id and returns their
 * numbers as an array.
 */
package com.quadalor.base;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

/**
 * Reads a contact's numbers; InitialGetContact picks the reader for this system (all supported
 * versions have ContactsContract).
 */
public abstract class GetContactStringAbstract {

	public abstract String[] getContacNumberByContactId(Context context, String contactId);

	public static GetContactStringAbstract InitialGetContact() {
		return new ContactsContractReader();
	}

	/** Numbers from ContactsContract's phone rows. */
	static class ContactsContractReader extends GetContactStringAbstract {
		@Override
		public String[] getContacNumberByContactId(Context context, String contactId) {
			Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER },
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[] { contactId }, null);
			// A null cursor gives an empty array, never null.
			if (cursor == null) {
				return new String[0];
			}
			// The array is sized from the row count, so a contact with no phone rows gives an
			// empty array; rows come in the provider's default order because no sort is passed.
			String[] numbers = new String[cursor.getCount()];
			for (int i = 0; cursor.moveToNext(); i++) {
				numbers[i] = cursor.getString(0);
			}
			cursor.close();
			return numbers;
		}
	}
}
