package com.quadalor.activity.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cz.yuebo99.R;
import com.gl.app.BindChangeReceiver;
import com.gl.app.BindClickListener;
import com.gl.app.BindForgetPwdClickListener;
import com.gl.app.BindPhoneClickListener;
import com.gl.app.BindChangeSmsObserver;
import com.quadalor.KcApplication;
import com.quadalor.activity.base.KcBaseActivity;
import com.quadalor.activity.base.KcBaseLibActivity;
import com.quadalor.base.CustomToast;
import com.quadalor.base.KcUserConfig;
import com.quadalor.json.me.JSONObject;

/**
 * Change of the bound phone: the account password, the new number and its SMS code
 * ("user/bind_req", then "user/bind_submit").
 */
public class KcbindChangeActivity extends KcBaseActivity {

	/**
	 * The what value of the countdown tick on mBaseHandler, a char constant used as an int.
	 */
	private final char msgCountdownTick = 23;
	private EditText passwordEdit;
	private EditText phoneEdit;
	private EditText codeEdit;
	private Button getCodeButton;
	/**
	 * Set through setPhone; saved as PREFS_PHONE_NUMBER only after a successful bind reply.
	 */
	private String phoneNumber = "";
	/**
	 * The seconds shown on the next tick; reset to 30 on each successful code request.
	 */
	private int countdownSeconds = 30;
	private Long startTime;
	private BroadcastReceiver codeReceiver = new BindChangeReceiver(this);
	private BindChangeSmsObserver smsObserver;

	public static Context getActivityContext(KcbindChangeActivity a) {
		return a.mContext;
	}

	public static EditText getCodeEdit(KcbindChangeActivity a) {
		return a.codeEdit;
	}

	public static EditText getPhoneEdit(KcbindChangeActivity a) {
		return a.phoneEdit;
	}

	public static EditText getPasswordEdit(KcbindChangeActivity a) {
		return a.passwordEdit;
	}

	public static CustomToast getToast(KcbindChangeActivity a) {
		return a.mToast;
	}

	public static void setPhone(KcbindChangeActivity a, String phone) {
		a.phoneNumber = phone;
	}

	public static String getPhoneNumber(KcbindChangeActivity a) {
		return a.phoneNumber;
	}

	public static void showLoading(KcbindChangeActivity a, String text) {
		a.loadProgressDialog(text);
	}

	/** Before bind_submit: a fresh one-shot receiver for its reply. */
	public static void resetBindState(KcbindChangeActivity a) {
		a.unregisterKcBroadcast();
		// a.new binds the inner receiver to this activity, which is registered only for the bind
		// reply's action.
		a.kcBroadcastReceiver = a.new KcBroadcastReceiver();
		a.registerReceiver(a.kcBroadcastReceiver, new IntentFilter("com.kc.logic.bind_new_phone"));
	}

	/** Before bind_req: drops a receiver still waiting for an earlier reply. */
	public static void prepareBindReceiver(KcbindChangeActivity a) {
		a.unregisterKcBroadcast();
	}

	public static void setChangeReceiver(KcbindChangeActivity a, KcBaseLibActivity.KcBroadcastReceiver receiver) {
		a.kcBroadcastReceiver = receiver;
	}

	public static KcBaseLibActivity.KcBroadcastReceiver getChangeReceiver(KcbindChangeActivity a) {
		return a.kcBroadcastReceiver;
	}

	public static void setStartTime(KcbindChangeActivity a, Long time) {
		a.startTime = time;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_bind_change);
		initTitleNavBar();
		mTitleTextView.setText(getResources().getString(R.string.bind_change_title));
		showLeftNavaBtn(R.drawable.title_back_jt);
		passwordEdit = (EditText) findViewById(R.id.edit_bind_pwd);
		phoneEdit = (EditText) findViewById(R.id.edit_bind_phone);
		codeEdit = (EditText) findViewById(R.id.edit_bind_code);
		getCodeButton = (Button) findViewById(R.id.btn_get_code);
		getCodeButton.setOnClickListener(new BindPhoneClickListener(this));
		findViewById(R.id.btn_bind).setOnClickListener(new BindClickListener(this));
		findViewById(R.id.tv_bind_forget_pwd).setOnClickListener(new BindForgetPwdClickListener(this));
		registerReceiver(codeReceiver, new IntentFilter("ID_INPUTVERIFICATIONCODERECEIVER"));
		smsObserver = new BindChangeSmsObserver(this, new Handler());
		getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
		KcApplication.getInstance().addActivity(this);
	}

	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		dismissProgressDialog();
		try {
			JSONObject jData = new JSONObject(intent.getStringExtra("msg"));
			String result = jData.getString("result");
			// After a successful code request the button is locked, and the first tick is due one
			// second later.
			if ("com.kc.logic.change_phone".equals(intent.getAction()) && "0".equals(result)) {
				mToast.show("获取验证码成功，请稍后查看短信！", Toast.LENGTH_SHORT);
				// Reset before the first tick, so a second code request counts from 30 again.
				countdownSeconds = 30;
				getCodeButton.setClickable(false);
				getCodeButton.setBackgroundResource(R.drawable.button_bg_sel_06);
				mBaseHandler.sendEmptyMessageDelayed(msgCountdownTick, 1000);
			} else if ("com.kc.logic.bind_new_phone".equals(intent.getAction()) && "0".equals(result)) {
				KcUserConfig.setData(mContext, "PREFS_PHONE_NUMBER", phoneNumber);
				mToast.show(jData.getString("reason"), Toast.LENGTH_SHORT);
				finish();
			} else {
				// A failure on either action, or any other action, shows the server's reason.
				mToast.show(jData.getString("reason"), Toast.LENGTH_SHORT);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mToast.show(getResources().getString(R.string.bind_phone_fail), Toast.LENGTH_SHORT);
		}
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		// Each tick shows the count and then decrements it. From 30 the label reads 30s down to
		// 1s, one second apart. The tick that shows 0s drops the count to -1 and at once unlocks
		// the button, replacing that label with 重新获取.
		if (msg.what == msgCountdownTick) {
			getCodeButton.setText("重新获取" + "(" + countdownSeconds + "s)");
			countdownSeconds--;
			if (countdownSeconds >= 0) {
				mBaseHandler.sendEmptyMessageDelayed(msgCountdownTick, 1000);
			} else {
				getCodeButton.setClickable(true);
				getCodeButton.setText("重新获取");
				getCodeButton.setBackgroundResource(R.drawable.kc_button_com_bg);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the registrations made in onCreate; removing the pending tick stops it from
		// touching the button after the activity is destroyed.
		unregisterReceiver(codeReceiver);
		getContentResolver().unregisterContentObserver(smsObserver);
		mBaseHandler.removeMessages(msgCountdownTick);
	}
}
