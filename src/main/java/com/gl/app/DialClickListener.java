/*
 * Routes every dial pad button through one switch on the view id to the frame's static helpers.
 * The listener keeps no state beyond the frame, so a single instance can be shared by all the
 * buttons.
 */
package com.gl.app;

import android.content.Context;
import android.content.IntentFilter;
import android.media.ToneGenerator;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;

import com.cz.yuebo99.R;
import com.quadalor.activity.frame.KcDialFrame;

/**
 * The dial pad's buttons: digits, * and # type at the cursor with their key tone, the delete
 * buttons remove the character before it, the pan buttons show or hide the keypad, and the call
 * button calls the number typed. A number that is not all digits gets the frame's message 0
 * (phone format error); before a call the frame starts listening for the phone going idle.
 */
public class DialClickListener implements View.OnClickListener {
	final KcDialFrame frame;

	public DialClickListener(KcDialFrame frame) {
		this.frame = frame;
	}

	@Override
	public void onClick(View v) {
		// Ids not listed fall to default and do nothing, so a new button needs its own case here.
		switch (v.getId()) {
		case R.id.DigitOneButton:
			press(KeyEvent.KEYCODE_1, ToneGenerator.TONE_DTMF_1);
			break;
		case R.id.DigitTwoButton:
			press(KeyEvent.KEYCODE_2, ToneGenerator.TONE_DTMF_2);
			break;
		case R.id.DigitThreeButton:
			press(KeyEvent.KEYCODE_3, ToneGenerator.TONE_DTMF_3);
			break;
		case R.id.DigitFourButton:
			press(KeyEvent.KEYCODE_4, ToneGenerator.TONE_DTMF_4);
			break;
		case R.id.DigitFiveButton:
			press(KeyEvent.KEYCODE_5, ToneGenerator.TONE_DTMF_5);
			break;
		case R.id.DigitSixButton:
			press(KeyEvent.KEYCODE_6, ToneGenerator.TONE_DTMF_6);
			break;
		case R.id.DigitSevenButton:
			press(KeyEvent.KEYCODE_7, ToneGenerator.TONE_DTMF_7);
			break;
		case R.id.DigitEightButton:
			press(KeyEvent.KEYCODE_8, ToneGenerator.TONE_DTMF_8);
			break;
		case R.id.DigitNineButton:
			press(KeyEvent.KEYCODE_9, ToneGenerator.TONE_DTMF_9);
			break;
		case R.id.DigitZeroButton:
			press(KeyEvent.KEYCODE_0, ToneGenerator.TONE_DTMF_0);
			break;
		case R.id.StarButton:
			press(KeyEvent.KEYCODE_STAR, ToneGenerator.TONE_DTMF_S);
			break;
		case R.id.JinHaoButton:
			press(KeyEvent.KEYCODE_POUND, ToneGenerator.TONE_DTMF_P);
			break;
		// Both delete ids share one path and send KEYCODE_DEL, the same way a typed key is sent.
		case R.id.DigitDeleteButton:
		case R.id.DeleteCharacterButton:
			KcDialFrame.performKeyPress(frame, KeyEvent.KEYCODE_DEL);
			break;
		// ShowPanButton goes to the toggle helper, while the two pan layouts go to the show
		// helper.
		case R.id.ShowPanButton:
			KcDialFrame.performToggleKeypad(frame);
			break;
		case R.id.layout_show_pan:
		case R.id.layout_show_pan_click:
			KcDialFrame.performShowKeypad(frame);
			break;
		case R.id.CallButton:
			call();
			break;
		default:
			break;
		}
	}

	/**
	 * Types the key first and then plays its tone; the tone constant must pair with the key, for
	 * example KEYCODE_STAR with TONE_DTMF_S.
	 */
	private void press(int keyCode, int tone) {
		KcDialFrame.performKeyPress(frame, keyCode);
		KcDialFrame.performDtmfTone(frame, tone);
	}

	private void call() {
		Context context = frame.getActivity();
		// A null from getValidPhoneNumber is the only signal that leads to message 0.
		String number = ApiHelper.getValidPhoneNumber(context, KcDialFrame.getInputView(frame).getText().toString());
		if (number == null) {
			KcDialFrame.getHandler(frame).sendEmptyMessage(0);
			return;
		}
		// The receiver is registered before dialing, so the later idle broadcast is not missed;
		// the flag records the registration in the frame.
		context.registerReceiver(KcDialFrame.getPhoneStateReceiver(frame), new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		KcDialFrame.setReceiverRegistered(frame, true);
		// The checked number is passed as both of the first two arguments, with an empty third.
		CallHelper.dialNumber(number, number, "", context);
	}
}
