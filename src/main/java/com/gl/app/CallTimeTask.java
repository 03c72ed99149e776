/*
 * Runs on the Timer's thread, so the screen update goes through the activity's handler as message
 * 50; the counter counts ticks.
 */
package com.gl.app;

import com.gl.softphone.IncallActivity;

import java.util.TimerTask;

/**
 * 直拨接通后每秒累加通话时长，并通知界面刷新（消息 50）。
 */
public class CallTimeTask extends TimerTask {
	final IncallActivity activity;

	public CallTimeTask(IncallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.callduration++;
		activity.mBaseHandler.sendEmptyMessage(50);
	}
}
