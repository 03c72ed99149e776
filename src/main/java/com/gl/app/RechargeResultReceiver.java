/*
 * Broadcast receiver that, for any intent it receives, reloads the recharge packages and then
 * rebinds the recharge screen's views.
 */
package com.gl.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quadalor.activity.recharge.KcRechargeMainActivity;

public class RechargeResultReceiver extends BroadcastReceiver {
	final KcRechargeMainActivity activity;

	public RechargeResultReceiver(KcRechargeMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Reloading comes first so the rebinding shows the fresh package data; the intent's
		// contents are ignored.
		KcRechargeMainActivity.reloadPackages(activity);
		KcRechargeMainActivity.rebindViews(activity);
	}

}
