/*
 * Click handler for a confirmation popup: it closes the popup, then passes the stored contact name
 * and phone number to the main activity's openRedirect.
 */
package com.gl.app;

import android.view.View;

import com.quadalor.activity.frame.MainActivity;

public class ConfirmCallClickListener implements View.OnClickListener {
	final MainActivity activity;

	public ConfirmCallClickListener(MainActivity activity, String name,
			String phone, SystemNoticePopup dialog) {
		this.activity = activity;
		this.name = name;
		this.number = phone;
		this.dialog = dialog;
	}

	private SystemNoticePopup dialog;

	private String number;

	private String name;

	@Override
	public void onClick(View v) {
		// The popup is dismissed first, so it is gone before the redirect runs.
		dialog.dismiss();
		MainActivity.openRedirect(activity, name, number);
	}

}
