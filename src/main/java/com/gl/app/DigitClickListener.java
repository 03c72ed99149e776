/*
 * Maps the contact keypad's ten digit buttons and its delete button, by view id, to Android key
 * codes and passes each code to the frame's handleKeyCode. The frame keeps all the editing logic,
 * so this listener stays stateless apart from its frame reference.
 */
package com.gl.app;

import android.view.KeyEvent;
import android.view.View;

import com.cz.yuebo99.R;
import com.quadalor.activity.frame.KcContactFrame;

/**
 * The contact keypad's digit and delete keys, sent to the search box as key codes.
 */
public class DigitClickListener implements View.OnClickListener {
	private final KcContactFrame frame;

	public DigitClickListener(KcContactFrame frame) {
		this.frame = frame;
	}

	@Override
	public void onClick(View v) {
		// Unlike the dial pad there is no star, pound, tone or long-press case here; an id outside
		// these cases does nothing.
		switch (v.getId()) {
		case R.id.DigitZeroButton:
			KcContactFrame.handleKeyCode(frame, KeyEvent.KEYCODE_0);
			break;
		case R.id.DigitOneButton:
			KcContactFrame.handleKeyCode(frame, KeyEvent.KEYCODE_1);
			break;
		case R.id.DigitTwoButton:
			KcContactFrame.handleKeyCode(frame, KeyEvent.KEYCODE_2);
			break;
		case R.id.DigitThreeButton:
			KcContactFrame.handleKeyCode(frame, KeyEvent.KEYCODE_3);
			break;
		case R.id.DigitFourButton:
			KcContactFrame.handleKeyCode(frame, KeyEvent.KEYCODE_4);
			break;
		case R.id.DigitFiveButton:
			KcContactFrame.handleKeyCode(frame, KeyEvent.KEYCODE_5);
			break;
		case R.id.DigitSixButton:
			KcContactFrame.handleKeyCode(frame, KeyEvent.KEYCODE_6);
			break;
		case R.id.DigitSevenButton:
			KcContactFrame.handleKeyCode(frame, KeyEvent.KEYCODE_7);
			break;
		case R.id.DigitEightButton:
			KcContactFrame.handleKeyCode(frame, KeyEvent.KEYCODE_8);
			break;
		case R.id.DigitNineButton:
			KcContactFrame.handleKeyCode(frame, KeyEvent.KEYCODE_9);
			break;
		// Delete reaches the frame as KEYCODE_DEL through the same path as the digits, rather than
		// editing text here.
		case R.id.DigitDeleteButton:
			KcContactFrame.handleKeyCode(frame, KeyEvent.KEYCODE_DEL);
			break;
		}
	}
}
