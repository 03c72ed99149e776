/*
 * Inserts spaces into the recharge card number field as it grows, at the lengths listed in
 * activity.cardNoSeparators, and leaves the text alone while the user deletes. lastLength holds
 * the field length from the previous call.
 */
package com.gl.app;

import android.text.Editable;
import android.text.TextWatcher;

import com.quadalor.activity.recharge.KcRechargeMainActivity;

public class RechargeNumberWatcher implements TextWatcher {
	final KcRechargeMainActivity activity;

	public RechargeNumberWatcher(KcRechargeMainActivity activity) {
		this.activity = activity;
		lastLength = 0;
	}

	private int lastLength;

	@Override
	public void afterTextChanged(Editable s) {

		if (lastLength <= KcRechargeMainActivity.getCardNumberEdit(activity).getText().length()) {
			// The watcher is removed so the setText below does not call it again; it is re-added
			// once formatting is done.
			KcRechargeMainActivity.getCardNumberEdit(activity).removeTextChangedListener(this);

			// 格式化字符串
			int length = activity.cardNoSeparators.length;

			for (int i = 0; i < length; i++) {
				// For example, if cardNoSeparators holds 4 and 9, typing "12345678" shows "1234 "
				// at length 4, then "1234 5678 " once the field reaches length 9.
				if (KcRechargeMainActivity.getCardNumberEdit(activity).getText().length() == activity.cardNoSeparators[i]) {
					KcRechargeMainActivity.getCardNumberEdit(activity).setText(s + " ");
					KcRechargeMainActivity.getCardNumberEdit(activity).setSelection(KcRechargeMainActivity.getCardNumberEdit(activity).length());
				}
			}

			lastLength = KcRechargeMainActivity.getCardNumberEdit(activity).getText().length();
			KcRechargeMainActivity.getCardNumberEdit(activity).addTextChangedListener(this);
		} else {
			lastLength = KcRechargeMainActivity.getCardNumberEdit(activity).getText().length();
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
