/*
 * Swaps the contact keypad, taken out of the layout with GONE, for the add-contact bar; both views
 * are reached through KcContactFrame's statics.
 */
package com.gl.app;

import android.view.View;

import com.quadalor.activity.frame.KcContactFrame;

/**
 * The keypad's hide key: hides the keypad and brings back the bar that opens it.
 */
public class HideKeyboardListener implements View.OnClickListener {
	private final KcContactFrame frame;

	public HideKeyboardListener(KcContactFrame frame) {
		this.frame = frame;
	}

	@Override
	public void onClick(View v) {
		KcContactFrame.getKeyboardLayout().setVisibility(View.GONE);
		KcContactFrame.addContactLayout.setVisibility(View.VISIBLE);
	}
}
