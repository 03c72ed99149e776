/*
 * Click listener that closes the given KcDialogActivity by finishing it, whatever view was
 * clicked.
 */
package com.gl.app;

import android.os.Bundle;
import android.view.View;

import com.quadalor.activity.ui.KcDialogActivity;

public class BundleFinishListener implements View.OnClickListener {
	final KcDialogActivity activity;
	private Bundle bundle = null;

	public BundleFinishListener(KcDialogActivity activity, final Bundle bundle) {
		this.activity = activity;
		this.bundle = bundle;
	}

	@Override
	public void onClick(View v) {

		activity.finish();

	}
}
