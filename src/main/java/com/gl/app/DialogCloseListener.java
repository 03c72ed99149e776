/*
 * Click listener that keeps a final reference to one KcDialogActivity and finishes it on any
 * click, whichever view fired.
 */
package com.gl.app;

import android.view.View;

import com.quadalor.activity.ui.KcDialogActivity;

/**
 * Only closes the dialog.
 */
public class DialogCloseListener implements View.OnClickListener {
	final KcDialogActivity activity;
	public DialogCloseListener(KcDialogActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
