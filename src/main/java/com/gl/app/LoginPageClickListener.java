/*
 * Shared click handler for the login page that dispatches on the clicked view's id. The terms link
 * opens the service terms, and the find-password link opens KcFindPwdActivity with no extras. Any
 * other view id is ignored.
 */
package com.gl.app;

import android.view.View;

import com.cz.yuebo99.R;
import com.quadalor.activity.sildingscreen.KcWelcomeNewLoginActivity;
import com.quadalor.activity.ui.KcFindPwdActivity;

public class LoginPageClickListener implements View.OnClickListener {
	
	final KcWelcomeNewLoginActivity activity;

	public LoginPageClickListener(final KcWelcomeNewLoginActivity activity) {
		super();
		this.activity = activity;
	}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.service_terms_1:
				// 服务协议
				activity.openServiceTerms();
				break;
			case R.id.goGetPwd:
				// 找回密码
				activity.go2Activity(KcFindPwdActivity.class, null);
				break;
			}
		}
}
