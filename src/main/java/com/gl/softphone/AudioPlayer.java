/*
 * A process-wide singleton for direct-call audio: it owns at most one tone generator, which plays
 * the local ring-back tone, and it sets the system audio mode and speaker. The ring methods
 * synchronize on the instance, so a start and a stop from different threads can't race on the
 * generator.
 */
package com.gl.softphone;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

import com.quadalor.KcApplication;

/**
 * 直拨通话的声音：对方振铃(180)之前的本地回铃音、通话音频模式和免提。
 */
public class AudioPlayer {

	private static AudioPlayer instance;
	private ToneGenerator ringTone;

	public static synchronized AudioPlayer getInstance() {
		if (instance == null) {
			instance = new AudioPlayer();
		}
		return instance;
	}

	private AudioManager getAudioManager() {
		return (AudioManager) KcApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
	}

	/** 播放回铃音，直到 stopRingBefore180Player */
	public synchronized void startRingBefore180Player() {
		// Stopping first releases any earlier generator, so repeated starts never leave two tones
		// playing.
		stopRingBefore180Player();
		try {
			ringTone = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, 80);
			ringTone.startTone(ToneGenerator.TONE_SUP_RINGTONE);
		} catch (RuntimeException e) {
			ringTone = null;
		}
	}

	public synchronized void stopRingBefore180Player() {
		if (ringTone != null) {
			ringTone.stopTone();
			ringTone.release();
			ringTone = null;
		}
	}

	/** 切换到通话模式 */
	public void startAudioSetMode() {
		getAudioManager().setMode(AudioManager.MODE_IN_COMMUNICATION);
	}

	public void setPlayoutSpeaker(boolean on, int device) {
		getAudioManager().setSpeakerphoneOn(on);
	}
}
