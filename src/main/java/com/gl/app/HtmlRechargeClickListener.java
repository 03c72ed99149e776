/*
 * Recharge button of the HTML screen: logs the hmmRechargeClick event, closes the screen, then
 * opens link "2000" through ApiHelper using the activity's context.
 */
package com.gl.app;

import android.view.View;

import com.quadalor.activity.ui.KcHtmlActivity;
import com.umeng.analytics.MobclickAgent;

public class HtmlRechargeClickListener implements View.OnClickListener {
	final KcHtmlActivity activity;
	
	public HtmlRechargeClickListener(KcHtmlActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
					// 友盟统计点击充值
					MobclickAgent.onEvent(
							KcHtmlActivity.getActivityContext(activity),
							"hmmRechargeClick");

					// The HTML screen is closed before the link opens, so it stays off the back
					// stack.
					activity.finish();
					
					ApiHelper.openLink("2000",					
							KcHtmlActivity.getActivityContext(activity), 0,
							null);
	}

}
