/*
 * SoftManager calls this synchronously from sm_register and sm_handupCall.
 */
package com.gl.softphone;

/**
 * Stand-in for the native VoIP engine's event listener: registration (type 1) and hang-up
 * (type 5) events.
 */
public interface CallBackListener {

	void callBack(int eventType, int eventCode, String info);
}
