/*
 * Checks the login form and starts a login through the activity. It logs two click events, strips
 * spaces from the account, stores the password on the activity and stops with a toast if either is
 * empty. It then logs whether the account is a phone number, replaces any progress dialog and
 * calls login.
 */
package com.gl.app;

import android.view.View;
import android.widget.Toast;

import com.quadalor.activity.sildingscreen.KcWelcomeNewLoginActivity;
import com.quadalor.service.KcCoreService;
import com.umeng.analytics.MobclickAgent;

public class LoginClickListener implements View.OnClickListener {
		final KcWelcomeNewLoginActivity activity;

		public LoginClickListener(final KcWelcomeNewLoginActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(
					KcWelcomeNewLoginActivity.getActivityContext(activity),
					"cdUserLoginClick");
			MobclickAgent.onEvent(
					KcWelcomeNewLoginActivity.getActivityContext(activity),
					"buUserRegLoginbutton");
			// All spaces are removed, so an account typed as "12 34" is sent as "1234"; a field of
			// only spaces becomes empty and stops at the check below.
			String phoneid = KcWelcomeNewLoginActivity
					.getAccountInput(activity).getText().toString()
					.replaceAll(" ", "");
			// The password is saved on the activity before the checks and is not trimmed, so a
			// password of only spaces passes the empty check.
			KcWelcomeNewLoginActivity.setPassword(activity, KcWelcomeNewLoginActivity
					.getPasswordInput(activity).getText().toString());
			
			if (phoneid == null || phoneid.length() < 1) {
				KcWelcomeNewLoginActivity.getToast(activity).show(
						"请输入账号",
						Toast.LENGTH_SHORT);
				return;
			}
		
			if (KcWelcomeNewLoginActivity.getPassword(activity) == null
					|| KcWelcomeNewLoginActivity.getPassword(activity).length() < 1) {
				KcWelcomeNewLoginActivity.getToast(activity).show(
						"请输入密码",
						Toast.LENGTH_SHORT);
				return;
			}

			// 统计：用户登录
			if (KcCoreService.checkPhone(phoneid)) {
				// 手机号登录
				MobclickAgent.onEvent(KcWelcomeNewLoginActivity
						.getActivityContext(activity), "chUserLoginPhone");
			} else {
				// 普通账号登录
				MobclickAgent.onEvent(KcWelcomeNewLoginActivity
						.getActivityContext(activity), "ciUserLoginAccount");
			}

			// Any progress dialog shown earlier is hidden before the login message is shown, so
			// repeated taps replace the dialog instead of adding another.
			KcWelcomeNewLoginActivity.hideProgress(activity);
			KcWelcomeNewLoginActivity.showProgress(activity, "正在登录,请稍候...");
			KcWelcomeNewLoginActivity.login(activity, phoneid, KcWelcomeNewLoginActivity.getPassword(activity));

		}
}
