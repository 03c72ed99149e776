/*
 * Broadcast receiver that closes the recharge package screen on any broadcast it gets; it ignores
 * the intent's content, so the filter it is registered with decides what triggers it.
 */
package com.gl.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quadalor.activity.recharge.KcRechargeSelectPackageActivity;

public class FinishReceiver extends BroadcastReceiver {
	final KcRechargeSelectPackageActivity activity;

	public FinishReceiver(final KcRechargeSelectPackageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
