/*
 * Shows one message, passed in the messagebody Intent extra, as plain text under a fixed title
 * after normalizing it with KcCoreService.rtNoNullString.
 */
package com.quadalor.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.cz.yuebo99.R;
import com.quadalor.activity.base.KcBaseActivity;
import com.quadalor.service.KcCoreService;

public class KcMsgDetailActivity extends KcBaseActivity{
	
	private TextView messageDetailView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_msg_detail);
		initTitleNavBar();
		mTitleTextView.setText(getResources().getString(R.string.message_detail_title));
		showLeftNavaBtn(R.drawable.title_back_jt);
		Intent intent = getIntent();
		String messageBody = intent.getStringExtra("messagebody");
		// All text shown comes from the Intent; nothing is loaded from storage here.
		messageBody = KcCoreService.rtNoNullString(messageBody);
		messageDetailView = (TextView)findViewById(R.id.tv_msg_detail);
		messageDetailView.setText(messageBody);
	}
	
	/**
	 * This override and onKeyDown add nothing beyond the superclass behavior.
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
