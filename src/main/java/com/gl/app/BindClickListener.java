/*
 * Handles the confirm button on the bind-change screen. It checks the password, the phone number
 * and the verification code in that order, and at the first failure it shows a toast and stops. If
 * all pass, it shows a loading dialog, resets the bind state and sends the code and the new phone
 * to user/bind_submit, with com.kc.logic.bind_new_phone as the action name given to the service.
 */
package com.gl.app;

import android.view.View;
import android.widget.Toast;

import com.cz.yuebo99.R;
import com.quadalor.activity.ui.KcbindChangeActivity;
import com.quadalor.base.KcUserConfig;
import com.quadalor.service.KcCoreService;
import com.umeng.analytics.MobclickAgent;

import java.util.Hashtable;

public class BindClickListener implements View.OnClickListener {
	
	final KcbindChangeActivity activity;
	
	public BindClickListener(KcbindChangeActivity kcbindChangeActivity) {
		activity = kcbindChangeActivity;
	}

	@Override
	public void onClick(View v) {
		// Only the bind button is handled; any other id does nothing.
		switch (v.getId()) {
		case R.id.btn_bind://绑定手机号
			MobclickAgent.onEvent(KcbindChangeActivity.getActivityContext(activity), "hpqBindAgainClick");
			String verficationCode = KcbindChangeActivity.getCodeEdit(activity).getText().toString();
			// Spaces are stripped before the number is stored, so "138 0000 0000" is kept as
			// 13800000000 and then checked as a mobile number.
			KcbindChangeActivity.setPhone(activity, KcbindChangeActivity.getPhoneEdit(activity).getText().toString().replaceAll(" ", ""));
       		String passwordKC = KcbindChangeActivity.getPasswordEdit(activity).getText().toString().replaceAll(" ", "");
       		if (ApiHelper.isBlank(passwordKC)) {// 密码
       			KcbindChangeActivity.getToast(activity).show("请输入密码！", Toast.LENGTH_SHORT);
       			return;
       		}
    		// The typed password, with spaces stripped, must equal the value saved in preferences
    		// under PREFS_PASSWORD_OF_KC, compared exactly as saved.
    		if(!KcUserConfig.getDataString(KcbindChangeActivity.getActivityContext(activity), "PREFS_PASSWORD_OF_KC").equals(passwordKC)) {
    			KcbindChangeActivity.getToast(activity).show("请输入正确的密码！", Toast.LENGTH_SHORT);
    			return;
    		}
			if (ApiHelper.isBlank(KcbindChangeActivity.getPhoneNumber(activity))) {// 手机号
				KcbindChangeActivity.getToast(activity).show(activity.getResources().getString(R.string.findpwd_phone_null), Toast.LENGTH_SHORT);
				return;
			} else if (false == ApiHelper.isMobileNumber(KcbindChangeActivity.getPhoneNumber(activity))) {
				KcbindChangeActivity.getToast(activity).show(activity.getResources().getString(R.string.findpwd_right_phonenumber), Toast.LENGTH_SHORT);
				return;
			}
			// Unlike the phone and password, the code is not stripped of spaces, so an entry of
			// only spaces passes this check.
			if (verficationCode == null || verficationCode.length() == 0) {
				KcbindChangeActivity.getToast(activity).show(activity.getResources().getString(R.string.bind_input_proving), Toast.LENGTH_SHORT);
				return;
			}
			KcbindChangeActivity.showLoading(activity, activity.getResources().getString(R.string.bind_loading_ask));
			// Runs after the loading dialog appears and before the request is built.
			KcbindChangeActivity.resetBindState(activity);

			Hashtable<String, String> serviceParam = new Hashtable<String, String>();
			serviceParam.put("code", verficationCode);
			serviceParam.put("new_phone", KcbindChangeActivity.getPhoneNumber(activity));
			KcCoreService.requstServiceMethod(KcbindChangeActivity.getActivityContext(activity), "user/bind_submit", serviceParam, "com.kc.logic.bind_new_phone", "uid");
			break;
		}
	}

}
