/*
 * Logs the user out when the dialog button is pressed. It exits the application, opens
 * KcWelcomeNewLoginActivity, and then overwrites the stored login data.
 */
package com.gl.app;

import android.content.DialogInterface;

import com.quadalor.KcApplication;
import com.quadalor.activity.sildingscreen.KcWelcomeNewLoginActivity;
import com.quadalor.activity.ui.KcSettingActivity;
import com.quadalor.base.KcUserConfig;

public class LogoutDialogListener implements DialogInterface.OnClickListener{
	final KcSettingActivity activity;
	
	public LogoutDialogListener(KcSettingActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		KcApplication.getInstance().exit();
		activity.go2Activity(KcWelcomeNewLoginActivity.class,null);
		// 清除用户信息
		KcUserConfig.setData(KcSettingActivity
				.getActivityContext(activity),
				"PREFS_ID_OF_KC", "");
		KcUserConfig.setData(KcSettingActivity
				.getActivityContext(activity),
				"PREFS_PASSWORD_OF_KC", "");
		KcUserConfig.setData(KcSettingActivity
				.getActivityContext(activity),
				KcUserConfig.JKEY_ISLOGOUTBUTTON, true);
		KcUserConfig.setData(KcSettingActivity
				.getActivityContext(activity),
				"VipValidtime","");
		// 是否同意服务条款
		KcUserConfig.setData(KcSettingActivity
				.getActivityContext(activity),
				KcUserConfig.JKEY_AGREE_SERVISE, false);
	}

}
