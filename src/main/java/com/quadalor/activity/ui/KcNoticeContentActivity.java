/*
 * Shows one notice from Intent extras: body, link URL, button text and link type, each passed
 * through KcCoreService.rtNoNullString. An empty body is replaced by a resource message. The link
 * button is shown only when button text is present, and its clicks go to NoticeLinkClickListener.
 * The static getters expose the link type, URL and context to code given the activity.
 */
package com.quadalor.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cz.yuebo99.R;
import com.gl.app.NoticeLinkClickListener;
import com.quadalor.activity.base.KcBaseActivity;
import com.quadalor.base.CustomLog;
import com.quadalor.service.KcCoreService;

public class KcNoticeContentActivity extends KcBaseActivity {

	private String messageBody;
	private TextView contentView;
	private Button linkButton, infoButton;
	private String linkUrl, buttonText, linkType;
	/**
	 * Holds the wall-clock time in milliseconds taken at the very start of onCreate, before
	 * super.onCreate runs.
	 */
	private Long startTime;

	private View.OnClickListener linkListener = new NoticeLinkClickListener(KcNoticeContentActivity.this);

	public static String getLinkType(KcNoticeContentActivity a) {
		return a.linkType;
	}

	public static String getLinkUrl(KcNoticeContentActivity a) {
		return a.linkUrl;
	}
 
	public static Context getActivityContext(KcNoticeContentActivity a) {
		return a.mContext;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		startTime = System.currentTimeMillis();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_favourate);
		initTitleNavBar();
		mTitleTextView.setText(getResources().getString(R.string.message_top_title));
		showLeftNavaBtn(R.drawable.title_back_jt);
		Intent intent = getIntent();
		messageBody = intent.getStringExtra("messagebody");
		messageBody = KcCoreService.rtNoNullString(messageBody);
		linkUrl = intent.getStringExtra("messagelink");
		linkUrl = KcCoreService.rtNoNullString(linkUrl);
		CustomLog.i("123", "link=" + linkUrl);
		buttonText = intent.getStringExtra("messagebuttontext");
		buttonText = KcCoreService.rtNoNullString(buttonText);
		linkType = intent.getStringExtra("messagelinktype");
		linkType = KcCoreService.rtNoNullString(linkType);
		contentView = (TextView) findViewById(R.id.favourableInfoView);
		
		// The literal-first equals is also false for null, so the check holds whatever
		// rtNoNullString returns.
		if ("".equals(messageBody)) {
			contentView.setText(getResources().getString(R.string.message_noticesnull));
		} else {
			contentView.setText(messageBody);
		}
		
		linkButton = (Button) findViewById(R.id.back1);
		infoButton = (Button) findViewById(R.id.zfsm);
		// The zfsm button in this layout is always hidden on this screen.
		infoButton.setVisibility(View.GONE);
		
		if (buttonText != null && buttonText.length() > 0) {
			linkButton.setText(buttonText);
		} else {
			linkButton.setVisibility(View.GONE);
		}
		
		// The listener is attached even when the button is GONE; a gone view receives no clicks,
		// so only a shown button can trigger it.
		linkButton.setOnClickListener(linkListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
