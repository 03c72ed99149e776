/*
 * Starts the phone-binding request. After checking the password and the phone number, it shows a
 * loading dialog and encrypts the password. It then registers a new receiver for
 * com.kc.logic.change_phone, records the start time and sends the encrypted password and new
 * number to user/bind_req. The receiver is registered before the request goes out.
 */
package com.gl.app;

import android.content.IntentFilter;
import android.view.View;
import android.widget.Toast;

import com.cz.yuebo99.R;
import com.quadalor.activity.ui.KcbindChangeActivity;
import com.quadalor.service.KcCoreService;

import java.util.Hashtable;

public class BindPhoneClickListener implements View.OnClickListener {
	
	final KcbindChangeActivity activity;

	public BindPhoneClickListener(KcbindChangeActivity kcbindChangeActivity) {
		activity = kcbindChangeActivity;
	}

	@Override
	public void onClick(View v) {
		// Spaces are stripped, so "138 0000 0000" is stored as 13800000000.
		KcbindChangeActivity.setPhone(activity, KcbindChangeActivity.getPhoneEdit(activity).getText().toString().replaceAll(" ", ""));
		System.out.println("pne=="	+ KcbindChangeActivity.getPhoneNumber(activity));
		String pwdfirst = KcbindChangeActivity.getPasswordEdit(activity).getText().toString().replaceAll(" ", "");
		if (ApiHelper.isBlank(pwdfirst)) {// 密码
			KcbindChangeActivity.getToast(activity).show(activity.getResources().getString(R.string.login_bind_hint_pwd), Toast.LENGTH_SHORT);
			return;
		} else if (ApiHelper.isBlank(KcbindChangeActivity.getPhoneNumber(activity))) {// 手机号
			KcbindChangeActivity.getToast(activity).show(activity.getResources().getString(R.string.input_wrong_phone_1), Toast.LENGTH_SHORT);
			return;
		} else if (KcbindChangeActivity.getPhoneNumber(activity).length() > 0 && KcbindChangeActivity.getPhoneNumber(activity).length() < 11) {
			KcbindChangeActivity.getToast(activity).show(activity.getResources().getString(R.string.input_wrong_phone), Toast.LENGTH_SHORT);
			return;
		}
		KcbindChangeActivity.showLoading(activity, activity.getResources().getString(R.string.bind_loading));
		// Only the encrypted form of the password goes into the request.
		String passwordKC = PasswordCipher.encrypt(pwdfirst);
		KcbindChangeActivity.prepareBindReceiver(activity);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.kc.logic.change_phone");
		// Each click creates a new receiver and stores it on the activity, then registers that
		// stored instance.
		KcbindChangeActivity.setChangeReceiver(activity, activity.new KcBroadcastReceiver());// 后台返回消息监听
		activity.registerReceiver(KcbindChangeActivity.getChangeReceiver(activity), intentFilter);
		// The time is taken just before the service call.
		KcbindChangeActivity.setStartTime(activity, System.currentTimeMillis());
		Hashtable<String, String> serviceParam = new Hashtable<String, String>();
		serviceParam.put("passwd", passwordKC);
		serviceParam.put("new_phone", KcbindChangeActivity.getPhoneNumber(activity));
		KcCoreService.requstServiceMethod(KcbindChangeActivity.getActivityContext(activity), "user/bind_req", serviceParam, "com.kc.logic.change_phone", "uid");
	}

}
