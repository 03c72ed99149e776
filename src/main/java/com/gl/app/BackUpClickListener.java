/*
 * Routes taps on the manual backup and restore buttons of a KcContactBackUpActivity. Each tap
 * first reports an analytics event. Then, only if the login check passes, it posts an empty
 * message to the activity's handler, which carries out the work.
 */
package com.gl.app;

import android.view.View;

import com.cz.yuebo99.R;
import com.quadalor.activity.ui.KcContactBackUpActivity;
import com.umeng.analytics.MobclickAgent;

public class BackUpClickListener implements View.OnClickListener {
	final KcContactBackUpActivity activity;
	public BackUpClickListener(KcContactBackUpActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// The backup button sends message 3 and the restore button sends 4. When checkLogin
		// returns false nothing is sent, and any other view id is ignored.
		switch (v.getId()) {
		case R.id.manual_backup_id:
			MobclickAgent.onEvent(KcContactBackUpActivity.getContext(activity), "gqHandBackUpClick");
			if(KcContactBackUpActivity.checkLogin(activity, R.string.bakup_login_prompt)){
				KcContactBackUpActivity.getHandler(activity).sendEmptyMessage(3);
			}
			break;
		case R.id.renew_backup_id:
			MobclickAgent.onEvent(KcContactBackUpActivity.getContext(activity), "grHandRecoveryClick");
			if(KcContactBackUpActivity.checkLogin(activity, R.string.renew_login_prompt)){
				KcContactBackUpActivity.getHandler(activity).sendEmptyMessage(4);
			}
			break;
		default:
			break;
		}
	}
}
