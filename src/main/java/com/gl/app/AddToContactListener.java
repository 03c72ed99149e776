/*
 * Click handler for one entry of the number's dialog menu: it passes the stored number to
 * ApiHelper.insertOrEditContact and then dismisses the dialog given at construction.
 */
package com.gl.app;

import android.content.Context;
import android.view.View;

/**
 * 添加到已有联系人: opens the system's pick-or-edit contact screen with the number, then closes the
 * menu.
 */
public class AddToContactListener implements View.OnClickListener {
	private final Context context;
	private final String callPhone;
	private final AlertNoticeDialog dialog;

	public AddToContactListener(Context context, String callPhone, AlertNoticeDialog dialog) {
		this.context = context;
		this.callPhone = callPhone;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		ApiHelper.insertOrEditContact(context, callPhone);
		dialog.dismiss();
	}
}
