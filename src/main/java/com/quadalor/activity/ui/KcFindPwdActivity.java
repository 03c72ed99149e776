/*
 * Requests a password reset for an entered account, listens for the reply broadcast, and turns the
 * reply into handler messages. handleKcBroadcast parses the JSON reply and posts either a success
 * or a failure message. handleBaseMessage then dismisses the progress dialog and shows a toast. A
 * success also disables the find button and starts a once-a-second countdown on the same handler,
 * which re-enables the button when it runs out.
 */
package com.quadalor.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cz.yuebo99.R;
import com.gl.app.FindPwdSubmitListener;
import com.gl.app.FindPwdWrongClickListener;
import com.quadalor.KcApplication;
import com.quadalor.activity.base.KcBaseActivity;
import com.quadalor.activity.base.KcBaseLibActivity;
import com.quadalor.base.CustomToast;
import com.quadalor.base.KcNetWorkTools;
import com.quadalor.json.me.JSONObject;

public class KcFindPwdActivity extends KcBaseActivity {

	private EditText accountEdit;

	private TextView wrongHintView;
	private Button findButton;
	/**
	 * Handler codes 0, 1 and 2 for handleBaseMessage. Chars keep them compile-time constants, usable
	 * as its case labels.
	 */
	private final char msgFindFailed = 0x00000001;
	private final char msgFindSuccess = 0x00000000;
	private final char msgCountdownTick = 0x00000002;
	/**
	 * Seconds left before the find button can be used again; reset to 30 on each success.
	 */
	private int countdown = 30;
	public String  accountName;
	Long startTime;
	
	private View.OnClickListener wrongClickListener = new FindPwdWrongClickListener(this);
	private View.OnClickListener findClickListener = new FindPwdSubmitListener(this);

	public static Context getActivityContext(KcFindPwdActivity activity) {
		return activity.mContext;
	}

	public static void showProgress(KcFindPwdActivity activity, String text) {
		activity.loadProgressDialog(text);
	}

	public static EditText getAccountEdit(KcFindPwdActivity activity) {
		return activity.accountEdit;
	}

	public static CustomToast getToast(KcFindPwdActivity activity) {
		return activity.mToast;
	}

	public static void startFindPwdReceiver(KcFindPwdActivity activity) {
		activity.registerFindPwdReceiver();
	}
	
	private void initViews() {
		wrongHintView = (TextView) findViewById(R.id.tv_findwrong);
		accountEdit = (EditText) findViewById(R.id.e_acount);
		accountEdit.setHint(R.string.hintfindpwd);
		accountEdit.setVisibility(Button.VISIBLE);
		setEditTextTextSize(accountEdit);
		findButton = (Button) findViewById(R.id.btn_find_pwd);
		findButton.setVisibility(Button.VISIBLE);
		findButton.setText(getResources().getString(R.string.findpwd_top_title));
		findButton.setOnClickListener(findClickListener);
		wrongHintView.setOnClickListener(wrongClickListener);
	}


	
	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
		case msgFindSuccess:
			dismissProgressDialog();
			// Builds the success text from two resource strings, with accountName between them and
			// a line break before the second.
			mToast.show(getResources().getString(R.string.find_pwd_success_1)+  this.accountName+ "\n" +getResources().getString(R.string.find_pwd_success_2), Toast.LENGTH_SHORT);
			break;
		case msgFindFailed:
			dismissProgressDialog();
			Bundle bundle = msg.getData();
			String errorReason = bundle.getString("msg");
			mToast.show(errorReason, Toast.LENGTH_SHORT);
			break;
		case msgCountdownTick:
			// Each tick shows the current value, then decrements it. Starting at 30, the button
			// reads 30 down to 0 over 31 ticks. When the value reaches -1, the button is made
			// clickable again with its normal label and background.
			findButton.setText(this.countdown+ getResources().getString(R.string.find_pwd_btn_daoji));
			this.countdown--;
			if (this.countdown >= 0) {
				mBaseHandler.sendEmptyMessageDelayed(msgCountdownTick, 1000);

			} else {
				findButton.setClickable(true);
				findButton.setText(getResources().getString(R.string.find_pwd_btn));
				findButton.setBackgroundResource(R.drawable.kc_button_com_bg);
				// Removes any tick still queued, so no further countdown message runs after the
				// button is restored.
				mBaseHandler.removeMessages(msgCountdownTick);

			}

			break;

		}

	}

	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		String resultStr = intent.getStringExtra("msg");
		// The message is obtained up front and filled by whichever branch runs, including the
		// catch, then sent once at the end.
		Message msg = mBaseHandler.obtainMessage();
		Bundle bundle = new Bundle();
		try {
			JSONObject results = new JSONObject(resultStr);
			String result = results.getString("result");
			// result： 0：修改成功
			if (result.equals("0")) {
				bundle.putString("msg", getResources().getString(R.string.findpwd_request_success));
				msg.what = msgFindSuccess;
				// The countdown restarts at 30. Its first tick is due one second after the success
				// message, which is sent immediately at the end of this method.
				countdown = 30;
				findButton.setClickable(false);
				findButton.setBackgroundResource(R.drawable.button_bg_sel_06);
				mBaseHandler.sendEmptyMessageDelayed(msgCountdownTick, 1000);
			} else{
				String reason = results.getString("reason");
				// Code -99 with no network returns before the message is sent, so the dialog is
				// closed but no toast appears.
				if (result.equals("-99")){
					dismissProgressDialog();
					if (!KcNetWorkTools.isNetworkAvailable(mContext)) {
						return;
					}
				}else if ("24".equals(result)){
					// Code 24 replaces the server's reason with the no-bind resource text.
					reason=getResources().getString(R.string.find_pwd_no_bind);
				}
				bundle.putString("msg", reason);
				msg.what = msgFindFailed;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception while parsing is reported as a failure with the generic request-failed
			// text.
			bundle.putString("msg", getResources().getString(R.string.findpwd_request_fail));
			msg.what = msgFindFailed;

		}

		msg.setData(bundle);
		mBaseHandler.sendMessage(msg);


	}

	private void registerFindPwdReceiver() {
		// Any earlier receiver is unregistered first, so repeated calls leave only one receiver
		// for the find-password action.
		unregisterKcBroadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.kc.logic.findpassword");
		kcBroadcastReceiver = new KcBaseLibActivity.KcBroadcastReceiver(this);
		registerReceiver(kcBroadcastReceiver, filter);
		startTime=System.currentTimeMillis();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_find_pwd);
		initTitleNavBar();
		mTitleTextView.setText(getResources().getString(R.string.findpwd_top_title));
		showLeftNavaBtn(R.drawable.title_back_jt);
		initViews();
		KcApplication.getInstance().addActivity(this);
	}

}
