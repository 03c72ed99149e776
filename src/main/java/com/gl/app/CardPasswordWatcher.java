/*
 * Counts the password characters without spaces and shows that count in the password length view,
 * either plain or with a colored limit, depending on the pay kind. It then inserts spaces at the
 * positions in pay.pwdSeparators while the text is growing. lastLength keeps the previous field
 * length between calls, so typing and deleting can be told apart.
 */
package com.gl.app;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;

import com.quadalor.activity.recharge.KcRechargeAllCardPay;

/**
 * Formats the password field the same way as the card number field, but uses the pwdSeparators array.
 */
public class CardPasswordWatcher implements TextWatcher {
	final KcRechargeAllCardPay pay;

	public CardPasswordWatcher(KcRechargeAllCardPay pay) {
		this.pay = pay;
		lastLength = 0;
	}

	private int lastLength;

	@Override
	public void afterTextChanged(Editable s) {
		String temp = KcRechargeAllCardPay.getPwdEditText(pay).getText().toString().replaceAll(" ",
				"");// 每次对temp都是用原始的,没有空格的
		// The limits shown differ from the card-number watcher: 19 for 702 and 18 for 703. Kinds
		// 701 and 708 show only the count, and any other kind leaves the view unchanged.
		if (KcRechargeAllCardPay.getPayKind(pay).equals("701")) {
			KcRechargeAllCardPay.getPwdLengthView(pay).setText("(" + (temp.length()) + ")");
		} else if (KcRechargeAllCardPay.getPayKind(pay).equals("702")) {
			KcRechargeAllCardPay.getPwdLengthView(pay).setText(
					Html.fromHtml("(<font color='#FF8237'>" + temp.length()
							+ "</font>/19)"));
		} else if (KcRechargeAllCardPay.getPayKind(pay).equals("703")) {
			KcRechargeAllCardPay.getPwdLengthView(pay).setText(
					Html.fromHtml("(<font color='#FF8237'>" + temp.length()
							+ "</font>/18)"));
		} else if (KcRechargeAllCardPay.getPayKind(pay).equals("708")) {
			KcRechargeAllCardPay.getPwdLengthView(pay).setText("(" + temp.length() + ")");
		}
		// When the text shrank, as on backspace, only lastLength is updated and no space is added.
		if (lastLength <= KcRechargeAllCardPay.getPwdEditText(pay).getText().length()) {
			// Detaching first keeps the setText below from calling this method again recursively.
			KcRechargeAllCardPay.getPwdEditText(pay).removeTextChangedListener(this);
			// 格式化字符串
			int length = pay.pwdSeparators.length;
			for (int i = 0; i < length; i++) {
				// A match appends one space and moves the cursor after it; for example, with 6 in
				// pwdSeparators, a field that reaches length 6 becomes length 7 with a trailing
				// space.
				if (KcRechargeAllCardPay.getPwdEditText(pay).getText().length() == pay.pwdSeparators[i]) {
					KcRechargeAllCardPay.getPwdEditText(pay).setText(s + " ");
					KcRechargeAllCardPay.getPwdEditText(pay).setSelection(KcRechargeAllCardPay.getPwdEditText(pay).length());
				}
			}
			// Storing the formatted length means the next keystroke is compared against text that
			// already includes the new space.
			lastLength = KcRechargeAllCardPay.getPwdEditText(pay).getText().length();
			KcRechargeAllCardPay.getPwdEditText(pay).addTextChangedListener(this);
		} else {
			lastLength = KcRechargeAllCardPay.getPwdEditText(pay).getText().length();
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
