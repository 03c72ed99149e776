/*
 * Click handler that replaces the contact screen's bottom bar with the keypad.
 */
package com.gl.app;

import android.view.View;

import com.cz.yuebo99.R;
import com.quadalor.activity.frame.KcContactFrame;

/**
 * The bar below the contact list opens the keypad in its place; clicks on the keypad's own
 * background are taken here so they don't reach the list.
 */
public class KeyboardClickListener implements View.OnClickListener {
	private final KcContactFrame frame;

	public KeyboardClickListener(KcContactFrame frame) {
		this.frame = frame;
	}

	@Override
	public void onClick(View v) {
		// Clicks from any other view id do nothing, so they are consumed here. The keypad is made
		// visible before the bar is removed.
		if (v.getId() == R.id.layout_add_contact) {
			KcContactFrame.getKeyboardLayout().setVisibility(View.VISIBLE);
			KcContactFrame.addContactLayout.setVisibility(View.GONE);
		}
	}
}
