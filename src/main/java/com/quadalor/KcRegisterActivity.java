/*
 * Shows the phone-number registration form and turns the server's register result into a dialog.
 * The submit button's listener is created with this activity and reaches its private members
 * through the static accessors at the end of the class. Through those accessors it can show
 * progress and register the result receiver. A broadcast with action com.kc.logic.register carries
 * JSON in its msg extra. handleKcBroadcast maps it to a title, a message and a what code and posts
 * it to mBaseHandler, and handleBaseMessage closes the progress dialog and shows the result.
 */
package com.quadalor;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cz.yuebo99.R;
import com.gl.app.AppConfig;
import com.gl.app.DialogBuilder;
import com.gl.app.RegisterSubmitClickListener;
import com.gl.app.RegisterDialogListener;
import com.quadalor.activity.base.KcBaseActivity;
import com.quadalor.activity.base.KcBaseActivity.KcBroadcastReceiver;
import com.quadalor.activity.sildingscreen.KcWelcomeNewLoginActivity;
import com.quadalor.base.CustomToast;
import com.quadalor.base.KcNetWorkTools;
import com.quadalor.json.me.JSONObject;

public class KcRegisterActivity extends KcBaseActivity {
	
	// 手机号码输入框
	private EditText accountEditText;
	private EditText confirmEditText;
	// 提示信息
	private TextView infoTextView;
	// 注册按钮
	private Button registerButton;
	private final char markerChar = (char) 1;
	private final char placeholderChar = (char) 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_register);
		initTitleNavBar();
		showRightTxtBtn("登陆");
		mTitleTextView.setText("注册账号");
		initViews();
		KcApplication.getInstance().addActivity(this);
	}

	/**
	 * Tapping the right-hand 登陆 button opens the login page, and finish() takes this screen off
	 * the back stack so Back does not return to it.
	 */
	@Override
	protected void HandleRightNavBtn() {
		go2Activity(KcWelcomeNewLoginActivity.class, null);
		finish();
	}

	/**
	 * Initialised when the activity object is built, before onCreate runs, so initViews can attach
	 * it to the register button.
	 */
	View.OnClickListener registerClickListener = new RegisterSubmitClickListener(this);

	/**
	 * Relies on setContentView having run in onCreate, because every findViewById here looks up
	 * views in the kc_register layout.
	 */
	private void initViews() {
		accountEditText = (EditText) findViewById(R.id.e_acount);
		confirmEditText = (EditText)findViewById(R.id.e_acount2);
		accountEditText.setHint(R.string.welcome_register_hintphone);
		confirmEditText.setHint(R.string.welcome_register_hintphone2);
		accountEditText.setVisibility(View.VISIBLE);
		setEditTextTextSize(accountEditText);
		infoTextView = (TextView) findViewById(R.id.v_showinfo);
		infoTextView.setText("系统将把账号、密码以短信方式发送到该手机上，请妥善保管。");
		infoTextView.setVisibility(View.VISIBLE);
		registerButton = (Button) findViewById(R.id.e_register);
		registerButton.setVisibility(View.VISIBLE);
		registerButton.setText("注册");
		registerButton.setOnClickListener(registerClickListener);
	}

	// 注册接收注册结果的广播
	private void registerRegisterBroadcast() {
		// Called while kcBroadcastReceiver still holds the receiver from any earlier call, before
		// the field is replaced below.
		unregisterKcBroadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.kc.logic.register");
		kcBroadcastReceiver = new KcBroadcastReceiver(this);
		registerReceiver(kcBroadcastReceiver, filter);
	}

	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		String registerInfo = intent.getStringExtra("msg");
		Message msg = mBaseHandler.obtainMessage();
		Bundle bundle = new Bundle();
		try {
			// A result of "0" means success (what 0). Any other value takes the reason field and
			// what 1, so {"result":"5","reason":"..."} shows that reason. A missing key or
			// unparsable text falls into the catch, which uses a generic failure text.
			JSONObject jsonObject = new JSONObject(registerInfo);
			String result = jsonObject.getString("result");
			if (result.equals("0")) {
				bundle.putString("title", AppConfig.resources.getString(R.string.product)+"提示");
				bundle.putString("message", "系统已把帐号、密码以短信方式发送到您填写的手机上,请注册查收.");
				msg.what = 0;
			} else {
				// For "-99" the progress dialog is closed here; if the network is also down, the
				// method returns before sendMessage, so no dialog appears at all.
				if (result.equals("-99")) {
					dismissProgressDialog();
					if (!KcNetWorkTools.isNetworkAvailable(mContext)) {
						return;
					}
				}
				bundle.putString("title", AppConfig.resources.getString(R.string.product)+"提示");
				bundle.putString("message", jsonObject.getString("reason"));
				msg.what = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			bundle.putString("title", AppConfig.resources.getString(R.string.product)+"提示");
			bundle.putString("message", "注册失败，请稍后再试！");
			msg.what = 1;
		}
		// The result reaches handleBaseMessage through mBaseHandler rather than being shown
		// directly from the receiver callback.
		msg.setData(bundle);
		mBaseHandler.sendMessage(msg);
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		// getData() yields an empty Bundle when none was set, so title and message are null for
		// messages that carry no data.
		String title = msg.getData().getString("title");
		String message = msg.getData().getString("message");
		// What 0 opens the dialog with returnToLogin true and what 1 with false; any other code is
		// handled only by the superclass.
		switch (msg.what) {
			case 0:
				dismissProgressDialog();
				showMessageDialog(title, message, true);
				break;
			case 1:
				dismissProgressDialog();
				showMessageDialog(title, message, false);
				break;
		}
	}
	
	@Override
	protected void showMessageDialog(String title, String message, boolean returnToLogin) {
		DialogBuilder builder = new DialogBuilder(mContext);
		builder.setTitle(title);
		builder.setMessage(message);
		// The OK listener receives returnToLogin, so the success and failure dialogs can behave
		// differently when confirmed.
		builder.setPositiveButton(getResources().getString(R.string.ok), new RegisterDialogListener(
				this, returnToLogin));
		builder.create().show();
	}

	// 供外部监听器访问本页面成员
	public static Context getActivityContext(KcRegisterActivity activity) {
		return activity.mContext;
	}

	public static void showProgress(KcRegisterActivity activity, String text) {
		activity.loadProgressDialog(text);
	}

	public static EditText getAccountEditText(KcRegisterActivity activity) {
		return activity.accountEditText;
	}

	public static CustomToast getToast(KcRegisterActivity activity) {
		return activity.mToast;
	}

	/**
	 * The receiver must be registered before the server answers, because a result broadcast sent
	 * earlier is not received.
	 */
	public static void doRegisterKcReceiver(KcRegisterActivity activity) {
		activity.registerRegisterBroadcast();
	}

}
