/*
 * Broadcast receiver that rebuilds the owning activity's tips layout on every broadcast it gets,
 * ignoring the intent's contents.
 */
package com.gl.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quadalor.activity.base.KcBaseActivity;

public class TipsLayoutReceiver extends BroadcastReceiver {
	final KcBaseActivity activity;
	public TipsLayoutReceiver(KcBaseActivity activity) {
		super();
		this.activity=activity;
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		activity.initTipsLayout();
	}
}
