/*
 * Starts a version check on a click. It shows a loading dialog, then posts empty message 0 to the
 * activity's base handler one second later, so whatever that handler does with message 0 follows
 * the delay.
 */
package com.gl.app;

import android.view.View;

import com.cz.yuebo99.R;
import com.quadalor.activity.ui.KcAboutActivity;

public class CheckUpgradeClickListener implements View.OnClickListener {

	final KcAboutActivity activity;

	public CheckUpgradeClickListener(final KcAboutActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		KcAboutActivity.showLoadingDialog(activity,
				activity.getResources().getString(
						R.string.upgrade_checking_version));
		KcAboutActivity.getBaseHandler(activity).sendEmptyMessageDelayed(0, 1000);
	}
}
