/*
 * Click handler that logs an analytics event and then opens the find-password screen from the
 * bind-change screen with an explicit intent.
 */
package com.gl.app;

import android.content.Intent;
import android.view.View;

import com.quadalor.activity.ui.KcFindPwdActivity;
import com.quadalor.activity.ui.KcbindChangeActivity;
import com.umeng.analytics.MobclickAgent;

public class BindForgetPwdClickListener implements View.OnClickListener {
	
	final KcbindChangeActivity activity;
	
	public BindForgetPwdClickListener(KcbindChangeActivity kcbindChangeActivity) {
		activity = kcbindChangeActivity;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(KcbindChangeActivity.getActivityContext(activity), "hpsForgetPswClick");
		Intent intent = new Intent();
		intent.setClass(KcbindChangeActivity.getActivityContext(activity), KcFindPwdActivity.class);
		activity.startActivity(intent);		
	}

}
