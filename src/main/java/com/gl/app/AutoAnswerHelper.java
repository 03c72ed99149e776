/*
 * Static helpers with no state; the caller picks one of the two paths, and each acts on whatever
 * call is ringing at that moment.
 */
package com.gl.app;

import android.content.Context;
import android.media.AudioManager;
import android.telecom.TelecomManager;
import android.view.KeyEvent;

/**
 * 自动接听回拨来电的两种方式：第一种由系统接听响铃中的来电，第二种模拟耳机线控按键。
 */
public class AutoAnswerHelper {

	public static void autoAnswerFirstMode(Context context) {
		TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
		// TelecomManager.acceptRingingCall exists from API 26 and needs the ANSWER_PHONE_CALLS
		// permission.
		telecomManager.acceptRingingCall();
	}

	public static void autoAnswerSecondMode(Context context) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// The down event and then the up event make one complete key press of the headset hook.
		audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
		audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
	}
}
