/*
 * Sign-in button handler with two modes, chosen by the button's current text. When the button
 * shows the sign-in-now text, it shows progress, resets the sign state, registers a new receiver
 * for com.kc.logic.sign_in and calls check_in with no parameters. Otherwise it opens the page
 * stored under sign_btntarget.
 */
package com.gl.app;

import android.content.IntentFilter;
import android.view.View;

import com.quadalor.activity.ui.KcSigninFirstActivity;
import com.quadalor.base.KcUserConfig;
import com.quadalor.service.KcCoreService;

public class SigninClickListener implements View.OnClickListener {

	final KcSigninFirstActivity activity;
	
	public SigninClickListener(KcSigninFirstActivity signinFirstActivity) {
		activity = signinFirstActivity;
	}

	@Override
	public void onClick(View v) {
		if ("立即签到".equals(activity.signButton.getText())) {
			KcSigninFirstActivity.showProgress(activity, "正在签到,请稍候...");// 签到
			KcSigninFirstActivity.resetSignState(activity);

			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.kc.logic.sign_in");
			KcSigninFirstActivity.setSigninReceiver(activity, activity.new KcBroadcastReceiver());// 后台返回消息监听
			activity.registerReceiver(KcSigninFirstActivity.getSigninReceiver(activity), intentFilter);
			KcCoreService.requstServiceMethod(KcSigninFirstActivity.getActivityContext(activity), "check_in", null, "com.kc.logic.sign_in", "uid");

		} else {
			try{
	        	String target = KcUserConfig.getDataString(KcSigninFirstActivity.getActivityContext(activity), "sign_btntarget");
	        	// Only target 3035 passes true as the third argument. Any exception from reading
	        	// or opening the target is printed and ignored.
	        	if(target.equals("3035")) {
	        		ApiHelper.openPageByLink(target, true, true, KcSigninFirstActivity.getActivityContext(activity), null);
	        	} else {
	        		ApiHelper.openPageByLink(target, true, false, KcSigninFirstActivity.getActivityContext(activity), null);
	        	}
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
 		}
	}

}
