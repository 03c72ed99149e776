/*
 * On click, passes the dialog's signed text to ApiHelper.openLink using the dialog's activity
 * context, then finishes the dialog.
 */
package com.gl.app;

import android.view.View;

import com.quadalor.activity.ui.KcDrainageDialog;

public class DrainageClickListener implements View.OnClickListener {
	final KcDrainageDialog dialog;

	public DrainageClickListener(KcDrainageDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		ApiHelper.openLink(KcDrainageDialog.getSignedText(dialog),
				KcDrainageDialog.getActivityContext(dialog),
				0, null);
		dialog.finish();
	}
}
