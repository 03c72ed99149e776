/*
 * Dialog button handler that opens the system package installer for an APK file on disk.
 */
package com.gl.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.quadalor.activity.aplpay.BaseHelper;
import com.quadalor.activity.aplpay.MobileSecurePayHelper;

public class ApkInstallListener implements DialogInterface.OnClickListener {
	final MobileSecurePayHelper helper;
	private final String apkPath;
	private final Context context;
	public ApkInstallListener(MobileSecurePayHelper helper,String apkPath,Context context) {
		super();
		this.helper=helper;
		this.apkPath=apkPath;
		this.context=context;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Makes the file world-readable so the installer, running in another process, can open it.
		BaseHelper.chmod("644", apkPath);
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		// Required when an activity is started from a Context that may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + apkPath),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
