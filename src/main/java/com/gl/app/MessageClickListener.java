/*
 * Handles the message-registration tap on the welcome screen. It first sets two static fields on
 * KcCoreService, a success flag and a start time. It then offers the wireless settings when the
 * network is unavailable, or opens KcRegisterActivity with the mtRegister extra set to true for a
 * user who is not logged in.
 */
package com.gl.app;

import android.content.Intent;
import android.view.View;

import com.quadalor.KcRegisterActivity;
import com.quadalor.activity.sildingscreen.KcWelcomeNewMainActivity;
import com.quadalor.base.KcNetWorkTools;
import com.quadalor.base.KcUserConfig;
import com.quadalor.service.KcCoreService;
import com.umeng.analytics.MobclickAgent;

public class MessageClickListener implements View.OnClickListener {
	
	final KcWelcomeNewMainActivity activity;

	public MessageClickListener(final KcWelcomeNewMainActivity activity) {
		super();
		this.activity = activity;
	}

		@Override
		public void onClick(View v) {
			// Both static values are set before the network check, so they change even when the
			// tap ends at the network dialog.
			KcCoreService.sendMsSucc = true;
			MobclickAgent.onEvent(
					KcWelcomeNewMainActivity.getActivityContext(activity),
					"bpUserRegMessageClick");
			KcCoreService.StartMoTime = System.currentTimeMillis();
			if (!KcNetWorkTools.isNetworkAvailable(activity)) {
				// The settings listener receives this listener so that it can reach the activity
				// and launch the settings screen.
				CallHelper.showConfirmDialog(
						"提示",
						"网络连接异常，请检查您的网络是否连接！",
						"设置",
						"取消",
						new WirelessSettingsListener(this),
						activity);
			} else {
				if (KcWelcomeNewMainActivity.checkLoggedIn(activity)) {
					KcUserConfig.getDataString(
							KcWelcomeNewMainActivity
									.getActivityContext(activity),
							"PREFS_PHONE_NUMBER").length();
				} else {
					MobclickAgent.onEvent(
							KcWelcomeNewMainActivity
									.getActivityContext(activity),
							"brUserRegPhoneClick");
					Intent registerIntent = new Intent(
							KcWelcomeNewMainActivity
									.getActivityContext(activity),
							KcRegisterActivity.class);
					registerIntent.putExtra("mtRegister", true);
					activity.startActivity(registerIntent);
				}
			}
		}
}
