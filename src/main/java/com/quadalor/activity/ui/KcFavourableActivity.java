/*
 * Shows the user's favourable offer text, with a fallback message when none is returned. It also
 * sets up a recharge button and a tariff button whose click handling lives in listener classes
 * that are given this activity.
 */
package com.quadalor.activity.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cz.yuebo99.R;
import com.gl.app.ApiHelper;
import com.gl.app.PriceInfoClickListener;
import com.gl.app.FavourableRechargeClickListener;
import com.quadalor.KcApplication;
import com.quadalor.activity.base.KcBaseActivity;

public class KcFavourableActivity extends KcBaseActivity {
	private TextView favourableInfoView;
	private Long startTime;
	private Button rechargeButton; 
	private Button tariffButton;
	private View.OnClickListener rechargeListener = new FavourableRechargeClickListener(this);
	private View.OnClickListener tariffListener = new PriceInfoClickListener(this);

	public static Context getActivityContext(KcFavourableActivity activity) {
		return activity.mContext;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Taken before super.onCreate, so it marks when creation began rather than when the base
		// setup finished.
		startTime = System.currentTimeMillis();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_favourate);
		initTitleNavBar();
		mTitleTextView.setText(getResources().getString(
				R.string.favourate_top_title));
		showLeftNavaBtn(R.drawable.title_back_jt);
		favourableInfoView = (TextView) findViewById(R.id.favourableInfoView);
		String facourateInfo = ApiHelper.getFavourableInfo(mContext);
		// An empty string from ApiHelper means there is no offer, so the resource text for that
		// case is shown instead; any other value, null included, takes the else branch.
		if("".equals(facourateInfo)){
			favourableInfoView.setText(getResources().getString(R.string.favourate_no_facourate));
		}else{
			favourableInfoView.setText(facourateInfo);
		}
		rechargeButton = (Button) findViewById(R.id.back1);
		rechargeButton.setText(getResources().getString(R.string.favourate_button_recharge));
		rechargeButton.setOnClickListener(rechargeListener);
		tariffButton = (Button) findViewById(R.id.zfsm);
		tariffButton.setText(getResources().getString(R.string.favourate_button_tariff));
		tariffButton.setOnClickListener(tariffListener);
		// Registers the activity with the application-wide instance once its views and listeners
		// are set.
		KcApplication.getInstance().addActivity(this);
	}

	/**
	 * Both overrides below only delegate to the base class.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
