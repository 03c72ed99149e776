/*
 * Shared click handler for the welcome main page that dispatches on view id. It opens
 * registration, opens the login screen after logging an analytics event, or shows the user
 * agreement. Views with other ids do nothing, so a new button needs its own case here.
 */
package com.gl.app;

import android.view.View;

import com.cz.yuebo99.R;
import com.quadalor.KcRegisterActivity;
import com.quadalor.activity.sildingscreen.KcWelcomeNewLoginActivity;
import com.quadalor.activity.sildingscreen.KcWelcomeNewMainActivity;
import com.umeng.analytics.MobclickAgent;

public class MainPageClickListener implements View.OnClickListener{

	final KcWelcomeNewMainActivity activity;
	
	public MainPageClickListener(final KcWelcomeNewMainActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.welcome_main_register_btn:
			activity.go2Activity(KcRegisterActivity.class, null);
			break;
		case R.id.welcome_login_ll:
			MobclickAgent.onEvent(
					KcWelcomeNewMainActivity.getActivityContext(activity),
					"bsUserRegLogin");
			activity.go2Activity(KcWelcomeNewLoginActivity.class, null);
			break;
		case R.id.service_terms_1:
			// 用户协议
			activity.openUserAgreement();
			break;
		}
	}
}
