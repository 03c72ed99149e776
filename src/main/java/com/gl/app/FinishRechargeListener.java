/*
 * Dialog button handler that ends the recharge main activity through finish; the dialog and the
 * button id are not used.
 */
package com.gl.app;

import android.content.DialogInterface;

import com.quadalor.activity.recharge.KcRechargeMainActivity;

public class FinishRechargeListener implements
		DialogInterface.OnClickListener {
	final KcRechargeMainActivity activity;

	public FinishRechargeListener(KcRechargeMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		activity.finish();
	}
}
