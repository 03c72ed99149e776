/*
 * Dialog button handler that dismisses the upgrade dialog and starts a download from the URL
 * stored under the "JKey_UpgradeUrl" config key.
 */
package com.gl.app;

import android.content.DialogInterface;

import com.quadalor.activity.frame.MainActivity;
import com.quadalor.base.KcUserConfig;

public class UpgradeDownloadListener implements
		DialogInterface.OnClickListener {
	final MainActivity activity;

	public UpgradeDownloadListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
		// 准备开始下载
		DownloadTask upd = new DownloadTask(MainActivity.getContext(activity));
		// The URL is read at click time, so whatever value KcUserConfig holds at that moment is
		// used.
		String upgradeUrl = KcUserConfig.getDataString(
				MainActivity.getContext(activity), "JKey_UpgradeUrl");
		upd.startDownload(upgradeUrl, true, null);
	}

}
