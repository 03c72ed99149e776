/*
 * SoftManager's sm_call sends both progress events here synchronously.
 */
package com.gl.softphone;

/**
 * Stand-in for the native VoIP engine's call-state listener: call progress (type 3), with the SIP
 * status code in param.
 */
public interface CallStateListener {

	void callState(int eventType, int eventCode, String info, int param);
}
