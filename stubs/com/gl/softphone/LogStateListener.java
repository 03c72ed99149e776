/*
 * Receives a call's log text, keyed by its request call id.
 */
package com.gl.softphone;

/**
 * Stand-in for the native VoIP engine's call-log listener (logType 4 is the per-call summary).
 */
public interface LogStateListener {

	void logBack(String reqCallId, String callLog, int logType);
}
