/*
 * Keeps a static snapshot of three audio settings. initMediaConfig must run before
 * restoreMediaConfig, or restore applies the defaults: normal mode, speaker off, microphone not
 * muted. A second init before restore would save the call's settings in place of the system's.
 */
package com.gl.softphone;

import android.media.AudioManager;

/**
 * 通话前保存系统的声音设置（模式、免提、麦克风静音），通话用听筒开始；通话结束后恢复。
 */
public class SystemMediaConfig {

	private static int mode = AudioManager.MODE_NORMAL;
	private static boolean speakerOn = false;
	private static boolean microphoneMute = false;

	public static void initMediaConfig(AudioManager audioManager) {
		mode = audioManager.getMode();
		speakerOn = audioManager.isSpeakerphoneOn();
		microphoneMute = audioManager.isMicrophoneMute();
		audioManager.setSpeakerphoneOn(false);
		audioManager.setMicrophoneMute(false);
	}

	public static void restoreMediaConfig(AudioManager audioManager) {
		audioManager.setMode(mode);
		audioManager.setSpeakerphoneOn(speakerOn);
		audioManager.setMicrophoneMute(microphoneMute);
	}
}
