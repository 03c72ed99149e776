/*
 * One mutable static counter shared by every caller in the process.
 */
package com.gl.softphone;

/**
 * Count of invite SMS the user is about to send; InviteFriendClickListener sets it before the SMS
 * screen opens.
 */
public class SendNoteObserver {
	public static int sendSendNoteNumber = 0;
}
