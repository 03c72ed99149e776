/*
 * Runs the welcome screen, which offers register, login and service-terms entries, all routed
 * through one MainPageClickListener, and a timed wait for a registration reward. The wait is
 * handler message 103, which reposts itself: each tick reads status flags on KcCoreService, counts
 * down from 30 and finally posts msgRegisterOk or msgRewardFailed. msgRegisterOk shows a toast and
 * opens the main screen. Static accessors let the listener classes reach the page's context and
 * login state.
 */
package com.quadalor.activity.sildingscreen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cz.yuebo99.R;
import com.gl.app.MessageClickListener;
import com.gl.app.MainPageClickListener;
import com.quadalor.KcApplication;
import com.quadalor.activity.base.KcBaseActivity;
import com.quadalor.activity.frame.MainActivity;
import com.quadalor.activity.ui.KcHtmlActivity;
import com.quadalor.base.CustomLog;
import com.quadalor.service.KcCoreService;

// 最新的主页面
public class KcWelcomeNewMainActivity extends KcBaseActivity {

	/************************************************************
	 * 自定义常量（消息更新标志）
	 ************************************************************/
	private final char msgRegisterOk = 1003, msgRewardFailed = 1004, msgNetworkFailed = 1005,
			msgCodeD = 1006, msgCodeE = 1007;

	/********************************************************
	 * 定义变量（包括Intent传值及其他常量定义、控件定义等）
	 ********************************************************/
	private Button loginButton;
	private TextView serviceTermsView;
	/**
	 * Ticks left in the reward wait. It is reset to 30 when a wait runs out, so the next wait
	 * starts full.
	 */
	private int countdown = 30;
	private Button registerButton;

	private boolean progressing = false;

	/********************************************************
	 * 点击事件的View.OnClickListener
	 ********************************************************/
	private View.OnClickListener registerListener = new MessageClickListener(
			this), // 立即注册
			navListener = new MainPageClickListener(this);

	/**
	 * 供外部点击监听器访问页面上下文
	 */
	public static Context getActivityContext(KcWelcomeNewMainActivity activity) {
		return activity.mContext;
	}

	/*
	 * 判断用户是否登录
	 */
	public static boolean checkLoggedIn(KcWelcomeNewMainActivity kc) {
		// Exposes the protected isLogin to the listener classes.
		return kc.isLogin();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView; Android throws if it is called
		// after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kc_welcome_main);
		initViews();
		KcApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	private void initViews() {
		registerButton = (Button) findViewById(R.id.welcome_main_register_btn);
		// Both buttons and the terms text share the single navListener instance.
		registerButton.setOnClickListener(navListener);
		loginButton = (Button) findViewById(R.id.welcome_login_ll);
		loginButton.setOnClickListener(navListener);
		serviceTermsView = (TextView) findViewById(R.id.service_terms_1);
		serviceTermsView.setText(Html.fromHtml("<u>《服务条款》<u>"));
		serviceTermsView.setOnClickListener(navListener);
	}

	public void onRewardFailed() {
	}
	
	public void goToMain() {
		// Opens the main screen without clearing the stack or finishing this page, unlike the
		// login page's success path.
		Intent intentHome = new Intent(mContext, MainActivity.class);
		startActivity(intentHome);
		
	}

	//跳转用户服务协议
	public void openUserAgreement() {
		Intent intent = new Intent(mContext, KcHtmlActivity.class);
		intent.putExtra("flag", "false");
		intent.putExtra("url", "file:///android_asset/service_term_one.html");
		intent.putExtra("title", "用户协议书");
		startActivity(intent);
	}

	/**
	 * 处理话费领取倒计时及结果消息
	 */
	@Override
	protected void handleBaseMessage(Message msg) {
		// super is not called here, so the base class does no handling of this page's messages.
		switch (msg.what) {
		case 103:
			CustomLog.i("GDK", "progressPercent=" + countdown + "mProgressDialog=" + mProgressDialog);
			
			// Worked example: with sendMsSucc true and the dialog showing, each tick lowers
			// countdown from 30 down to 1 and updates the dialog text, with ticks 1.5 s apart. The
			// next tick takes the else branch. A wait that never sees a login therefore runs 30
			// ticks, about 44 s, and ends with msgRewardFailed if the app is in the foreground.
			if (KcCoreService.sendMsSucc) {
				if (countdown > 1) {
					countdown--;
					// A login seen early posts msgRegisterOk at once. Both the foreground flag and
					// the login check must hold; otherwise the countdown just continues.
					if (KcCoreService.isAppOnForeground) {
						if (isLogin()) {
							dismissProgressDialog();
							mBaseHandler.sendEmptyMessage(msgRegisterOk);
						}
					}
				} else {
					dismissProgressDialog();
					countdown = 30;
					// Clearing mProgressDialog ends the loop, because the reschedule below only
					// runs while a dialog reference exists.
					mProgressDialog = null;
					if (KcCoreService.isAppOnForeground) {
						if (isLogin()) {
							mBaseHandler.sendEmptyMessage(msgRegisterOk);
						} else {
							mBaseHandler.sendEmptyMessage(msgRewardFailed);
						}
					}
					// moThreading is cleared whenever a wait ends, by timeout here or by a failed
					// send below.
					KcCoreService.moThreading = false;
				}
				if (mProgressDialog != null) {
					mProgressDialog.setMessage("话费领取中，请稍后("
							+ countdown + ")");
					// Each tick schedules the next one 1500 ms later, and only while the dialog is
					// still referenced.
					mBaseHandler.sendEmptyMessageDelayed(103, 1500);
				}
			} else {
				KcCoreService.moThreading = false;
				dismissProgressDialog();
			}

			break;
		// Shows a long success toast and opens the main screen while this page stays in the stack.
		case msgRegisterOk:
			dismissProgressDialog();
			mToast.show("恭喜您，注册成功，赶紧去体验免费通话吧！", Toast.LENGTH_LONG);
			goToMain();
			break;
		case msgRewardFailed:
			dismissProgressDialog();
			onRewardFailed();
			break;
		case msgNetworkFailed:
			dismissProgressDialog();
			mToast.show("领取失败,请确认网络状态！", Toast.LENGTH_LONG);
			break;
		default:
			break;
		}
	}
}
