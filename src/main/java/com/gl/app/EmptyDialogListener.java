/*
 * Dialog click listener whose onClick does nothing, so the button triggers no work beyond what the
 * dialog itself does.
 */
package com.gl.app;

import android.content.DialogInterface;

import com.quadalor.activity.aplpay.MobileSecurePayHelper;

public class EmptyDialogListener implements DialogInterface.OnClickListener {
	final MobileSecurePayHelper helper;
	public EmptyDialogListener(MobileSecurePayHelper helper) {
		super();
		this.helper=helper;
	}
	public void onClick(DialogInterface dialog, int which) {
	}
}
