/*
 * Dialog button handler that dismisses the upgrade prompt and starts a DownloadTask. The task gets
 * the upgrade URL stored in KcUserConfig under JKey_UpgradeUrl, with true and null as its other
 * arguments.
 */
package com.gl.app;

import android.content.DialogInterface;

import com.quadalor.activity.ui.KcAboutActivity;
import com.quadalor.base.KcUserConfig;

public class UpgradeConfirmListener implements
		DialogInterface.OnClickListener {

	final KcAboutActivity activity;

	public UpgradeConfirmListener(final KcAboutActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		DownloadTask updown = new DownloadTask(
				KcAboutActivity.getContext(activity));
		updown.startDownload(
				KcUserConfig.getDataString(
						KcAboutActivity.getContext(activity),
						"JKey_UpgradeUrl"), true, null);
	}
}
