/*
 * Shows the invite-friends screen: a headline and a rules text read from KcUserConfig under
 * friend_headline and friend_detail, each replaced by a string resource when missing or empty. Its
 * button is wired to InviteFriendClickListener. onCreate sets the title before initViews fills the
 * views.
 */
package com.quadalor.activity.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cz.yuebo99.R;
import com.gl.app.InviteFriendClickListener;
import com.quadalor.KcApplication;
import com.quadalor.activity.base.KcBaseActivity;
import com.quadalor.base.KcUserConfig;

@SuppressWarnings("unused")
public class KcMakeMoneyActivity extends KcBaseActivity {
	
	private TextView signinNoticeView;

	private TextView firstSignContentView;
	private Button signInButton;

	// 推荐好友
	private View.OnClickListener recommendListener = new InviteFriendClickListener(KcMakeMoneyActivity.this); 
	
	/* 得到页面的上下文 */
	public static Context getActivityContext(KcMakeMoneyActivity a) {
		return a.mContext;
	}

	/**
	 * Requires kc_makemoney to be inflated and mContext to be set, since it reads stored strings
	 * through mContext.
	 */
	private void initViews() {
		
		signinNoticeView = (TextView) findViewById(R.id.SigninNoticeView);

		// The headline is parsed as HTML, and so is the fallback resource, so both can carry
		// markup.
		String headline = KcUserConfig.getDataString(mContext, "friend_headline");//让好友的活动头部建议
		if (headline != null && headline.length() > 0) {
			signinNoticeView.setText(Html.fromHtml(headline));
		} else {
			String showMsg = getResources().getString(R.string.make_info);
			signinNoticeView.setText(Html.fromHtml(showMsg));
		}

		
		
		// Unlike the headline, the rules text is set as plain text without HTML parsing.
		String str = KcUserConfig.getDataString(mContext, "friend_detail");// 让好友的活动规则
		firstSignContentView = (TextView) findViewById(R.id.FirstSignContentView);
		
		if(str!=null && str.length()>0){
			firstSignContentView.setText(str);
		} else {
			firstSignContentView.setText(getResources().getString(R.string.makemoney_point_first));//赚钱第一条
		}
		
		signInButton = (Button) findViewById(R.id.SignInButton);
		signInButton.setText(getResources().getString(R.string.makemoney_message_recommend));
		signInButton.setOnClickListener(recommendListener);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_makemoney);
		initTitleNavBar();
		showLeftNavaBtn(R.drawable.title_back_jt);
		mTitleTextView.setText(getResources().getString(R.string.makemoney_top_title));
		initViews();
		// Registers the activity with KcApplication once its views are filled.
		KcApplication.getInstance().addActivity(this);
	}
}
