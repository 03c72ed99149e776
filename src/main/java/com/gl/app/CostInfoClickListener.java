/*
 * On click, records an analytics event, closes the current KcHtmlActivity and opens
 * KcFavourableActivity in its place.
 */
package com.gl.app;

import android.content.Intent;
import android.view.View;

import com.quadalor.activity.ui.KcFavourableActivity;
import com.quadalor.activity.ui.KcHtmlActivity;
import com.umeng.analytics.MobclickAgent;

public class CostInfoClickListener implements View.OnClickListener {
	final KcHtmlActivity activity;
	
	public CostInfoClickListener(KcHtmlActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
					// 友盟统计点击
					MobclickAgent.onEvent(
							KcHtmlActivity.getActivityContext(activity),
							"hllCostInfoClick");

					// finish only asks for the screen to close, so the lines below still run and
					// start the new screen from this activity's context.
					activity.finish();
					
					Intent intent = new Intent();
					intent.setClass(
							KcHtmlActivity.getActivityContext(activity),
							KcFavourableActivity.class);
					activity.startActivity(intent);
	}

}
