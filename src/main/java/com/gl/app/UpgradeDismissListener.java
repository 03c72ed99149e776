/*
 * A DialogInterface click listener built with the settings screen; because the click ignores which
 * button was pressed, it works on any button as a plain close action.
 */
package com.gl.app;

import android.content.DialogInterface;

import com.quadalor.activity.ui.KcSettingActivity;

/**
 * Only dismisses the dialog. The held activity is never used.
 */
public class UpgradeDismissListener implements DialogInterface.OnClickListener{
	final KcSettingActivity activity;
	
	public UpgradeDismissListener(KcSettingActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
