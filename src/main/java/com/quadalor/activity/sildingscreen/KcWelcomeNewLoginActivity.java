/*
 * Drives the manual login screen. initViews wires the account and password fields, the register
 * link, the forgotten-password text and the service-terms views to listener objects, which reach
 * this page's private state through the static accessors. A login registers a receiver for the
 * "com.kc.logic.login" action and asks KcCoreService to call "account/nobind_login", naming that
 * action for the reply. handleKcBroadcast parses the reply into a handler message, and
 * handleBaseMessage shows the outcome, routing to phone binding or the main screen. The password
 * stored on success is whatever the password field holds when the reply arrives.
 */
package com.quadalor.activity.sildingscreen;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cz.yuebo99.R;
import com.gl.app.LoginClickListener;
import com.gl.app.RegisterClickListener;
import com.gl.app.LoginPageClickListener;
import com.gl.app.PasswordCipher;
import com.gl.app.ApiHelper;
import com.quadalor.KcApplication;
import com.quadalor.activity.base.KcBaseActivity;
import com.quadalor.activity.frame.MainActivity;
import com.quadalor.activity.ui.KcBindPhoneActivity;
import com.quadalor.activity.ui.KcHtmlActivity;
import com.quadalor.activity.util.TextURLView;
import com.quadalor.base.CustomToast;
import com.quadalor.base.KcUserConfig;
import com.quadalor.json.me.JSONObject;
import com.quadalor.service.KcCoreService;
import com.umeng.analytics.MobclickAgent;

import java.util.Hashtable;

// 最新的登录页面
public class KcWelcomeNewLoginActivity extends KcBaseActivity {

	/********************************************************
	 * 定义变量（包括Intent传值及其他常量定义、控件定义等）
	 ********************************************************/
	private EditText accountInput, passwordInput;
	private Button manualLoginButton;
	private TextView goGetPwdView, goRegisterView;
	boolean enabled = true;
	ScrollView scrollView;
	/**
	 * Password persisted after a successful login. It is first read from the launching Intent's
	 * "pwd" extra, may be replaced through setPassword, and stays null if neither supplies it.
	 */
	private String password;
	private final char emptyChar = '\0', oneChar = 1;
	private TextView serviceTermsTextView;// 服务条款
	private TextURLView serviceTermsView;// 服务条款

	/********************************************************
	 * 点击事件的View.OnClickListener
	 ********************************************************/
	private View.OnClickListener manualLoginListener = new LoginClickListener(
			this), // 登录按钮
			registerListener = new RegisterClickListener(this), // 立即注册
			termsListener = new LoginPageClickListener(this);

	/**
	 * 供外部点击监听器访问页面成员
	 */
	public static Context getActivityContext(KcWelcomeNewLoginActivity activity) {
		// The listener classes live in another package, so these static accessors let them read
		// and drive this page's members without making those members public.
		return activity.mContext;
	}

	public static void setPassword(KcWelcomeNewLoginActivity activity, String password) {
		activity.password = password;
	}

	/**
	 * Entry point for the login listener; the whole request path runs in requestLogin.
	 */
	public static void login(KcWelcomeNewLoginActivity activity, String account, String pwd) {
		activity.requestLogin(account, pwd);
	}

	public static EditText getAccountInput(KcWelcomeNewLoginActivity activity) {
		return activity.accountInput;
	}

	public static void showProgress(KcWelcomeNewLoginActivity activity, String msg) {
		activity.loadProgressDialog(msg);
	}

	public static EditText getPasswordInput(KcWelcomeNewLoginActivity activity) {
		return activity.passwordInput;
	}

	public static CustomToast getToast(KcWelcomeNewLoginActivity activity) {
		return activity.mToast;
	}

	public static String getPassword(KcWelcomeNewLoginActivity activity) {
		return activity.password;
	}

	public static void hideProgress(KcWelcomeNewLoginActivity activity) {
		activity.dismissProgressDialog();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because initViews looks views up by id and
		// findViewById returns null before a layout is set.
		setContentView(R.layout.kc_welcome_manual_login);
		initViews();
		KcApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initViews() {
		serviceTermsTextView = (TextView) findViewById(R.id.service_terms_1);
		serviceTermsView = (TextURLView) findViewById(R.id.service_terms_tv);
		serviceTermsView.setText(R.string.welcom_login_service_1);
		serviceTermsView.setOnClickListener(termsListener);
		// Seeds the password that will be saved after login; it is null when the extra is absent.
		password = this.getIntent().getStringExtra("pwd");

		scrollView = (ScrollView) findViewById(R.id.ScrollView);
		accountInput = (EditText) findViewById(R.id.welcome_logon);
		passwordInput = (EditText) findViewById(R.id.welcome_logon_pwd);
		goGetPwdView = (TextView) findViewById(R.id.goGetPwd);

		goRegisterView = (TextView) findViewById(R.id.goRegister);
		goRegisterView.setOnClickListener(registerListener);

		serviceTermsTextView.setText(Html.fromHtml("<u>《服务条款》<u>"));// 加下划线
		setEditTextTextSize(accountInput);
		setEditTextTextSize(passwordInput);
		manualLoginButton = (Button) findViewById(R.id.welcome_manual_login_btn);
		manualLoginButton.setOnClickListener(manualLoginListener);
		serviceTermsTextView.setOnClickListener(termsListener);
		// The terms text, the terms link and the forgotten-password text all share the single
		// termsListener instance.
		goGetPwdView.setOnClickListener(termsListener);
	}

	/**********************************************
	 * 页面响应方法（按钮等点击事件,网络消息处理，...）
	 **********************************************/

	@Override
	protected void HandleLeftNavBtn() {
		super.HandleLeftNavBtn();
		MobclickAgent.onEvent(mContext, "cgUserLoginReturn");
	}

	public void showLoginFailDialog() {
		String msgString = getResources().getString(
				R.string.input_pwd_fail_info);
		ApiHelper.showAlertDialog(R.string.welcome_main_login_info, msgString,
				0, null, mContext, "我知道了", null);
	}

	public void openServiceTerms() {
		Intent intent = new Intent(mContext, KcHtmlActivity.class);
		intent.putExtra("flag", "false");
		intent.putExtra("url", "file:///android_asset/service_term_one.html");
		intent.putExtra("title", "服务协助");
		startActivity(intent);
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		String msgKey = "msg";
		switch (msg.what) {
		// Success path. If the saved phone number is blank, which happens when the reply's mobile
		// field was empty, the user is sent to bind a phone and this page stays open. Otherwise
		// the main screen opens with CLEAR_TOP, configs are requested and this page finishes.
		case 0:
			dismissProgressDialog();
			if (ApiHelper.isBlank(KcUserConfig.getDataString(mContext, "PREFS_PHONE_NUMBER"))) {
				Intent intent = new Intent(this, KcBindPhoneActivity.class);
				startActivity(intent);
			}else{
				mToast.show(msg.getData().getString(msgKey), Toast.LENGTH_SHORT);
				Intent intentHome = new Intent(this, MainActivity.class);
				intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentHome);
				ApiHelper.requestConfigs(mContext);
				finish();
			}
			break;
		case 1:
			// Result "3" gets a modal dialog built from fixed resources. Any other failure code
			// shows the server's reason as a toast. So does a parse failure, which carries no
			// result and shows the fallback text.
			if ("3".equals(msg.getData().getString("result"))) {
				dismissProgressDialog();
				showLoginFailDialog();
			} else {
				dismissProgressDialog();
				System.out.println("msg=="+msg.getData().getString(msgKey));
				mToast.show(msg.getData().getString(msgKey), Toast.LENGTH_SHORT);
			}
			break;
		default:
			break;
		}
	}
	
	private void registerLoginReceiver() {
		// unregisterKcBroadcast runs before kcBroadcastReceiver is overwritten, while the field
		// still refers to any receiver from an earlier login attempt.
		unregisterKcBroadcast();
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("com.kc.logic.login");
		kcBroadcastReceiver = new KcBroadcastReceiver(); 
		// The three-argument form with RECEIVER_NOT_EXPORTED exists from API 33 and keeps other
		// apps from delivering to this receiver. Older versions use the two-argument overload.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(kcBroadcastReceiver, iFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(kcBroadcastReceiver, iFilter);
		}
	}

	/**
	 * 处理广播
	 */
	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		// The reply is a JSON string in the "msg" extra. A null or malformed string, or a missing
		// key, throws into the catch and is reported as a generic failure with what = 1 and no
		// result code.
		String data = intent.getStringExtra("msg");
		String msgKey = "msg";
		Message msg = mBaseHandler.obtainMessage();
		Bundle bundle = new Bundle();
		try {
			JSONObject jData = new JSONObject(data);
			String result = jData.getString("result");
			System.out.println("jData="+jData);
			// On result "0", the uid, the mobile and the current password field are persisted and
			// the logout-button flag is cleared. Any other result forwards the server's reason and
			// the code itself, so handleBaseMessage can single out "3".
			if (result.equals("0")) {
				KcUserConfig.setData(mContext,KcUserConfig.JKEY_ISLOGOUTBUTTON, false);
				String mobile = jData.getString("mobile");
				String uid = jData.getString("uid");
				KcUserConfig.setData(mContext, "PREFS_ID_OF_KC", uid);
				KcUserConfig.setData(mContext, "PREFS_PASSWORD_OF_KC", password);
				KcUserConfig.setData(mContext, "PREFS_PHONE_NUMBER",mobile);
				bundle.putString(msgKey, "登录成功！您现在就可以拨打电话啦！");
				msg.what = 0;
			}else{
				bundle.putString(msgKey, jData.getString("reason"));
				msg.what = 1;
				bundle.putString("result", result);
			}
		} catch (Exception e) {
			e.printStackTrace();
			bundle.putString(msgKey, "登录失败，请稍后再试！");
			msg.what = 1;
		}
		// The outcome is handed to mBaseHandler as a message, and all view work happens in
		// handleBaseMessage.
		msg.setData(bundle);
		mBaseHandler.sendMessage(msg);
	}
	
	/**
	 * 登录
	 */
	private void requestLogin(String accout, String pwd) {
		System.out.println("===登录");
		registerLoginReceiver();
		String netMode = ApiHelper.getNetworkType();
		Hashtable<String, String> hashtable = new Hashtable<String, String>();

		// A leading "+86" is stripped only when it sits at index 0: "+86123" becomes "123", while
		// "0+86123" is sent unchanged.
		if (accout.indexOf("+86") == 0) {
			accout = accout.substring(3, accout.length());
		}
		hashtable.put("account", accout);// 注册手机号
		// The pwd parameter is sent encrypted by PasswordCipher. The separate password field, not
		// this argument, is what gets stored after success.
		hashtable.put("passwd", PasswordCipher.encrypt(pwd)); // 密码参数
		hashtable.put("netmode", netMode);// 网络属性
		hashtable.put("ptype", Build.MODEL); // 手机终端型号
		// The fourth argument is the broadcast action the reply comes back under, matching the
		// filter registered above. The receiver is registered at the top of this method, before
		// the request is made.
		KcCoreService.requstServiceMethod(mContext, "account/nobind_login",
				hashtable, "com.kc.logic.login", "key");
	}

	/**
	 * 是否登录
	 * 
	 * @return
	 */
	@Override
	protected boolean isLogin() {
		return KcUserConfig.checkHasAccount(mContext);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back logs an analytics event, closes the page and returns true, so the base class's key
		// handling does not run.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			MobclickAgent.onEvent(mContext, "cfUserLoginPhoneReturn");
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
