/*
 * Handles a tap on the service hotline. It logs an analytics event, then chooses between offering
 * an in-app call and opening the system dialer. Logged-in users with a stored balance of at least
 * 0.15 get a two-button dialog wired to HotlineAppCallListener and DialHotlineListener; everyone
 * else goes straight to the dialer.
 */
package com.gl.app;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cz.yuebo99.R;
import com.quadalor.activity.ui.KcAboutActivity;
import com.quadalor.base.KcUserConfig;
import com.umeng.analytics.MobclickAgent;

/**
 * 服务热线
 * */
public class HotlineClickListener implements View.OnClickListener {
	final KcAboutActivity activity;
	private String phone = "";
	public HotlineClickListener(KcAboutActivity activity,String phone) {
		super();
		this.activity = activity;
		this.phone = phone;
	}
		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(
					KcAboutActivity.getContext(activity),
					"hwHotLineDialClick");

			String userBalance = KcUserConfig.getDataString(
					KcAboutActivity.getContext(activity), "BASICBALANCE");
			// A missing or empty balance string stays 0, which is below the threshold and so goes
			// to the dialer. For example "0.10" also goes to the dialer, while "0.15" gets the
			// dialog because the check is not-less-than.
			float userBalanceF = 0;
			if (userBalance != null && !userBalance.equals("")) {
				userBalanceF = Float.parseFloat(userBalance);
			}
			if (KcAboutActivity.isLoggedIn(activity) && !(userBalanceF < 0.15F)) {
				KcAboutActivity.showYesNoDialog2(activity,
						activity.getResources().getString(R.string.prompt),
						"您可以选择" + AppConfig.context.getString(R.string.product)
								+ "网络电话或本地手机拨打客服热线",
						AppConfig.context.getString(R.string.product) + "拨打",
						activity.getResources().getString(R.string.phone_call),
						new HotlineAppCallListener(activity,phone),
						new DialHotlineListener(activity,phone));
			} else {
				Intent intent = new Intent("android.intent.action.DIAL",
						Uri.parse("tel:" + phone));
				activity.startActivity(intent);
			}
		}
}
