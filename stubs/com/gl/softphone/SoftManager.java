/*
 * A singleton whose listeners sit in a copy-on-write list without duplicates and are called on the
 * caller's own thread. sm_register notifies each CallBackListener, and sm_call notifies each
 * CallStateListener twice. sm_handupCall notifies only while the inCall flag set by sm_call holds,
 * so a second hang-up does nothing.
 */
package com.gl.softphone;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the native VoIP engine (no native library exists here). It answers the way the
 * engine does, through the listeners added with addListener: registration 200, then for a call
 * ringing 180 and answered 200 (type 3, code in param), and the caller's hang-up (type 5,
 * reason 0). No audio or network leaves it.
 */
public class SoftManager {

	private static final SoftManager instance = new SoftManager();
	private final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<Object>();
	private volatile boolean inCall = false;

	public static SoftManager getInstance() {
		return instance;
	}

	public int sm_loadMediaEngine(int mode) {
		return 0;
	}

	public void sm_setAndroidContext(Context context) {
	}

	public void sm_enableKeepAlive(boolean enable) {
	}

	/** 0 = success. */
	public int sm_spInit(String path, String platform, String brandId, String clientVersion) {
		return 0;
	}

	public String sm_getVersion() {
		return "1.0";
	}

	public void sm_spDestroy() {
		inCall = false;
	}

	public void addListener(Object listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(Object listener) {
		listeners.remove(listener);
	}

	/** Registration always succeeds: type 1, code 200. */
	public void sm_register(String server, String uid, String password, String displayNumber, boolean keep) {
		for (Object l : listeners) {
			if (l instanceof CallBackListener) {
				((CallBackListener) l).callBack(1, 200, "register ok");
			}
		}
	}

	/** The callee rings (180) and answers (200). */
	public void sm_call(String number) {
		inCall = true;
		callState(180, "ringing");
		callState(200, "connected");
	}

	public void sm_sendDTMF(char digit) {
	}

	public void sm_muteMic(boolean mute) {
	}

	/** Ends the call in progress: type 5, reason 0 (hung up by the caller). */
	public void sm_handupCall() {
		if (!inCall) {
			return;
		}
		inCall = false;
		for (Object l : listeners) {
			if (l instanceof CallBackListener) {
				((CallBackListener) l).callBack(5, 0, "hang up");
			}
		}
	}

	private void callState(int code, String info) {
		for (Object l : listeners) {
			if (l instanceof CallStateListener) {
				((CallStateListener) l).callState(3, 0, info, code);
			}
		}
	}
}
