/*
 * Dialog button handler for the recharge screen that just dismisses the dialog; it does not touch
 * the held activity and ignores the button id.
 */
package com.gl.app;

import android.content.DialogInterface;

import com.quadalor.activity.recharge.KcRechargeMainActivity;

public class DismissRechargeDialogListener
		implements DialogInterface.OnClickListener {
	final KcRechargeMainActivity activity;

	public DismissRechargeDialogListener(KcRechargeMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
