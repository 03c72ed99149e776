/*
 * Checks the account typed on the find-password screen and, if it passes, asks the core service to
 * run the "user/find_pwd" request with that account. A blank or non-mobile entry shows a short
 * toast and sends nothing. A valid entry shows a progress indicator and starts the activity's
 * receiver before the request goes out.
 */
package com.gl.app;

import android.view.View;
import android.widget.Toast;

import com.cz.yuebo99.R;
import com.quadalor.activity.ui.KcFindPwdActivity;
import com.quadalor.service.KcCoreService;
import com.umeng.analytics.MobclickAgent;

import java.util.Hashtable;

public class FindPwdSubmitListener implements View.OnClickListener {
	final KcFindPwdActivity activity;

	public FindPwdSubmitListener(KcFindPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 友盟统计
		MobclickAgent.onEvent(KcFindPwdActivity.getActivityContext(activity), "hjjFindPswClick");

		// All spaces are removed, so "138 0000 0000" is checked and sent as "13800000000". The
		// result is also kept in the activity's accountName field.
		activity.accountName = KcFindPwdActivity.getAccountEdit(activity).getText().toString().replaceAll(" ", "");
		if (ApiHelper.isBlank(activity.accountName)) {
			KcFindPwdActivity.getToast(activity).show(activity.getResources().getString(R.string.findpwd_phone_null), Toast.LENGTH_SHORT);
		} else if (!ApiHelper.isMobileNumber(activity.accountName)) {
			KcFindPwdActivity.getToast(activity).show(activity.getResources().getString(R.string.findpwd_right_phonenumber), Toast.LENGTH_SHORT);
		} else {
			KcFindPwdActivity.showProgress(activity, activity.getResources().getString(R.string.findpwd_loading));
			// Started before the request, so it is already in place when a reply comes back.
			KcFindPwdActivity.startFindPwdReceiver(activity);
			Hashtable<String, String> paramTable = new Hashtable<String, String>();
			paramTable.put("account", activity.accountName);
			KcCoreService.requstServiceMethod(KcFindPwdActivity.getActivityContext(activity), "user/find_pwd",
					paramTable, "com.kc.logic.findpassword", "key");
		}
	}
}
