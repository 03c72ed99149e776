/*
 * Handler for the helper's background work; what 2, posted by ApkUpdateTask, closes the progress
 * indicator and asks the user to install the APK whose path is in obj.
 */
package com.gl.app;

import android.os.Handler;
import android.os.Message;

import com.quadalor.activity.aplpay.MobileSecurePayHelper;

public class PayResultHandler extends Handler {
	final MobileSecurePayHelper helper;
	public PayResultHandler(MobileSecurePayHelper helper) {
		super();
		this.helper=helper;
	}
public void handleMessage(Message msg) {
		// Any exception from the dialog code is printed and swallowed so the message loop keeps
		// running.
		try {
			switch (msg.what) {
			case 2: {
				helper.closeProgress();
				String strRet = (String) msg.obj;
				helper.showInstallConfirmDialog(helper.mContext, strRet);
				break;
			}
			default:
				break;
			}
			super.handleMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
