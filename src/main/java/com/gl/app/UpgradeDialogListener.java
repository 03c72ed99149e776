package com.gl.app;

import android.content.DialogInterface;

import com.quadalor.activity.ui.KcSettingActivity;
import com.quadalor.base.KcUserConfig;

public class UpgradeDialogListener implements DialogInterface.OnClickListener{
	final KcSettingActivity activity;
	
	public UpgradeDialogListener(KcSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
				// The dialog closes first. Then a DownloadTask downloads from the stored JKey_UpgradeUrl,
				// with true and null as its other arguments.
				dialog.dismiss();
				// 升级
				DownloadTask downloadTask = new DownloadTask(KcSettingActivity
						.getActivityContext(activity));
				downloadTask.startDownload(
						KcUserConfig.getDataString(
								KcSettingActivity.getActivityContext(activity),
								"JKey_UpgradeUrl"), true, null);
	}

}
