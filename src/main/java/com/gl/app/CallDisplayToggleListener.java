/*
 * Toggles the caller-display feature on a click. Each click reads the activity's current enabled
 * state, shows a loading dialog, sends an "open" or "stop" operation through the activity and
 * records a matching analytics event. Only the enable path stamps the activity with the current
 * time.
 */
package com.gl.app;

import android.view.View;

import com.quadalor.activity.ui.KcCallDisplayActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 打开/关闭来电显示
 * */
public class CallDisplayToggleListener implements View.OnClickListener {
	final KcCallDisplayActivity activity;

	public CallDisplayToggleListener(final KcCallDisplayActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The state is read fresh on every click, so the branch always follows the activity's
		// current setting and nothing is cached in this listener.
		if (!KcCallDisplayActivity.isDisplayEnabled(activity)) {
			KcCallDisplayActivity.showLoadingDialog(activity,
					"正在开启来电显示，请稍等...");
			KcCallDisplayActivity.sendOperation(activity,
					"open");
			// The time is recorded only when opening; closing leaves the earlier timestamp in
			// place.
			KcCallDisplayActivity.setStateTime(activity,
					Long.valueOf(System.currentTimeMillis()));
			MobclickAgent.onEvent(
					KcCallDisplayActivity.getContext(activity),
					"hqqOpenShowNumClick");
		} else {
			// 关闭来电显示
			KcCallDisplayActivity.showLoadingDialog(activity,
					"正在关闭来电显示，请稍等...");
			KcCallDisplayActivity.sendOperation(activity,
					"stop");
			MobclickAgent.onEvent(
					KcCallDisplayActivity.getContext(activity),
					"hprCloseShowNumClick");
		}
	}
}
