/*
 * Caches the child views of one inflated contact row so the adapter calls findViewById at most
 * once per view per row. The holder stays tied to its row for the row's life, and each getter
 * looks its view up lazily, so a view the code never asks for costs nothing.
 */
package com.gl.app;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cz.yuebo99.R;

/**
 * The views of one contact row (kc_contact_list_item), each looked up on first use.
 */
public class ContactViewHolder {
	/**
	 * Kept so code that is handed only the holder can reach the adapter owning the row.
	 */
	final ContactListAdapter adapter;
	/**
	 * Every getter searches this row's subtree; a recycled row keeps its holder and the views
	 * already cached.
	 */
	private final View row;
	private ImageView photoView;
	private TextView nameView, matchView, numberView, locationView, sectionView;
	private LinearLayout numberLayout, headerLayout;
	private ImageButton checkBox;

	ContactViewHolder(ContactListAdapter adapter, View row) {
		this.adapter = adapter;
		this.row = row;
	}

	ImageView getPhotoView() {
		// If an id is absent from the layout, findViewById returns null, the field stays null and
		// the lookup repeats on every call.
		if (photoView == null) {
			photoView = (ImageView) row.findViewById(R.id.contact_item_photo);
		}
		return photoView;
	}

	TextView getContactNameView() {
		if (nameView == null) {
			nameView = (TextView) row.findViewById(R.id.contact_item_name);
		}
		return nameView;
	}

	/**
	 * This getter returns contact_item_match, not the number view; getPhoneNumView is the one that
	 * returns contact_item_number.
	 */
	TextView getPhoneNumContentView() {
		if (matchView == null) {
			matchView = (TextView) row.findViewById(R.id.contact_item_match);
		}
		return matchView;
	}

	LinearLayout getPhoneNumTextLayout() {
		if (numberLayout == null) {
			numberLayout = (LinearLayout) row.findViewById(R.id.contact_item_number_layout);
		}
		return numberLayout;
	}

	TextView getPhoneNumView() {
		if (numberView == null) {
			numberView = (TextView) row.findViewById(R.id.contact_item_number);
		}
		return numberView;
	}

	TextView getPhoneLocationView() {
		if (locationView == null) {
			locationView = (TextView) row.findViewById(R.id.contact_item_location);
		}
		return locationView;
	}

	TextView getSectionView() {
		if (sectionView == null) {
			sectionView = (TextView) row.findViewById(R.id.contact_item_section);
		}
		return sectionView;
	}

	LinearLayout getHeaderLayout() {
		if (headerLayout == null) {
			headerLayout = (LinearLayout) row.findViewById(R.id.contact_item_header);
		}
		return headerLayout;
	}

	ImageButton getCheckBox() {
		if (checkBox == null) {
			checkBox = (ImageButton) row.findViewById(R.id.contact_item_checkbox);
		}
		return checkBox;
	}
}
