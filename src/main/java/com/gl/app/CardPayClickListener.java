/*
 * Validates the recharge card number and password entered on the card pay screen and, when they
 * pass, starts the charge. First it strips the spaces added by the formatting watchers and stores
 * the results on the pay activity. The checks then run in order: blank number, blank password,
 * then the lengths required by the pay kind. The first failure shows a toast and stops. Only input
 * that passes every check reaches the progress dialog and startCharge.
 */
package com.gl.app;

import android.view.View;

import com.cz.yuebo99.R;
import com.quadalor.activity.recharge.KcRechargeAllCardPay;

public class CardPayClickListener implements View.OnClickListener {
	final KcRechargeAllCardPay pay;

	public CardPayClickListener(KcRechargeAllCardPay pay) {
		this.pay = pay;
	}

	@Override
	public void onClick(View v) {
		// The values are stored before validation, so startCharge later reads the spaceless ones;
		// for example, "1234 5678 9012 3456" becomes the 16-character "1234567890123456".
		KcRechargeAllCardPay.setCardNo(pay,KcRechargeAllCardPay.getSerialEditText(pay).getText().toString()
				.replaceAll(" ", ""));
		KcRechargeAllCardPay.setCardPwd(pay,KcRechargeAllCardPay.getPwdEditText(pay).getText().toString()
				.replaceAll(" ", ""));
		if (ApiHelper.isBlank(KcRechargeAllCardPay.getCardNo(pay))) {
			KcRechargeAllCardPay.getToast(pay).show(
					pay.getResources().getString(
							R.string.charge_card_null), 0);
		} else if (ApiHelper.isBlank(KcRechargeAllCardPay.getCardPwd(pay))) {
			KcRechargeAllCardPay.getToast(pay).show(
					pay.getResources().getString(
							R.string.charge_pwd_null), 0);
		} else {
			// 验证充值卡号和密码的有效长度
			if (KcRechargeAllCardPay.getPayKind(pay).equals("701")) {
				// Kind 701 accepts a card number of 10, 16 or 17 characters, and a password of 8,
				// 17, 18 or 21.
				if ((KcRechargeAllCardPay.getCardNo(pay).length() != 16
						&& KcRechargeAllCardPay.getCardNo(pay).length() != 10&& KcRechargeAllCardPay.getCardNo(pay).length() != 17))
				{
					KcRechargeAllCardPay.getToast(pay).show(
							pay.getResources().getString(
									R.string.charge_card_error), 0);
					return;
				}
				if (KcRechargeAllCardPay.getCardPwd(pay).length() != 8&& KcRechargeAllCardPay.getCardPwd(pay).length() != 17&& KcRechargeAllCardPay.getCardPwd(pay).length() != 18&& KcRechargeAllCardPay.getCardPwd(pay).length() != 21)
				{
					KcRechargeAllCardPay.getToast(pay).show(
							pay.getResources().getString(
									R.string.charge_pwd_error), 0);
					return;
				}

			} else if (KcRechargeAllCardPay.getPayKind(pay).equals("702")) {
				// Kind 702 needs exactly 15 characters for the number and 19 for the password, the
				// same limits its watchers display.
				if (KcRechargeAllCardPay.getCardNo(pay).length() != 15) {
					KcRechargeAllCardPay.getToast(pay).show(
							pay.getResources().getString(
									R.string.charge_card_error), 0);
					return;
				}
				if (KcRechargeAllCardPay.getCardPwd(pay).length() != 19) {
					KcRechargeAllCardPay.getToast(pay).show(
							pay.getResources().getString(
									R.string.charge_pwd_error), 0);
					return;
				}

			} else if (KcRechargeAllCardPay.getPayKind(pay).equals("703")) {
				// Kind 703 needs exactly 19 characters for the number and 18 for the password.
				if (KcRechargeAllCardPay.getCardNo(pay).length() != 19) {
					KcRechargeAllCardPay.getToast(pay).show(
							pay.getResources().getString(
									R.string.charge_card_error), 0);
					return;
				}
				if (KcRechargeAllCardPay.getCardPwd(pay).length() != 18) {
					KcRechargeAllCardPay.getToast(pay).show(
							pay.getResources().getString(
									R.string.charge_pwd_error), 0);
					return;
				}
			} else if (KcRechargeAllCardPay.getPayKind(pay).equals("708")) {
				// Kind 708 checks only that the password has at least 12 characters; its card
				// number only has to be non-blank. Any other kind skips the length checks
				// entirely.
				if (KcRechargeAllCardPay.getCardPwd(pay).length() < 12) {
					KcRechargeAllCardPay.getToast(pay).show(
							pay.getResources().getString(
									R.string.charge_pwd_error), 0);
					return;
				}
			}
			// The progress dialog is shown before the charge request starts.
			KcRechargeAllCardPay.showChargeProgress(pay,pay.getResources().getString(
				R.string.charge_requesting));
			KcRechargeAllCardPay.startCharge(pay);
		}
	}
}
