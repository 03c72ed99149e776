/*
 * Dialog button handler that only dismisses the dialog it belongs to; the stored activity is not
 * used.
 */
package com.gl.app;

import android.content.DialogInterface;

import com.quadalor.activity.ui.KcAboutActivity;

public class DismissDialogListener implements
		DialogInterface.OnClickListener {

	final KcAboutActivity activity;

	public DismissDialogListener(final KcAboutActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
