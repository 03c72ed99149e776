/*
 * Click handler that closes the main activity's system message popup, whichever view was clicked.
 */
package com.gl.app;

import android.view.View;

import com.quadalor.activity.frame.MainActivity;

public class DialogDismissListener implements View.OnClickListener {
	final MainActivity activity;

	public DialogDismissListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.sysMsgPopup.dismiss();
	}

}
