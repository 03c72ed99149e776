/*
 * Handles long presses on the dial pad; returning true consumes each one, so the short-click
 * handler does not also type or delete.
 */
package com.gl.app;

import android.view.KeyEvent;
import android.view.View;

import com.cz.yuebo99.R;
import com.quadalor.activity.frame.KcDialFrame;

/**
 * Long press on the dial pad: 0 types "+", the delete buttons clear the number.
 */
public class DialLongClickListener implements View.OnLongClickListener {
	final KcDialFrame frame;

	public DialLongClickListener(KcDialFrame frame) {
		this.frame = frame;
	}

	@Override
	public boolean onLongClick(View v) {
		if (v.getId() == R.id.DigitZeroButton) {
			// The plus goes through the same key path as a digit, so it lands at the cursor.
			KcDialFrame.performKeyPress(frame, KeyEvent.KEYCODE_PLUS);
		} else {
			KcDialFrame.getInputView(frame).setText("");
			// a delete on the empty field clears the suggestions and shows the empty-log hint
			KcDialFrame.performKeyPress(frame, KeyEvent.KEYCODE_DEL);
		}
		return true;
	}
}
