/*
 * Shows a push message, or forwards a local push without any UI. When the "localpush" extra is
 * true, the link is sent to a new main-action intent if KcApplication tracks no activities, or
 * opened directly otherwise, and the screen finishes at once. Otherwise the body and button text
 * from the extras replace the layout defaults when non-empty, and button taps go to
 * ShowMsgClickListener. That listener can read the push id, link type and link through the static
 * getters.
 */
package com.quadalor.activity.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cz.yuebo99.R;
import com.gl.app.ShowMsgClickListener;
import com.gl.app.ApiHelper;
import com.gl.app.AppConfig;
import com.quadalor.KcApplication;

/**
 * 推送消息显示和点击界面
 */
public class KcShowMsg extends Activity {
	private TextView noticeContent;
	private Button noticeButton;
	private String pushBody;
	private String messageLink;
	private String pushId;
	/**
	 * Holds this activity as the context used for opening links and exposed through
	 * getOwnerContext.
	 */
	private Context ownerContext = this;
	private String linkType;
	private String buttonText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kc_notice_display);
		Intent intent = getIntent();
		boolean is_local_push = intent.getBooleanExtra("localpush", false);
		if (is_local_push) {
			messageLink = intent.getStringExtra("messagelink");
			// With no tracked activities the app is not running, so the link is handed to the main
			// entry intent instead of being opened here.
			if (KcApplication.getInstance().getActivitySize() == 0) {
				Intent i = new Intent(AppConfig.mainIntentAction);
				i.putExtra("messagelink", messageLink);
				startActivity(i);
			} else {
				ApiHelper.openLink(messageLink, ownerContext, 0, null);
			}
			// Local pushes never show this layout; the activity closes right after forwarding.
			finish();
		} else {

			noticeContent = (TextView) findViewById(R.id.notice_content);
			noticeButton = (Button) findViewById(R.id.notice_buttontext);
			pushBody = intent.getStringExtra("messagebody");
			messageLink = intent.getStringExtra("messagelink");
			linkType = intent.getStringExtra("messagelinktype");
			buttonText = intent.getStringExtra("messagebuttontext");
			pushId = intent.getStringExtra("push_id");
			if (pushBody != null && pushBody.length() > 0) {
				noticeContent.setText(pushBody);
			}
			if (buttonText != null && buttonText.length() > 0) {
				noticeButton.setText(buttonText);
			}
			noticeButton.setOnClickListener(buttonClickListener);

		}
	}

	private View.OnClickListener buttonClickListener = new ShowMsgClickListener(this);

	public static String getPushId(KcShowMsg showMsg) {
		return showMsg.pushId;
	}

	public static Context getOwnerContext(KcShowMsg showMsg) {
		return showMsg.ownerContext;
	}

	public static String getLinkType(KcShowMsg showMsg) {
		return showMsg.linkType;
	}

	public static String getMessageLink(KcShowMsg showMsg) {
		return showMsg.messageLink;
	}
        
}
