/*
 * Dispatches taps on the in-call screen of an IncallActivity by view id. Mute and speaker buttons
 * flip a flag on the activity, swap the button background to match, and push the new state to
 * SoftManager or AudioPlayer. Digit, star and hash keys play a DTMF tone and send the same symbol.
 * The remaining listed ids show, hide or slide in the keypad, or end the call, and ids not listed
 * are ignored.
 */
package com.gl.app;

import android.media.ToneGenerator;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import com.cz.yuebo99.R;
import com.gl.softphone.AudioPlayer;
import com.gl.softphone.IncallActivity;
import com.gl.softphone.SoftManager;

public class InCallClickListener implements View.OnClickListener {
	final IncallActivity activity;

	public InCallClickListener(IncallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int[] keyboardSize = ViewUtil.getMeasuredSize(activity.layout_bottom_keyboard);
		int height = keyboardSize[1];
		switch (v.getId()) {
		case R.id.kc_callphone_void_btn: // 静音
			// The flag is toggled before it is used, so the background and the value sent to the
			// microphone both reflect the new state; e.g. false becomes true, which shows the
			// pressed image and mutes.
			activity.muteOpen = !activity.muteOpen;
			if (activity.muteOpen){
				activity.kc_callphone_void_btn.setBackgroundResource(R.drawable.kc_callphone_voice_click);
			}
			else{
				activity.kc_callphone_void_btn.setBackgroundResource(R.drawable.kc_callphone_voice);
			}
			SoftManager.getInstance().sm_muteMic(activity.muteOpen);
			break;
		case R.id.kc_callphone_hf_btn:// 免提
			activity.speakerOpen = !activity.speakerOpen;
			if (activity.speakerOpen){
				activity.kc_callphone_hf_btn.setBackgroundResource(R.drawable.kc_callphone_hf_click);
			}
			else{
				activity.kc_callphone_hf_btn.setBackgroundResource(R.drawable.kc_callphone_hf);
			}
			AudioPlayer.getInstance().setPlayoutSpeaker(activity.speakerOpen, 0);
			break;
		case R.id.kc_callphone_keyboard_btn:// 键盘
			// The digits field is shown again only if it already holds typed digits.
			if (activity.callEdit.getText().length() > 0) {
				activity.callEdit.setVisibility(View.VISIBLE);
			}
			activity.layout_bottom_keyboard.setVisibility(View.VISIBLE);
			// Slides the keypad from displayHeight pixels below its place up to its final position
			// over 500 ms.
			TranslateAnimation transAnimation = new TranslateAnimation(0, 0, activity.displayHeight , 0);
			transAnimation.setDuration(500);
			activity.layout_bottom_keyboard.startAnimation(transAnimation);
			break;
		case R.id.kc_callphone_contacts_btn://联系人
			Toast.makeText(activity.context, "开发中!", Toast.LENGTH_SHORT).show();
			break;
		case R.id.btn_call_end_one:	//接听后挂断键
		case R.id.btn_end_call:
			// The status text is set first, then the call ends. The log entry uses callduration as
			// read after endCallAndExit returns.
			activity.callStatTextView.setText(activity.getResources().getString(R.string.incall_0));
			activity.endCallAndExit();
			activity.addOneCallLog(activity.callduration);
			break;
		case R.id.DigitOneButton:
			activity.playTone(ToneGenerator.TONE_DTMF_1);
			activity.sendDTMF("1");
			break;
		case R.id.DigitTwoButton:
			activity.playTone(ToneGenerator.TONE_DTMF_2);
			activity.sendDTMF("2");
			break;
		case R.id.DigitThreeButton:
			activity.playTone(ToneGenerator.TONE_DTMF_3);
			activity.sendDTMF("3");
			break;
		case R.id.DigitFourButton:
			activity.playTone(ToneGenerator.TONE_DTMF_4);
			activity.sendDTMF("4");
			break;
		case R.id.DigitFiveButton:
			activity.playTone(ToneGenerator.TONE_DTMF_5);
			activity.sendDTMF("5");
			break;
		case R.id.DigitSixButton:
			activity.playTone(ToneGenerator.TONE_DTMF_6);
			activity.sendDTMF("6");
			break;
		case R.id.DigitSevenButton:
			activity.playTone(ToneGenerator.TONE_DTMF_7);
			activity.sendDTMF("7");
			break;
		case R.id.DigitEightButton:
			activity.playTone(ToneGenerator.TONE_DTMF_8);
			activity.sendDTMF("8");
			break;
		case R.id.DigitNineButton:
			activity.playTone(ToneGenerator.TONE_DTMF_9);
			activity.sendDTMF("9");
			break;
		case R.id.StarButton:
			activity.playTone(ToneGenerator.TONE_DTMF_S);
			activity.sendDTMF("*");
			break;
		case R.id.DigitZeroButton:
			activity.playTone(ToneGenerator.TONE_DTMF_0);
			activity.sendDTMF("0");
			break;
		case R.id.JinHaoButton:
			// TONE_DTMF_P is the ToneGenerator constant for the pound key, matching the "#" sent.
			activity.playTone(ToneGenerator.TONE_DTMF_P);
			activity.sendDTMF("#");
			break;
		case R.id.btn_hide_keyboard:
			// Hides the digits field and the keypad at once, with no animation.
			activity.callEdit.setVisibility(View.GONE);
			activity.layout_bottom_keyboard.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}
}
