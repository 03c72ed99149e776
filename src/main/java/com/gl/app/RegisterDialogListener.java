/*
 * Dialog button handler for the register screen that always dismisses the dialog.
 */
package com.gl.app;

import android.content.DialogInterface;

import com.quadalor.KcRegisterActivity;
import com.quadalor.activity.sildingscreen.KcWelcomeNewLoginActivity;

public class RegisterDialogListener implements DialogInterface.OnClickListener {
	final KcRegisterActivity activity;
	private final boolean returnToLogin;
	public RegisterDialogListener(KcRegisterActivity activity, boolean returnToLogin) {
		super();
		this.activity=activity;
		this.returnToLogin=returnToLogin;
	}

	public void onClick(DialogInterface dialog, int which) {
		// When returnToLogin is set, opens the login welcome screen and finishes the register
		// activity before the dismiss.
		if (returnToLogin) {
			activity.go2Activity(
					KcWelcomeNewLoginActivity.class, null);
			activity.finish();
		}
		dialog.dismiss();
	}
}
