/*
 * Handles the recharge button on the offers screen. The event id giRechargeClick is the name the
 * analytics reports count under, and finishing the screen first keeps back from returning to it.
 */
package com.gl.app;

import android.view.View;

import com.quadalor.activity.ui.KcFavourableActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Logs a recharge click event, closes the page, then opens link "2000" (recharge) through ApiHelper.
 */
public class FavourableRechargeClickListener implements View.OnClickListener {
	final KcFavourableActivity activity;
	public FavourableRechargeClickListener(KcFavourableActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Logged before finish(), while the screen is still fully active.
		MobclickAgent.onEvent(KcFavourableActivity.getActivityContext(activity), "giRechargeClick");
		activity.finish();
		// This uses the activity's context even though finish() has already been called.
		ApiHelper.openLink("2000", KcFavourableActivity.getActivityContext(activity), 0, null);
	}
}
