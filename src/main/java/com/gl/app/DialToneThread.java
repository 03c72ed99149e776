package com.gl.app;

import android.content.Context;
import android.media.AudioManager;

import com.quadalor.activity.frame.KcDialFrame;

/**
 * 拨号音线程
 */

public class DialToneThread extends Thread {
	final KcDialFrame frame;

	public DialToneThread(KcDialFrame frame, int toneType) {
		this.frame = frame;
		this.toneType = toneType;
	}

	int toneType = -1;

	@Override
	public void run() {
		// A toneType of -1 plays nothing (0 is the 0 key). The audio manager is fetched on first use and then
		// reused.
		if (toneType >= 0) {
			if (KcDialFrame.getAudioManager(frame) == null)
				KcDialFrame.setAudioManager(frame, (AudioManager) frame.getActivity()
						.getSystemService(Context.AUDIO_SERVICE));
			int ringerMode = KcDialFrame.getAudioManager(frame).getRingerMode();
			// Silent or vibrate mode, or a missing tone generator, suppresses the tone; otherwise
			// it lasts 100 ms.
			if (ringerMode != AudioManager.RINGER_MODE_SILENT
					&& ringerMode != AudioManager.RINGER_MODE_VIBRATE
					&& KcDialFrame.getToneGenerator(frame) != null) {
				KcDialFrame.getToneGenerator(frame).startTone(toneType, 100);
			}
		}
	}
}
