/*
 * Builds a help menu in which every row, including the call row, is routed through this activity's
 * onClick by view ID. Three rows open KcHtmlActivity with a URL from KcUserConfig, or with a
 * bundled asset page when none is stored. The call-introduction row always opens a bundled page,
 * and the call row dials the number shown.
 */
package com.quadalor.activity.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cz.yuebo99.R;
import com.quadalor.KcApplication;
import com.quadalor.activity.base.KcBaseActivity;
import com.quadalor.base.KcUserConfig;

public class KcHelpCenterActivity extends KcBaseActivity implements View.OnClickListener{
	private RelativeLayout helpCenterLayout;
	private RelativeLayout callIntroLayout;
	private RelativeLayout rechargeLayout;
	private RelativeLayout priceLayout;
	private LinearLayout callLayout;
	private TextView phoneView;
	private void initViews(){
		// Only the back button is set up here; onCreate has already initialised the title bar and
		// set the title.
		showLeftNavaBtn(R.drawable.title_back_jt);
		helpCenterLayout = (RelativeLayout) findViewById(R.id.relative_help_center);
		helpCenterLayout.setOnClickListener(this);
		callIntroLayout = (RelativeLayout) findViewById(R.id.relative_call_intrudtion);
		callIntroLayout.setOnClickListener(this);	
		rechargeLayout = (RelativeLayout) findViewById(R.id.relative_help_recharge);
		rechargeLayout.setOnClickListener(this);	
		callLayout = (LinearLayout) findViewById(R.id.layout_call);
		callLayout.setOnClickListener(this);
		priceLayout = (RelativeLayout) findViewById(R.id.relative_help_price);
		priceLayout.setOnClickListener(this);
		phoneView = (TextView) findViewById(R.id.tv_kefu_phone);
		String phone = KcUserConfig.getDataString(mContext, "service_phone");
		if (phone.length() > 0) {
			phoneView.setText(phone);
		} else {
			phoneView.setText(R.string.ap_kf_mobile);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.kc_help_center);
		initTitleNavBar();
		mTitleTextView.setText(getResources().getString(R.string.help_top_title));
		initViews();
		KcApplication.getInstance().addActivity(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Adds a HomeExit flag to every saved state of this activity.
		outState.putBoolean("HomeExit", true);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_help_center:
			// A null or empty stored URL falls back to the help page in the app's assets. The
			// recharge and price rows follow the same rule with their own keys.
			String url = KcUserConfig.getDataString(mContext,KcUserConfig.JKEY_URL_HELP);
			if(url==null || url.length()==0){
				url = "file:///android_asset/help.html";
			}
			Intent helpIntent = new Intent(mContext, KcHtmlActivity.class);
			// Each page is launched with flag "false", the URL and a title as string extras.
			helpIntent.putExtra("flag", "false");
			helpIntent.putExtra("url", url);
			helpIntent.putExtra("title", "帮助中心");
			startActivity(helpIntent);
			break;
		case R.id.relative_call_intrudtion:
			Intent callIntent = new Intent(mContext, KcHtmlActivity.class);
			callIntent.putExtra("flag", "false");
			callIntent.putExtra("url", "file:///android_asset/direct.html");
			callIntent.putExtra("title", "直拨/回拨介绍");
			startActivity(callIntent);
			break;
		case R.id.layout_call:
			// The number is read back from the view that initViews filled, so it is the stored
			// service phone or the resource fallback.
			String tel = phoneView.getText().toString().trim();
			if(tel != null && !tel.equals("")){
				// ACTION_CALL places the call directly rather than opening the dialer, which
				// Android allows only with the CALL_PHONE permission. An empty number skips the
				// call.
				Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
				startActivity(phoneIntent); 
			}
			break;
		case R.id.relative_help_recharge:
			String charge = KcUserConfig.getDataString(mContext,KcUserConfig.JKEY_URL_CHARGE);
			if(charge==null || charge.length()==0){
				charge = "file:///android_asset/recharge.html";
			}
			Intent rechargeIntent = new Intent(mContext, KcHtmlActivity.class);
			rechargeIntent.putExtra("flag", "false");
			rechargeIntent.putExtra("url", charge);
			rechargeIntent.putExtra("title", "充值说明");	
			startActivity(rechargeIntent);// 充值说明
			break;
		case R.id.relative_help_price:
			String priceurl = KcUserConfig.getDataString(mContext,KcUserConfig.JKEY_URL_TARIFF);
			if(priceurl==null || priceurl.length()==0){
				priceurl = "file:///android_asset/price.html";
			}
			Intent priceIntent = new Intent(mContext, KcHtmlActivity.class);
			priceIntent.putExtra("flag", "false");
			priceIntent.putExtra("url", priceurl);
			// Unlike the other rows, this title comes from a string resource.
			priceIntent.putExtra("title", getResources().getString(R.string.help_center_price));
			startActivity(priceIntent);// 资费说明
			break;
		}
	}

}
