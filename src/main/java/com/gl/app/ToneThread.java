/*
 * Plays a 100 ms call tone on a background thread with the tone generator held by IncallActivity,
 * unless the ringer is silent or set to vibrate.
 */
package com.gl.app;

import android.content.Context;
import android.media.AudioManager;

import com.gl.softphone.IncallActivity;

/*拨打电话提示音*/
public class ToneThread extends Thread {
	final IncallActivity activity;
	int toneType = -1;
	public ToneThread(IncallActivity activity, int toneType){
		super();
		this.activity = activity;
		this.toneType = toneType;
	}
	@Override
	public void run(){
		// Tone types from 0 (TONE_DTMF_0) up play. The default -1 plays nothing.
		if(this.toneType>=0 ){
			// The audio manager is fetched only when missing and stored back on the activity for
			// later tones.
			if(activity.audioManager==null)activity.audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
			int mode = activity.audioManager.getRingerMode();
			//静音和震动状态时不播放提示
			if ((mode == AudioManager.RINGER_MODE_SILENT) || (mode == AudioManager.RINGER_MODE_VIBRATE)) { 
			} else {
				// Without a tone generator, nothing plays.
				if(activity.mToneGenerator != null) {
					activity.mToneGenerator.startTone(toneType, 100);
				}
			}
		}
	}
}
