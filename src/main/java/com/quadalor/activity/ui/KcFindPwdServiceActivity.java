/*
 * Shows the customer service phone number and service hours, each taken from KcUserConfig with a
 * resource fallback. The call row is made clickable through CallPhoneClickListener.
 */
package com.quadalor.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cz.yuebo99.R;
import com.gl.app.CallPhoneClickListener;
import com.quadalor.KcApplication;
import com.quadalor.activity.base.KcBaseActivity;
import com.quadalor.base.KcUserConfig;

public class KcFindPwdServiceActivity extends KcBaseActivity{
	private LinearLayout callLayout;
	private TextView phoneView;
	private TextView timeView;
	private View.OnClickListener callListener = new CallPhoneClickListener(this);
	private void initViews(){
		callLayout = (LinearLayout) findViewById(R.id.layout_call);
		phoneView = (TextView) findViewById(R.id.text_phone); 
		callLayout.setOnClickListener(callListener);
		timeView = (TextView) findViewById(R.id.text_time);
		String phone = KcUserConfig.getDataString(mContext, "service_phone");
		// An empty stored phone falls back to the bundled number. Calling length() here requires
		// the stored value to be non-null.
		if (phone.length() > 0) {
			phoneView.setText(phone);
		} else {
			phoneView.setText(R.string.ap_kf_mobile);
		}
		String time = KcUserConfig.getDataString(mContext, "service_time");
		if (time.length() > 0) {
			// The label prefix is the same in both branches; only the hours text switches between
			// the stored value and the resource value.
			timeView.setText("客服时间:"+time);
		} else {
			timeView.setText("客服时间:" + getString(R.string.ke_time));
		}
	}

	/**
	 * Both handlers only delegate to the base class.
	 */
	@Override
	protected void handleBaseMessage(Message msg) {
	 	super.handleBaseMessage(msg);
	}

	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
	 	super.handleKcBroadcast(context, intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.kc_find_pwd_service);
		initTitleNavBar();
		mTitleTextView.setText(getResources().getString(R.string.findpwd_top_title));
		showLeftNavaBtn(R.drawable.title_back_jt);
		initViews();
		KcApplication.getInstance().addActivity(this);
	}

}
