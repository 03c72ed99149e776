/*
 * Reuses the contact adapter's filtering but draws each result in a plain two-line system row. The
 * shared static list ContactConstants.matchedContacts is both what this adapter displays and where
 * filter results are copied.
 */
package com.gl.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadalor.item.KcContactItem;

import java.util.List;

/**
 * The dial pad's suggestions: ContactListAdapter's filter matches the typed digits against the
 * contacts (T9 of the pinyin, or the number); the matches are kept in
 * ContactConstants.matchedContacts, which the dial pad clears. A row shows the name and the
 * matching number; a tap acts as in the contacts tab.
 */
public class ContactSearchAdapter extends ContactListAdapter {

	public ContactSearchAdapter(Context context) {
		super(context);
		// Calls the parent's setter directly, because the override below would clear the very list
		// it was handed.
		super.setDisplayList(ContactConstants.matchedContacts);
	}

	@Override
	public void setDisplayList(List list) {
		// The shared list is refilled in place rather than replaced, so every holder of that list
		// sees the same contents.
		ContactConstants.matchedContacts.clear();
		ContactConstants.matchedContacts.addAll(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		KcContactItem item = (KcContactItem) getItem(position);
		String number = item.phoneNum;
		// Picks the second line by match type: -10 shows what was typed, 3 keeps phoneNum, and any
		// other type shows the first listed number, or an empty string when the list is empty.
		if (item.matchType == -10) {
			number = item.inputText;
		} else if (item.matchType != 3) {
			number = item.phoneNumList.isEmpty() ? "" : (String) item.phoneNumList.get(0);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(item.contactName);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(number);
		// A fresh listener is set on every bind, since a recycled row would otherwise act on the
		// contact it showed before.
		convertView.setOnClickListener(new ContactClickListener(this, item));
		return convertView;
	}
}
