/*
 * Binds a new mobile number to the account in two server round trips: requesting a verification
 * code, then submitting that code with the number. Each request replaces the activity's single
 * KcBroadcastReceiver with one filtered on that request's reply action. handleKcBroadcast turns
 * the JSON reply into a handler message, which handleBaseMessage shows as a toast or as a
 * countdown on the get-code button; on success it switches to KcUpdatePwdActivity. A separate code
 * receiver and an SMS content observer are registered in onCreate and removed in onDestroy.
 */
package com.quadalor.activity.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cz.yuebo99.R;
import com.gl.app.AppConfig;
import com.gl.app.ApiHelper;
import com.gl.app.PasswordCipher;
import com.gl.app.SmsContentObserver;
import com.gl.app.VerificationCodeReceiver;
import com.quadalor.KcApplication;
import com.quadalor.activity.base.KcBaseActivity;
import com.quadalor.activity.base.KcBaseLibActivity;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcUserConfig;
import com.quadalor.json.me.JSONObject;
import com.quadalor.service.KcCoreService;
import com.umeng.analytics.MobclickAgent;

import java.util.Hashtable;

public class KcBindPhoneActivity extends KcBaseActivity implements View.OnClickListener {
	/**
	 * These constants are the what codes switched on in handleBaseMessage, together with the
	 * literal 103; because they are compile-time constants used as case labels, any two equal
	 * values would stop the switch from compiling.
	 */
	private final char msgDismissDialog = 19;
	private final char msgBindSuccess = 11;
	private final char msgBindFailed = 12;
	private final char msgCodeWrong = 13;
	private final char msgCodeSent = 14;
	private final char msgCodeFailed = 15;
	private final char msgSubmitFailed = 16;
	private final char msgDismissAlt = 1002; // 关闭loading对话框
	private final char msgPhoneFailed = 1003; // 绑定失败
	private final int msgNotPersonal = 1007;// 个人号码没找到提示窗
	private final char msgUnused = 1008;
	private final char msgShowToast = 22;
	private final char msgCountdownTick = 23; // 获取验证码计时器
	private EditText phoneInput;
	private EditText codeInput;
	private Button getCodeButton;
	/**
	 * countdownSeconds drives the get-code button countdown, and chargeCountdown bounds the
	 * message 103 loop; both start at 30.
	 */
	private int countdownSeconds = 30;
	SmsContentObserver smsObserver = null;
	private int retryFlag = 0;
	private int chargeCountdown = 30;
	boolean isUnusedThreading = false;
	// 接受验证码短信的Receiver对象
	private BroadcastReceiver verificationReceiver = new VerificationCodeReceiver(this);

	public static EditText getCodeInput(KcBindPhoneActivity activity) {
		return activity.codeInput;
	}

	// 请求验证码
	private void requestVerificationCode(String phoneNum) {
		// 校验信息输入的合法性
		if (ApiHelper.isBlank(phoneNum)) {
			mToast.show("请输入手机号", Toast.LENGTH_SHORT);
			return;
		} else if (!ApiHelper.isMobileNumber(phoneNum)) {
			mToast.show(getResources().getString(R.string.input_wrong_phone), Toast.LENGTH_SHORT);
			return;
		}
		// This point is reached only after validation passes; a blank or malformed number shows a
		// toast and sends nothing.
		dismissProgressDialog();
		loadProgressDialog("正在提交获取请求,请稍候...");
		// 初始化Receiver对象进行状态接收
		unregisterKcBroadcast();
		// The previous KcBroadcastReceiver is unregistered first, so only one is registered at a
		// time. The new one listens only for change_phone, which routes the reply to the code
		// branch of handleKcBroadcast.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.kc.logic.change_phone");
		kcBroadcastReceiver = new KcBaseLibActivity.KcBroadcastReceiver(this);
		this.registerReceiver(kcBroadcastReceiver, filter);
		// 构建参数提交请求
		Hashtable item = new Hashtable();
		item.put("new_phone", phoneNum);
		// The request carries the new number and the stored account password passed through
		// PasswordCipher.encrypt. The reply comes back as a broadcast with the change_phone
		// action.
		item.put("passwd", PasswordCipher.encrypt(KcUserConfig.getDataString(mContext, "PREFS_PASSWORD_OF_KC")));
		KcCoreService.requstServiceMethod(mContext, "user/bind_req", item, "com.kc.logic.change_phone", "uid");
	}

	// 提交绑定信息
	private void submitBind(String verificationCode, String phoneNum) {
		// Checks run in this order: phone blank, phone malformed, code blank. The first failure
		// shows its toast and returns before any dialog or receiver change.
		if (ApiHelper.isBlank(phoneNum)) {
			mToast.show(getResources().getString(R.string.input_wrong_phone_1), Toast.LENGTH_SHORT);
			return;
		} else if (!ApiHelper.isMobileNumber(phoneNum)) {
			mToast.show(getResources().getString(R.string.input_wrong_phone), Toast.LENGTH_SHORT);
			return;
		} else if (ApiHelper.isBlank(verificationCode)) {
			mToast.show(getResources().getString(R.string.bind_input_proving), Toast.LENGTH_SHORT);
			return;
		}
		loadProgressDialog(getResources().getString(R.string.bind_loading_ask));
		Hashtable item = new Hashtable();
		unregisterKcBroadcast();
		IntentFilter filter = new IntentFilter();
	
		// Once a bind is submitted, the filter is switched to bind_new_phone, so a later reply to
		// a code request is no longer received.
		filter.addAction("com.kc.logic.bind_new_phone");
		kcBroadcastReceiver = new KcBaseLibActivity.KcBroadcastReceiver(this);
		this.registerReceiver(kcBroadcastReceiver, filter);
		if (!(verificationCode != null && verificationCode.length() != 0)) {
			mToast.show(getResources().getString(R.string.bind_input_proving), Toast.LENGTH_SHORT);
		} else {
			loadProgressDialog(getResources().getString(R.string.bind_loading_ask));
			item.put("code", verificationCode);
			item.put("new_phone", phoneNum);
			KcCoreService.requstServiceMethod(mContext, "user/bind_submit", item, "com.kc.logic.bind_new_phone",
					"uid");
		}
	}

	private void initViews() {
		phoneInput = (EditText) findViewById(R.id.inputPhoneNumEt);
		String tels = getPhoneNumber();
		if (tels != null && tels.length() > 0) {
			// A line number of ten zeros is treated as no number and leaves the field empty.
			phoneInput.setText(tels.equals("0000000000") ? "" : tels);
		}
		codeInput = (EditText) findViewById(R.id.inputVerificationCodeEt);
		getCodeButton = (Button) findViewById(R.id.getVerificationCodeBtn);
		getCodeButton.setOnClickListener(this);
		findViewById(R.id.welcomeMainBindBtn).setOnClickListener(this);
		findViewById(R.id.welcome_bind_send_msg_tv).setOnClickListener(this);
	}

	/**
	 * 得到手机号码
	 * @return String 返回手机号码
	 */
	public String getPhoneNumber() {
		CustomLog.i("KcWelcomeMainActivity", "ServiceRegister.getPhoneNumber()...");
		TelephonyManager mTelephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// A null from getLine1Number becomes an empty string. A leading +86 or 86 is stripped, so
		// "+86" followed by eleven digits yields just the eleven digits.
		String num = mTelephonyManager.getLine1Number();
		if (num == null) {
			num = "";
		} else if (num.startsWith("+86")) {
			num = num.substring(3);
		} else if (num.startsWith("86")) {
			num = num.substring(2);
		}
		return num;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
		// Opens the password screen with firsCome set to "yes" and finishes this activity.
		case msgBindSuccess: // 绑定通知服务器成功
			try {
				Intent intent = new Intent();
				intent.setClass(mContext, KcUpdatePwdActivity.class);
				intent.putExtra("firsCome", "yes");
				startActivity(intent);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case msgBindFailed: // 绑定通知服务器失败
			dismissProgressDialog();
			mToast.show(getResources().getString(R.string.bind_phone_fail), Toast.LENGTH_SHORT);
			break;
		case msgCodeWrong: // 验证码错误
			mToast.show(getResources().getString(R.string.bind_phone_ma_wrong), Toast.LENGTH_SHORT);
			break;
		case msgCodeSent: // 验证码发送成功
		case msgCodeFailed: // 验证码发送失败
		case msgSubmitFailed: // 提交绑定失败
			dismissProgressDialog();
			Bundle b = msg.getData();
			mToast.show(b.getString("msg"), Toast.LENGTH_SHORT);
			break;
		case msgDismissDialog:
			dismissProgressDialog();
			break;
		case msgDismissAlt:
			dismissProgressDialog();
			break;
		case msgPhoneFailed:
			dismissProgressDialog();
			mToast.show(getResources().getString(R.string.bind_phone_fail), Toast.LENGTH_SHORT);
			break;
		case msgShowToast:
			Bundle bundle = msg.getData();
			mToast.show(bundle.getString("msg"), Toast.LENGTH_SHORT);
			break;
		case msgNotPersonal:
			// 个人号码没找到提示信息
			dismissProgressDialog();
			showMessageDialog(R.string.lb_alter, getResources().getString(R.string.bind_phone_not_personal), 0, null, mContext, "确定");
			break;
		// 充值等待
		case 103:
			// While chargeCountdown is above 1, each tick decrements it; if the app is in the
			// foreground and a phone number is stored, the tick also closes the dialog and clears
			// KcCoreService.moThreading. Once the count is 1 or less, a foreground app gets
			// msgDismissDialog if a number is stored and msgPhoneFailed if not. Starting from 30,
			// this second branch is first reached on the 30th tick; a failed code request sets the
			// count to 0 to reach it at once.
			if (chargeCountdown > 1) {
				chargeCountdown--;
				if (KcCoreService.isAppOnForeground) {
					// 说明充值成功
					if (KcUserConfig.getDataString(mContext, "PREFS_PHONE_NUMBER").length() > 0) {
						dismissProgressDialog();
						mBaseHandler.sendEmptyMessage(msgDismissDialog);
						KcCoreService.moThreading = false;
					}
				}
			} else {
				// 超过重试次数
				if (KcCoreService.isAppOnForeground) {
					if (KcUserConfig.getDataString(mContext, "PREFS_PHONE_NUMBER").length() > 0) {
						mBaseHandler.sendEmptyMessage(msgDismissDialog);
					} else {
						mBaseHandler.sendEmptyMessage(msgPhoneFailed);
					}
				}
				KcCoreService.moThreading = false;
			}
			// The loop re-posts itself every 1500 ms with updated countdown text for as long as
			// mProgressDialog is non-null, including after the final branch.
			if (mProgressDialog != null) {
				mProgressDialog.setMessage("话费领取中，请稍后" + "(" + chargeCountdown + ")");
				mBaseHandler.sendEmptyMessageDelayed(103, 1500);
			}
			break;
		case msgCountdownTick:
			// The label shows the value before it is decremented. From 30 it reads 30s down to 0s
			// over 31 ticks, one second apart; then the button is re-enabled and any pending tick
			// is removed.
			getCodeButton.setText("重新获取" + "(" + countdownSeconds + "s)");
			countdownSeconds--;
			if (countdownSeconds >= 0) {
				this.mBaseHandler.sendEmptyMessageDelayed(msgCountdownTick, 1000);
			} else {
				getCodeButton.setClickable(true);
				getCodeButton.setText("重新获取");
				getCodeButton.setBackgroundResource(R.drawable.kc_button_com_bg);
				this.mBaseHandler.removeMessages(msgCountdownTick);
			}
			break;
		}
	}

	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		// 处理获取验证码和绑定的返回结果
		String reply = intent.getStringExtra("msg");
		// A missing or empty msg extra is ignored. A parse failure, or a missing result or reason
		// key, closes the dialog and shows the exception text as a toast.
		if (reply != null && reply.length() > 0) {
			try {
				JSONObject jData = new JSONObject(reply);
				String result = jData.getString("result");
				Message newMsg = mBaseHandler.obtainMessage();
				System.out.println("jData=" + jData);
				Bundle b = new Bundle();
				if ("com.kc.logic.change_phone".equals(intent.getAction())) {
					if ("0".equals(result)) {
						newMsg.what = msgCodeSent;
						b.putString("msg", "获取验证码成功，请稍后查看短信！");
						newMsg.setData(b);
						mBaseHandler.sendMessage(newMsg);
						// A successful code request resets the countdown to 30, disables the
						// button and starts the one-second ticks handled by msgCountdownTick.
						countdownSeconds = 30;
						getCodeButton.setClickable(false);
						getCodeButton.setBackgroundResource(R.drawable.button_bg_sel_06);
						this.mBaseHandler.sendEmptyMessageDelayed(msgCountdownTick, 1000);
					} else {
						chargeCountdown = 0;
						newMsg.what = msgCodeFailed;
						b.putString("msg", jData.getString("reason"));
						newMsg.setData(b);
						mBaseHandler.sendMessage(newMsg);
					}
				} else if ("com.kc.logic.bind_new_phone".equals(intent.getAction())) {
					
					if ("0".equals(result)) {
						// The number is read from the field when the reply arrives, with spaces
						// removed, so it is whatever the field holds then.
						KcUserConfig.setData(mContext, "PREFS_PHONE_NUMBER", phoneInput.getText().toString().replaceAll(" ", ""));
						newMsg.what = msgBindSuccess;
						b.putString("msg", jData.getString("reason"));
						newMsg.setData(b);
						mBaseHandler.sendMessage(newMsg);
						// 通知绑定成功
						mContext.sendBroadcast(new Intent(AppConfig.regSendMoneyAction));
					} else {
						newMsg.what = msgSubmitFailed;
						b.putString("msg", jData.getString("reason"));
						newMsg.setData(b);
						mBaseHandler.sendMessage(newMsg);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				dismissProgressDialog();
				mToast.show(e.toString(), Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * 绑定相关按钮服务响应
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.getVerificationCodeBtn) {
			MobclickAgent.onEvent(mContext, "bvUserBindCode");
			String phoneNum = phoneInput.getText().toString().replaceAll(" ", "");
			// 请求验证码
			requestVerificationCode(phoneNum);
		} else if (id == R.id.welcomeMainBindBtn) {
			MobclickAgent.onEvent(mContext, "bvUserBindClick");
			// 请求绑定
			String verificationCode = codeInput.getText().toString().replaceAll(" ", "");
			String phoneNum = phoneInput.getText().toString().replaceAll(" ", "");
			submitBind(verificationCode, phoneNum);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_bindphone);
		initTitleNavBar();
		mTitleTextView.setText("绑定手机号");
		showLeftNavaBtn(R.drawable.title_back_jt);
		initViews();
		// 注册接收短信验证码的receiver设置
		registerReceiver(verificationReceiver, new IntentFilter("ID_INPUTVERIFICATIONCODERECEIVER"));
		KcApplication.getInstance().addActivity(this);
		// 监听短信内容
		smsObserver = new SmsContentObserver(this, new Handler());
		getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 关闭短信验证码的receiver
		if (verificationReceiver != null) {
			// verificationReceiver is set to null after unregistering, so a repeated call skips
			// it.
			unregisterReceiver(verificationReceiver);
			verificationReceiver = null;
		}
		// 关闭基础activity中的receiver
		if (kcBroadcastReceiver != null) {
			unregisterReceiver(kcBroadcastReceiver);
		}
		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
