/*
 * Click handler for two links on the password-change screen. Forget-password opens the
 * find-password screen. The bottom link exits through KcApplication, clears the animation on the
 * bottom view and then opens MainActivity. Other ids are ignored.
 */
package com.gl.app;

import android.view.View;

import com.cz.yuebo99.R;
import com.quadalor.KcApplication;
import com.quadalor.activity.frame.MainActivity;
import com.quadalor.activity.ui.KcFindPwdActivity;
import com.quadalor.activity.ui.KcUpdatePwdActivity;

public class UpdatePwdClickListener implements View.OnClickListener {
	final KcUpdatePwdActivity activity;
	public UpdatePwdClickListener(KcUpdatePwdActivity updatePwdAct) {
		activity = updatePwdAct;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_forget_pwd:
			activity.go2Activity(KcFindPwdActivity.class, null);
			break;
		case R.id.tv_bt_bottom:
			KcApplication.getInstance().exit();
			activity.clearViewAnimation(KcUpdatePwdActivity.getForgetPwdBottom(activity));
			activity.go2Activity(MainActivity.class, null);
			break;
		default:
			break;
		}
	}
}
