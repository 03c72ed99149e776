/*
 * Dialog button handler that closes the card pay activity by calling finish, whichever button was
 * pressed.
 */
package com.gl.app;

import android.content.DialogInterface;

import com.quadalor.activity.recharge.KcRechargeAllCardPay;

public class FinishActivityListener implements DialogInterface.OnClickListener {
	final KcRechargeAllCardPay pay;

	public FinishActivityListener(KcRechargeAllCardPay pay) {
		this.pay = pay;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		pay.finish();
	}

}
