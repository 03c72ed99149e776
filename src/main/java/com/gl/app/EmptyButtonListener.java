/*
 * Button handler for the empty contacts view; it passes an empty string as the second argument of
 * ApiHelper.addContact, using the frame's context.
 */
package com.gl.app;

import android.view.View;

import com.quadalor.activity.frame.KcContactFrame;

/**
 * The empty address book's button: opens the system's new-contact screen.
 */
public class EmptyButtonListener implements View.OnClickListener {
	private final KcContactFrame frame;

	public EmptyButtonListener(KcContactFrame frame) {
		this.frame = frame;
	}

	@Override
	public void onClick(View v) {
		ApiHelper.addContact(KcContactFrame.getContext(frame), "");
	}
}
