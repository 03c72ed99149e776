/*
 * Dialog button handler that only dismisses the dialog; it does not use the pay activity it holds
 * when clicked.
 */
package com.gl.app;

import android.content.DialogInterface;

import com.quadalor.activity.recharge.KcRechargeAllCardPay;

public class CloseDialogListener implements DialogInterface.OnClickListener {
	final KcRechargeAllCardPay pay;

	public CloseDialogListener(KcRechargeAllCardPay pay) {
		this.pay = pay;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
