/*
 * Shows the caller-display service state and lets the user switch it on or off. Every query,
 * enable or disable goes through requestOperation, which records the operation and re-registers
 * the activity's broadcast receiver for the openservice reply. handleKcBroadcast then reads the
 * reply's status against the recorded operation and sets the switch image, the state label, the
 * displayEnabled flag and the stored CallDispState. A query is sent when the screen opens, and
 * switch clicks go to a CallDisplayToggleListener built with this activity.
 */
package com.quadalor.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cz.yuebo99.R;
import com.gl.app.CallDisplayToggleListener;
import com.quadalor.KcApplication;
import com.quadalor.activity.base.KcBaseActivity;
import com.quadalor.activity.base.KcBaseLibActivity;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcUserConfig;
import com.quadalor.json.me.JSONObject;
import com.quadalor.service.KcCoreService;

import java.util.Hashtable;

//来电显示的界面
public class KcCallDisplayActivity extends KcBaseActivity {
	private final String logTag = "KcCallDisplayActivity";
	// 开关,显示文本，状态，操作发起时间
	private ImageView switchView;
	private TextView stateView;
	private Long requestTime, stateTime;
	// 操作是查询还是开启
	private String operation = null;
	// 是否开启状态
	private boolean displayEnabled = true;

	public static void setStateTime(KcCallDisplayActivity activity, Long stateTime) {
		activity.stateTime = stateTime;
	}

	public static void showLoadingDialog(KcCallDisplayActivity activity, String message) {
		activity.loadProgressDialog(message);
	}

	// 请求操作
	private void requestOperation(String op) {
		// operation is set before the receiver is registered, so it is non-null whenever a reply
		// reaches handleKcBroadcast.
		operation = op;
		unregisterKcBroadcast();
		IntentFilter filter = new IntentFilter();
	
		filter.addAction("com.kc.logic.openservice");
		kcBroadcastReceiver = new KcBaseLibActivity.KcBroadcastReceiver(this);
		this.registerReceiver(kcBroadcastReceiver, filter);
		Hashtable item = new Hashtable();
		item.put("operate", op);
		KcCoreService.requstServiceMethod(mContext, "user/show_num", item, "com.kc.logic.openservice",
				"uid");
		requestTime = System.currentTimeMillis();
	}

	public static boolean isDisplayEnabled(KcCallDisplayActivity activity) {
		return activity.displayEnabled;
	}

	public static Context getContext(KcCallDisplayActivity activity) {
		return activity.mContext;
	}

	/**
	 * Lets callers outside the class start a request. op is sent unchanged as the operate
	 * parameter, but only search, open and stop are acted on when the reply arrives.
	 */
	public static void sendOperation(KcCallDisplayActivity activity, String op) {
		activity.requestOperation(op);
	}

	// 由于是查询是否开通来电显示的界面，因此初始化部分，并且初始化来电开关的状态
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_call_display);
		initTitleNavBar();
		mTitleTextView.setText(getResources().getString(R.string.call_display_open_title));
		showLeftNavaBtn(R.drawable.title_back_jt);
		initViews();
		KcApplication.getInstance().addActivity(this);
	}

	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		String reply = intent.getStringExtra("msg");
		// The loading dialog is closed before parsing, so it goes away whether the reply succeeds
		// or fails.
		dismissProgressDialog();
		try {
			JSONObject jData = new JSONObject(reply);
			// status must parse as an int. Parse or missing-key errors are printed and shown as a
			// failed request after the dialog has been closed.
			int status = Integer.parseInt(jData.getString("status"));
			String reason = jData.getString("reason");
			CustomLog.i(logTag, "进入时，获得当前来电业务返回码：" + status);
			// For search, status 1 means on and 0 or 2 means off; each updates the flag, the
			// stored state and the views. Any other status only shows a toast and changes nothing.
			if (operation.equals("search")) {
				switch (status) {
				case 1:
					// 当前状态为已开启
					displayEnabled = true;
					KcUserConfig.setData(mContext, "CallDispState", true);
					stateView.setText("(已开启)");
					switchView.setImageDrawable(getResources().getDrawable(R.drawable.kc_set_center_btn_open));
					break;
				case 0:
				case 2:
					// 状态为关闭
					displayEnabled = false;
					KcUserConfig.setData(mContext, "CallDispState", false);
					stateView.setText("(已关闭)");
					switchView.setImageDrawable(getResources().getDrawable(R.drawable.kc_set_center_btn_close));
					break;
				default:
					// 查询失败
					mToast.show("查询失败", Toast.LENGTH_SHORT);
					break;
				}
			} else if (operation.equals("open")) {
				switch (status) {
				case 1:
					// 当前状态为已开启
					displayEnabled = true;
					KcUserConfig.setData(mContext, "CallDispState", true);
					stateView.setText("(已开启)");
					switchView.setImageDrawable(getResources().getDrawable(R.drawable.kc_set_center_btn_open));
					mToast.show(reason, Toast.LENGTH_SHORT);
					break;
				// A failed open shows the switch as off but leaves displayEnabled and the stored
				// state unchanged. The default case for stop below likewise shows on without
				// changing them.
				default:
					// 开通失败
					stateView.setText("(已关闭)");
					switchView.setImageDrawable(getResources().getDrawable(R.drawable.kc_set_center_btn_close));
					mToast.show("开通失败", Toast.LENGTH_SHORT);
					break;
				}
			} else if (operation.equals("stop")) {
				switch (status) {
				case 0:
				case 2:
					// 状态为关闭
					displayEnabled = false;
					KcUserConfig.setData(mContext, "CallDispState", false);
					stateView.setText("(已关闭)");
					switchView.setImageDrawable(getResources().getDrawable(R.drawable.kc_set_center_btn_close));
					mToast.show(reason, Toast.LENGTH_SHORT);
					break;
				default:
					// 关闭失败
					stateView.setText("(已开启)");
					switchView.setImageDrawable(getResources().getDrawable(R.drawable.kc_set_center_btn_open));
					mToast.show("关闭失败", Toast.LENGTH_SHORT);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			mToast.show(getResources().getString(R.string.request_failinfo), Toast.LENGTH_SHORT);
		}
	}

	// 从本地配置里面取得当前的状态，并在进入时发起查询请求
	private void initViews() {
		stateView = (TextView) findViewById(R.id.call_display_state);
		switchView = (ImageView) findViewById(R.id.call_display_switch);
		// The query is sent before the stored state is read. displayEnabled from CallDispState
		// (true if never saved) holds only until the search reply overwrites it. The view lookups
		// come first because the reply handler writes to those views.
		loadProgressDialog("正在查询来电显示状态，请稍等...");
		requestOperation("search");
		displayEnabled = KcUserConfig.getDataBoolean(mContext, "CallDispState", true);
		switchView.setOnClickListener(new CallDisplayToggleListener(this));
	}
}
