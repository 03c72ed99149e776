/*
 * Submits a registration from the register screen. It logs an analytics click and checks the typed
 * number. It then shows progress, registers the result receiver and starts the account/reg request
 * tied to the action com.kc.logic.register.
 */
package com.gl.app;

import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.cz.yuebo99.R;
import com.quadalor.KcRegisterActivity;
import com.quadalor.service.KcCoreService;
import com.umeng.analytics.MobclickAgent;

import java.util.Hashtable;

public class RegisterSubmitClickListener implements View.OnClickListener {
	final KcRegisterActivity activity;
	public RegisterSubmitClickListener(KcRegisterActivity activity) {
		super();
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(KcRegisterActivity.getActivityContext(activity), "hnnRegisterClick");
		// Only spaces are removed before the length check, so "12 345" becomes "12345" and passes.
		// Other separators count toward the 5-character minimum, and replaceAll never returns null
		// here.
		String mobile = KcRegisterActivity.getAccountEditText(activity).getText().toString().replaceAll(" ", "");
		if(mobile !=null && mobile.length() >=5){
			KcRegisterActivity.showProgress(activity, "正在提交注册请求,请稍候...");
			// The receiver is registered before the request starts, so the reply cannot come back
			// before something is listening.
			KcRegisterActivity.doRegisterKcReceiver(activity);
			// The MAC address value is sent as device_id and the phone model as ptype. "key" is
			// the parameter mode for this request.
			String key = KcCoreService.getMacAddress(KcRegisterActivity.getActivityContext(activity)); 
			Hashtable<String, String> values = new Hashtable<String, String>();
			values.put("phone", mobile);
			values.put("device_id", key);
			values.put("ptype", Build.MODEL);
			KcCoreService.requstServiceMethod(KcRegisterActivity.getActivityContext(activity), "account/reg", values,
					"com.kc.logic.register", "key");
		}else{
			KcRegisterActivity.getToast(activity).show(activity.getResources().getString(R.string.login_bind_hint_phone), Toast.LENGTH_SHORT);
		}
	}

}
