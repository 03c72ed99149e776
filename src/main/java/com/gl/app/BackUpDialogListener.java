/*
 * Dialog button callback that cancels a running contact backup. It clears the activity's
 * backing-up flag, dismisses and drops its progress dialog, and marks the operation cancelled.
 */
package com.gl.app;

import android.content.DialogInterface;

import com.quadalor.activity.ui.KcContactBackUpActivity;

public class BackUpDialogListener implements DialogInterface.OnClickListener {
	final KcContactBackUpActivity activity;
	public BackUpDialogListener(KcContactBackUpActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.isBackingUp = false;//撤销备份联系人
		// Expects a progress dialog to be set on the activity, because the getter's result is used
		// directly.
		KcContactBackUpActivity.getProgressDialog(activity).dismiss();// 撤销
		KcContactBackUpActivity.setProgressDialog(activity, null);
		KcContactBackUpActivity.setCancelled(activity, true);
	}

}
