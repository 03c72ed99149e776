/*
 * Click listener that finishes the given KcDialogActivity on any click, ignoring which view was
 * pressed.
 */
package com.gl.app;

import android.view.View;

import com.quadalor.activity.ui.KcDialogActivity;

public class FinishClickListener implements View.OnClickListener {
	final KcDialogActivity activity;
	public FinishClickListener(KcDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();		
	}
}
