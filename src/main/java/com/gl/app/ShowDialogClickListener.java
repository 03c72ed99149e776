/*
 * Click handler that asks the sign-in screen to show its activity-managed dialog with id 2, which
 * that screen creates.
 */
package com.gl.app;

import android.view.View;

import com.quadalor.activity.ui.KcSigninFirstActivity;

public class ShowDialogClickListener implements View.OnClickListener {

	final KcSigninFirstActivity activity;
	
	public ShowDialogClickListener(KcSigninFirstActivity signinFirstActivity) {
		activity = signinFirstActivity;
	}

	@Override
	public void onClick(View v) {
		activity.showDialog(2);
	}

}
