/*
 * Broadcast receiver that copies the verificationCode string extra into the bind-phone code input.
 * A missing extra gives null, and that null is passed to setText unchanged.
 */
package com.gl.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quadalor.activity.ui.KcBindPhoneActivity;

public class VerificationCodeReceiver extends BroadcastReceiver{
	final KcBindPhoneActivity activity;

	public VerificationCodeReceiver(final KcBindPhoneActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String verificationCode = intent.getStringExtra("verificationCode");
		KcBindPhoneActivity.getCodeInput(activity).setText(verificationCode);
	}
}
