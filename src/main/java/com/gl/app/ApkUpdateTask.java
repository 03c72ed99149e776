/*
 * Background check for a newer APK: reads the package info of the file at apkPath, asks the helper
 * for an update URL and downloads over the same path when one is returned.
 */
package com.gl.app;

import android.content.pm.PackageInfo;
import android.os.Message;

import com.quadalor.activity.aplpay.MobileSecurePayHelper;

public class ApkUpdateTask implements Runnable {
	final MobileSecurePayHelper helper;
	private final String apkPath;
	public ApkUpdateTask(MobileSecurePayHelper helper,String apkPath) {
		super();
		this.helper=helper;
		this.apkPath=apkPath;
	}

	public void run() {
		PackageInfo apkInfo = MobileSecurePayHelper.getApkInfo(helper.mContext, apkPath);
		String updateUrl = helper.checkNewUpdate(apkInfo);
		if (updateUrl != null) {
			helper.retrieveApkFromNet(helper.mContext, updateUrl, apkPath);
		}
		// what 2 is posted whether or not a download happened; PayResultHandler takes it as the
		// signal to close progress and confirm the install.
		Message msg = new Message();
		msg.what = 2;
		msg.obj = apkPath;
		helper.mHandler.sendMessage(msg);
	}
}
