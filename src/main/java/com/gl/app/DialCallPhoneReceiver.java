/*
 * Lets another component fill the dial pad by broadcast: the received number replaces whatever had
 * been typed.
 */
package com.gl.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.quadalor.activity.frame.KcDialFrame;

/**
 * Receives "com.sangcall.action.setcallphone" (KcCoreService.KC_ACTION_SETCALLPHONE): puts the
 * number in the "telphone" extra into the dial pad, cursor at the end.
 */
public class DialCallPhoneReceiver extends BroadcastReceiver {
	final KcDialFrame frame;

	public DialCallPhoneReceiver(KcDialFrame frame) {
		this.frame = frame;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String number = intent.getStringExtra("telphone");
		// A broadcast without the extra leaves the field untouched.
		if (number != null) {
			EditText input = KcDialFrame.getInputView(frame);
			input.setText(number);
			// With the cursor after the last character, the next key press appends rather than
			// inserting at the start.
			input.setSelection(number.length());
		}
	}
}
