package com.gl.app;

import android.view.View;

import com.quadalor.activity.ui.KcDialogActivity;

/**
 * Only closes the dialog. The second constructor argument is ignored.
 */
public class DialogCloseListener implements View.OnClickListener {
	final KcDialogActivity activity;
	private DialogCloseListener(KcDialogActivity activity) {
		this.activity = activity;
	}
	public DialogCloseListener(KcDialogActivity activity,DialogCloseListener dialogCloseListener){
		this(activity);
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
