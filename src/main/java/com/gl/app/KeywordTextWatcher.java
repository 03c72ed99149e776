/*
 * Text watcher for the contact search field that refilters the list and toggles the clear button
 * after each edit.
 */
package com.gl.app;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.quadalor.activity.frame.KcContactFrame;

/**
 * Filters the contact list as the search text changes; the clear button shows only while there is
 * text.
 */
public class KeywordTextWatcher implements TextWatcher {
	private final KcContactFrame frame;

	public KeywordTextWatcher(KcContactFrame frame) {
		this.frame = frame;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// afterTextChanged sees the whole new text, so an emptied field still calls filterContacts
		// with empty text and then hides the clear button. The other two callbacks stay empty
		// because only the final text is used.
		KcContactFrame.filterContacts(frame, s);
		KcContactFrame.getDeleteImage(frame).setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
