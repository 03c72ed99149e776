/*
 * Handles the submit button of the password-change screen. The stored password comes from
 * preferences. When getFirstCome is "no", the typed old password must be present and match it, and
 * the new password and its confirmation come from one pair of fields; otherwise they come from
 * another pair. The new password must be non-empty and equal its confirmation. Then the screen's
 * receiver is registered and user/change_pwd is sent, with the old and new passwords each
 * encrypted using the passwad_key string.
 */
package com.gl.app;

import android.content.res.Resources;
import android.view.View;
import android.widget.Toast;

import com.cz.yuebo99.R;
import com.quadalor.activity.ui.KcUpdatePwdActivity;
import com.quadalor.base.KcUserConfig;
import com.quadalor.service.KcCoreService;
import com.umeng.analytics.MobclickAgent;

import java.util.Hashtable;

public class ChangePwdClickListener implements View.OnClickListener {
	final KcUpdatePwdActivity activity;
	/**
	 * oldPwd and newPwd start empty and are overwritten on every click.
	 */
	String oldPwd;
	String newPwd;
	public ChangePwdClickListener(KcUpdatePwdActivity updatePwdAct) {
		activity = updatePwdAct;
	    oldPwd = "";
	    newPwd = "";
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(KcUpdatePwdActivity.getActivityContext(activity), "hk3GhangePswClick");
		Resources res = activity.getResources();
		// This stored value, not the typed old password, is what gets encrypted as old_passwd,
		// even when no old password is asked for.
		oldPwd = KcUserConfig.getDataString(KcUpdatePwdActivity.getActivityContext(activity), "PREFS_PASSWORD_OF_KC");
		// Old-password checks run only when getFirstCome is "no". The match comes before the 6-16
		// length check, so a matching but too-short entry still gets the error toast.
		if (KcUpdatePwdActivity.getFirstCome(activity).equals("no")) {
			String oldPassword = KcUpdatePwdActivity.getOldPwdEdit(activity).getText().toString();
			if (oldPassword.length() == 0) {
				KcUpdatePwdActivity.getToast(activity).show(res.getString(R.string.updatepwd_oldpwd_notnull), Toast.LENGTH_SHORT);
				return;
			}
			if (!oldPassword.equals(oldPwd)) {
				KcUpdatePwdActivity.getToast(activity).show(res.getString(R.string.updatepwd_oldpwd_error), Toast.LENGTH_SHORT);
				return;
			}
			if (oldPassword.length() < 6 || oldPassword.length() > 16) {
				KcUpdatePwdActivity.getToast(activity).show(res.getString(R.string.updatepwd_oldpwd_error), Toast.LENGTH_SHORT);
				return;
			}
		}

		// Both branches store the new password on the activity through setNewPassword, so the
		// checks and the request below read it from one place.
		if (KcUpdatePwdActivity.getFirstCome(activity).equals("no")) {
			KcUpdatePwdActivity.setNewPassword(activity, KcUpdatePwdActivity.getNewPwdEdit(activity).getText().toString());
			newPwd = KcUpdatePwdActivity.getConfirmPwdEdit(activity).getText().toString();
		} else {
			KcUpdatePwdActivity.setNewPassword(activity, KcUpdatePwdActivity.getNewPwdConfirmEdit(activity).getText().toString());
			newPwd = KcUpdatePwdActivity.getConfirmPwdEdit1(activity).getText().toString();
		}

		// Checks run in the order: empty new password, empty confirmation, mismatch. For example,
		// "abc123" confirmed as "abc124" reaches the third check and shows the not-same toast.
		if (KcUpdatePwdActivity.getNewPassword(activity).length() == 0) {
			KcUpdatePwdActivity.getToast(activity).show(res.getString(R.string.updatepwd_newpwd_notnull), Toast.LENGTH_SHORT);
		} else if (newPwd.length() == 0) {
			KcUpdatePwdActivity.getToast(activity).show(res.getString(R.string.login_hint_again_newpwd), Toast.LENGTH_SHORT);
		} else if (!KcUpdatePwdActivity.getNewPassword(activity).equals(newPwd)) {
			KcUpdatePwdActivity.getToast(activity).show(res.getString(R.string.updatepwd_pwd_notsame), Toast.LENGTH_SHORT);
		} else {
			//发起请求
			KcUpdatePwdActivity.showLoadingDialog(activity, res.getString(R.string.updatepwd_changing_pwd));
			// Registered before the request is sent.
			KcUpdatePwdActivity.triggerRegisterReceiver(activity);
			Hashtable<String, String> serviceParam = new Hashtable<String, String>();
			serviceParam.put("old_passwd", CipherUtil.encrypt(oldPwd, AppConfig.resources.getString(R.string.passwad_key)));
			serviceParam.put("new_passwd", CipherUtil.encrypt(KcUpdatePwdActivity.getNewPassword(activity), AppConfig.resources.getString(R.string.passwad_key)));
			KcCoreService.requstServiceMethod(KcUpdatePwdActivity.getActivityContext(activity), "user/change_pwd",serviceParam, "com.kc.logic.updatepwd", "uid");
		}
	}
	
}
