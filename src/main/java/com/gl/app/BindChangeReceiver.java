/*
 * Broadcast receiver that copies the verificationCode extra of each intent it receives into the
 * code field of the bind-change screen it was built for.
 */
package com.gl.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quadalor.activity.ui.KcbindChangeActivity;

public class BindChangeReceiver extends BroadcastReceiver {

	final KcbindChangeActivity activity;
	public BindChangeReceiver(KcbindChangeActivity kcbindChangeActivity) {
		super();
		activity = kcbindChangeActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		KcbindChangeActivity.getCodeEdit(activity).setText(intent.getStringExtra("verificationCode"));
	}
}
