/*
 * Built for each row with that row's item; matchType -10 marks the placeholder rows, which go to
 * the adapter's openContactEditor, while any other item is passed whole as the CONTACTDETAILSDATA
 * extra, with CONTACTDETAILS set to true.
 */
package com.gl.app;

import android.content.Intent;
import android.view.View;

import com.quadalor.activity.contacts.KcContactColllogDetailsActivity;
import com.quadalor.item.KcContactItem;

/**
 * A contact row in the contacts tab: opens the contact's details; the two rows of a search with no
 * match open the system's contact editor.
 */
class ContactClickListener implements View.OnClickListener {
	final ContactListAdapter adapter;
	private final KcContactItem item;

	ContactClickListener(ContactListAdapter adapter, KcContactItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// Both placeholder rows carry -10, so both of them take the editor path.
		if (item.matchType == -10) {
			adapter.openContactEditor(item);
		} else {
			Intent intent = new Intent(adapter.context, KcContactColllogDetailsActivity.class);
			intent.putExtra("CONTACTDETAILS", true);
			intent.putExtra("CONTACTDETAILSDATA", item);
			adapter.context.startActivity(intent);
		}
	}
}
