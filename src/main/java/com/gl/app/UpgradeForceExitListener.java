/*
 * Dialog button handler for the upgrade prompt: it always dismisses the dialog, and exits the
 * whole application only when the stored "JKey_UpgradeMandatory" value is "force".
 */
package com.gl.app;

import android.content.DialogInterface;

import com.quadalor.KcApplication;
import com.quadalor.activity.frame.MainActivity;
import com.quadalor.base.KcUserConfig;

public class UpgradeForceExitListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	public UpgradeForceExitListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();

		String upgradeMandatory = KcUserConfig.getDataString(
				MainActivity.getContext(activity),
				"JKey_UpgradeMandatory");
		// With any other value, the dialog simply closes and the user stays in the app.
		if (upgradeMandatory.equals("force"))// 强制升级要退出应用
		{
			KcApplication.getInstance().exit();
		}

	}

}
