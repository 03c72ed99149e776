/*
 * Collects a contact entry and an opinion, hands submission to FeedbackSubmitListener, and reacts
 * to the reply that arrives as a broadcast. The static helpers give the listener classes access to
 * private views, the toast, the progress dialog and the broadcast receiver field. On a reply, the
 * progress dialog is dismissed and the JSON "result" code picks a toast. A successful send also
 * clears the opinion field and hides the keyboard half a second later through the base handler.
 */
package com.quadalor.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cz.yuebo99.R;
import com.gl.app.ApiHelper;
import com.gl.app.FeedbackSubmitListener;
import com.gl.app.FeedbackTextWatcher;
import com.quadalor.KcApplication;
import com.quadalor.activity.base.KcBaseActivity;
import com.quadalor.activity.base.KcBaseLibActivity;
import com.quadalor.base.CustomToast;
import com.quadalor.base.KcNetWorkTools;
import com.quadalor.json.me.JSONObject;

public class KcFeedBackActivity extends KcBaseActivity{
	
	private EditText qqEdit;//联系方式
    private TextView hintView;	
	private EditText opinionEdit;//意见
	private Button submitButton;
	/**
	 * Message code 1; a char keeps it a compile-time constant, usable as a case label in
	 * handleBaseMessage.
	 */
	private final char msgHideKeyboard = 0x00000001;

	public static EditText getQqEdit(KcFeedBackActivity activity) {
		return activity.qqEdit;
	}

	public static void setBroadcastReceiver(KcFeedBackActivity activity, KcBaseLibActivity.KcBroadcastReceiver receiver) {
		activity.kcBroadcastReceiver = receiver;
	}

	public static boolean checkValidInput(KcFeedBackActivity activity, String input) {
		return activity.checkValidInput(input);
	}

	public static CustomToast getToast(KcFeedBackActivity activity) {
		return activity.mToast;
	}

	public static void showProgress(KcFeedBackActivity activity, String text) {
		activity.loadProgressDialog(text);
	}

	public static EditText getOpinionEdit(KcFeedBackActivity activity) {
		return activity.opinionEdit;
	}

	public static void unregisterBroadcast(KcFeedBackActivity activity) {
		activity.unregisterKcBroadcast();
	}

	public static KcBaseLibActivity.KcBroadcastReceiver getBroadcastReceiver(KcFeedBackActivity activity) {
		return activity.kcBroadcastReceiver;
	}

	public static Context getActivityContext(KcFeedBackActivity activity) {
		return activity.mContext;
	}

	public static TextView getHintView(KcFeedBackActivity activity) {
		return activity.hintView;
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch(msg.what){
		case msgHideKeyboard:
			hideKeyboard(opinionEdit);
			break;
		}
	}

	public void hideKeyboard(View editText){
	    // A null view is ignored, so no input method call is made.
	    if(editText != null){
	    	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	    }
	 }

	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
	 	super.handleKcBroadcast(context, intent);
	 	dismissProgressDialog();
 		// Any exception while reading the reply lands in the catch, which shows the generic
 		// failure toast.
 		String msg =  intent.getStringExtra("msg");
	 	try {
	 		JSONObject results=new JSONObject(msg);
	 		String resultCode = results.getString("result");
	 		if(resultCode.equals("0")){
	 			opinionEdit.setText(null);
	 			mToast.show("提交成功！！",Toast.LENGTH_SHORT);
				// Hiding runs 500 ms later on the base handler, through the msgHideKeyboard case
				// of handleBaseMessage.
				mBaseHandler.sendEmptyMessageDelayed(msgHideKeyboard, 500);
			}else{
				// Code -99 with no network returns early, so no toast is shown. With a network,
				// the server's reason is shown like any other error code.
				if(resultCode.equals("-99")){
		 			dismissProgressDialog();
		 			if (!KcNetWorkTools.isNetworkAvailable(mContext)) {
						return;
					}
		 		}
				String reason = results.getString("reason");
				mToast.show(reason, Toast.LENGTH_SHORT);
			}
	 	}catch (Exception e) {
	 		e.printStackTrace();
	 		mToast.show("提交失败，请稍后再试！！",Toast.LENGTH_SHORT);
		}

	}
	private boolean checkValidInput(String input) {	
		// Spaces are stripped first, so "123 456" is checked as "123456". The input passes if
		// ApiHelper accepts it as a short number or as an email.
		input = input.replaceAll(" ", "");
		return ApiHelper.isShortNumber(input)||ApiHelper.isEmail(input);
	}
	
	
	private void initViews(){
		qqEdit = (EditText) findViewById(R.id.edit_qq);
		hintView = (TextView) findViewById(R.id.input_hint_tv);
		opinionEdit = (EditText) findViewById(R.id.edit_opinnon);
		submitButton = (Button) findViewById(R.id.feedback_btn);
		opinionEdit.addTextChangedListener(new FeedbackTextWatcher(this));
		submitButton.setOnClickListener(new FeedbackSubmitListener(this));
		// Sets the initial counter text with 200 shown in black. FeedbackTextWatcher receives this
		// activity, which exposes this view through getHintView.
		hintView.setText(Html.fromHtml("还剩<font color='#000000'>200</font>字"));
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.kc_feedback);
		initTitleNavBar();
		mTitleTextView.setText(R.string.feedback_title);
		showLeftNavaBtn(R.drawable.title_back_jt);
		initViews();
		KcApplication.getInstance().addActivity(this);
	}
 	
}
