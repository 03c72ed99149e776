/*
 * Touch listener on the contact search field that brings up the keypad in place of the system
 * keyboard.
 */
package com.gl.app;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quadalor.activity.frame.KcContactFrame;

/**
 * A touch on the search box opens the app's keypad instead of the soft keyboard.
 */
public class KeywordTouchListener implements View.OnTouchListener {
	private final KcContactFrame frame;

	public KeywordTouchListener(KcContactFrame frame) {
		this.frame = frame;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_UP acts, yet every event returns true, so the field's own touch handling
		// never runs and cannot open the soft keyboard. Hiding by the view's window token also
		// closes a soft keyboard that is already open.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			KcContactFrame.getKeyboardLayout().setVisibility(View.VISIBLE);
			KcContactFrame.addContactLayout.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) KcContactFrame.getContext(frame).getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		return true;
	}
}
