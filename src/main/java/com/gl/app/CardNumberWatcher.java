/*
 * Shows how many card-number characters have been typed and inserts spaces into the serial field
 * as the user types. On each change it counts the characters without spaces and writes that count
 * to the length view, in a form chosen by the pay kind. Then, only when the text did not shrink,
 * it appends a space once the length reaches a value in pay.serialSeparators. lastLength carries
 * the previous field length from one call to the next.
 */
package com.gl.app;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;

import com.quadalor.activity.recharge.KcRechargeAllCardPay;

public class CardNumberWatcher implements TextWatcher {
	final KcRechargeAllCardPay pay;

	public CardNumberWatcher(KcRechargeAllCardPay pay) {
		this.pay = pay;
		lastLength = 0;
	}

	private int lastLength;

	@Override
	public void afterTextChanged(Editable s) {
		String temp = KcRechargeAllCardPay.getSerialEditText(pay).getText().toString()
				.replaceAll(" ", "");// 每次对temp都是用原始的,没有空格的
		// A pay kind other than these three leaves the count view unchanged.
		if (KcRechargeAllCardPay.getPayKind(pay).equals("701")) {
			KcRechargeAllCardPay.getUserLengthView(pay).setText("(" + (temp.length()) + ")");
		} else if (KcRechargeAllCardPay.getPayKind(pay).equals("702")) {
			KcRechargeAllCardPay.getUserLengthView(pay).setText(
					Html.fromHtml("(<font color='#FF8237'>" + temp.length()
							+ "</font>/15)"));
		} else if (KcRechargeAllCardPay.getPayKind(pay).equals("703")) {
			KcRechargeAllCardPay.getUserLengthView(pay).setText(
					Html.fromHtml("(<font color='#FF8237'>" + temp.length()
							+ "</font>/19)"));
		}
		// Comparing with the previous length tells typing from deleting: on backspace no space is
		// added, so the user can delete past a separator without it coming straight back.
		if (lastLength <= KcRechargeAllCardPay.getSerialEditText(pay).getText().length()) {
			// The listener is detached because the setText below would fire afterTextChanged
			// again, and this method would re-enter itself.
			KcRechargeAllCardPay.getSerialEditText(pay).removeTextChangedListener(this);
			// 格式化字符串
			int length = pay.serialSeparators.length;

			for (int i = 0; i < length; i++) {
				// For example, if serialSeparators holds 4, the field reaching length 4 becomes
				// those four characters plus a space, and the cursor moves to the end at position
				// 5.
				if (KcRechargeAllCardPay.getSerialEditText(pay).getText().length() == pay.serialSeparators[i]) {
					KcRechargeAllCardPay.getSerialEditText(pay).setText(s + " ");
					KcRechargeAllCardPay.getSerialEditText(pay).setSelection(KcRechargeAllCardPay.getSerialEditText(pay).length());
				}
			}

			// This is recorded after any inserted space, so the next call compares against the
			// formatted length.
			lastLength = KcRechargeAllCardPay.getSerialEditText(pay).getText().length();
			KcRechargeAllCardPay.getSerialEditText(pay).addTextChangedListener(this);
		} else {
			lastLength = KcRechargeAllCardPay.getSerialEditText(pay).getText().length();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
