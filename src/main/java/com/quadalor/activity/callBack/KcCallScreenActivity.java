/*
 * Shows the callback screen while the service places a call. onCreate reads the callee from the
 * intent extras, shows the name and local label, starts a three-frame calling animation and
 * registers CallReceiver. requestCall registers a receiver for "com.kc.logic.call" and asks
 * KcCoreService to place the call. handleKcBroadcast turns the JSON result into a message on
 * mBaseHandler, and handleBaseMessage acts on its what value: 1 for success (optional auto-answer,
 * close after 30 s), 2 for failure (show the reason, close after 5 s) and 0 to stop listening to
 * call state and finish. Back, onPause and message 0 all finish the screen.
 */
package com.quadalor.activity.callBack;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.telephony.ITelephony;
import com.cz.yuebo99.R;
import com.gl.app.AutoAnswerHelper;
import com.gl.app.BaseHandler;
import com.gl.app.CallLogRecord;
import com.gl.app.CallReceiver;
import com.gl.app.AppConfig;
import com.gl.app.LocalNameResolver;
import com.gl.app.PhoneStateHandler;
import com.gl.app.TimeoutHandler;
import com.quadalor.activity.base.KcBaseActivity;
import com.quadalor.activity.frame.MainActivity;
import com.quadalor.activity.ui.KcDialogActivity;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcJsonTool;
import com.quadalor.base.KcUserConfig;
import com.quadalor.base.KcNetWorkTools;
import com.quadalor.json.me.JSONObject;
import com.quadalor.service.KcCoreService;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.List;

public class KcCallScreenActivity extends KcBaseActivity {

	/**
	 * Log tag passed to every CustomLog call in this class.
	 */
	private final String tag = "CallScreenActivity";
	private String calledName;
	private String calledNumber;
	private TextView localNameView;

	private ITelephony telephony;
	TelephonyManager telephonyManager;
	/**
	 * Created in autoAnswer and kept so that message 0 can unregister it with LISTEN_NONE before
	 * the screen closes.
	 */
	private PhoneStateHandler phoneStateListener;

	/** 本地用户显示号码 */
	private String localName;
	/** 控制 oem版 手动拨号回拨 是否需要执行自动接听 */
	public static boolean autoAnswerDone = false;

	/**
	 * Registered in onCreate for AppConfig.dialCallReceiverAction and unregistered in onDestroy;
	 * the non-null check there always passes because the field is set here.
	 */
	private BroadcastReceiver callReceiver = new CallReceiver(this);
	/**
	 * Failure text shown by message 2, taken from the JSON "reason" field or, when parsing throws,
	 * from the servicer_wrong string.
	 */
	private String reason = null;
	
	private final char charNul = 0x00;
	private final char charSoh = 0x01;
	private final char charStx = 0x02;
	private final char charEtx = 0x03;
	private final char charEnq = 0x05;
	private final char charD='d';
	
	private final char charVt = 0x0B; // 垂直制表符
	private final char charFf = 0x0C;
	private final char charCr = 0x0D; // 回车符
	private final char charSo = 0x0E;
	public int sdkVersion = Integer.parseInt(android.os.Build.VERSION.SDK);
	
	private ImageView callingIconView;
	
	/**
	 * onResume posts an empty message 0 to this handler with a 15 second delay, once per resume.
	 */
	Handler timeoutHandler = new TimeoutHandler(this);

	/**
	 * Message code that runs the first auto-answer mode and then queues message 14 to check, 2.5 s
	 * later, whether the second mode is needed.
	 */
	private final int autoAnswerWhat = 23;

	/**
	 * 设置显示正在呼叫 界面的 text 文本显示
	 * 
	 * @param resId
	 */
	private void setCallingTextRes(int resId) {
		TextView textView = (TextView) findViewById(R.id.calling_text);
		textView.setText(resId);
	}

	/**
	 * Static bridges that expose private members and closeScreen to code outside this class.
	 */
	public static void finishScreen(KcCallScreenActivity activity) {
		activity.closeScreen();
	}

	public static String getCalledNumber(KcCallScreenActivity activity) {
		return activity.calledNumber;
	}

	private void setCallingText(String text) {
		TextView textView = (TextView) findViewById(R.id.calling_text);
		textView.setText(text);
	}

	public static Context getContext(KcCallScreenActivity activity) {
		return activity.mContext;
	}

	public static BaseHandler getBaseHandler(KcCallScreenActivity activity) {
		return activity.mBaseHandler;
	}

	/**
	 * When extras exist, "called_num" must be present, because replaceAll on a null value throws.
	 * Dashes are stripped, so "010-1234" becomes "0101234". Without any extras nothing is shown.
	 */
	private void readIntentExtras() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			calledNumber = extras.getString("called_num");
			calledNumber=calledNumber.replaceAll("-", "");
			calledName = extras.getString("called_name");
			localName = extras.getString("local_name");
			showCallee();
		}
	}

	/**
	 * 显示呼叫信息
	 */
	private void showCallee() {

		// An absent or empty name falls back to the number, so the name view is never left blank
		// when a number was given.
		if (calledName == null || calledName.length() < 1) {
			calledName = calledNumber;
		}

		CustomLog.i(tag, "mCalledName2=" + calledName);

		TextView calleeNameText = (TextView) findViewById(R.id.calling_name);
		calleeNameText.setText(calledName);

		localNameView = (TextView) findViewById(R.id.calling_local);

		// Without a supplied local name a LocalNameResolver thread starts. Message 100 sets the name
		// and the view from the "local" data string.
		if (localName==null||"".equals(localName)) {
			new Thread(new LocalNameResolver(KcCallScreenActivity.this)).start();
		} else {
			localNameView.setText(localName);
		}
	}

	/**
	 * 设置 界面 风格
	 */
	private void setupWindow() {

		// Vertical gradient from grey to black; dithering together with the RGBA_8888 window
		// format smooths the banding.
		GradientDrawable gradient = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
						0xFF888888, 0xFF000000 });
		gradient.setDither(true);
		getWindow().setBackgroundDrawable(gradient);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
	}

	/**
	 * 回拨请求
	 */
	public void requestCall() {
		// Drops any earlier result receiver before registering a new one, so repeated requests do
		// not leave several receivers handling the same broadcast.
		unregisterKcBroadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.kc.logic.call");
		kcBroadcastReceiver = new KcBroadcastReceiver();
		registerReceiver(kcBroadcastReceiver, filter);
		resultHandled = false;
		setCallingTextRes(R.string.callrequest);
		Hashtable<String, String> paramsMap = new Hashtable<String, String>();
		paramsMap.put("callee", calledNumber);
		// Sends the callee number to the core service's "call" method; the reply arrives as a
		// "com.kc.logic.call" broadcast.
		KcCoreService.requstServiceMethod(mContext,
				"call", paramsMap,
				"com.kc.logic.call", "uid");
	}

	/**
	 * Linear, case-insensitive scan over every installed package; the cost grows with the number
	 * of apps on the device.
	 */
	protected boolean isPackageInstalled(String packageName) {
		PackageManager pm = mContext.getPackageManager();
		List<PackageInfo> packs = pm.getInstalledPackages(0);
		int packsSize = packs.size();
		for (int i = 0; i < packsSize; i++) {
			PackageInfo p = packs.get(i);
			if (p.packageName.equalsIgnoreCase(packageName))
				return true;
		}
		return false;
	}

	private void closeScreen() {
		this.finish();
	}

	/** OEM版自动接听相应方法 **/
	public void autoAnswer() {
		try {
			/* 获取内置的phone管理服务 */
			Class<?> c = Class.forName("android.os.ServiceManager");
			/* 根据服务名字获取服务 ， 放回了是IBinder , 一个接口 ，这时起到远程服务 */
			Method method = c.getMethod("getService", String.class);
			/* 电话服务用来远程管理电话 */
			IBinder binder = (IBinder) method.invoke(null, "phone");
			/* 将远程服务转化本地服务需要的接口，然后就可以操作电话等手机的应用了 */
			telephony = ITelephony.Stub.asInterface(binder);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		telephonyManager = (TelephonyManager) this
				.getSystemService(TELEPHONY_SERVICE);

		/* 创建一个侦听器并且开启侦听 ，监听状态为 呼出状态 监听对方接电话没有 */
		phoneStateListener = new PhoneStateHandler(telephony, mBaseHandler);

		telephonyManager.listen(phoneStateListener,
				PhoneStateListener.LISTEN_CALL_STATE);

		Message message = new Message();
		message.what = 5;
		mBaseHandler.sendMessageDelayed(message, 15000);
	}


	@Override
	protected void handleBaseMessage(Message msg) {
		// The base class handles the message first; the switch below adds this screen's cases.
		super.handleBaseMessage(msg);

		switch (msg.what) {
		case 0: { // 关闭界面
			// Unregisters the call-state listener before finishing so the telephony service stops
			// calling it; both checks cover the case where autoAnswer never ran.
			if (telephonyManager != null && phoneStateListener != null) {
				telephonyManager.listen(phoneStateListener,
						PhoneStateListener.LISTEN_NONE);
			}
			closeScreen();
		}
			break;
		case 1: { // 回拨请求成功
			// Auto-answer is on unless the user setting is explicitly false.
			if(KcUserConfig.getDataBoolean(mContext, KcUserConfig.JKEY_SETTING_AUTO_ANSWER, true)){
				autoAnswer();
			}
			try {
				// Blocks the handler thread for 200 ms before updating the text.
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			String phoneNumber = KcUserConfig.getDataString(mContext,
					"PREFS_PHONE_NUMBER");
			// Appends the caller number stored by handleKcBroadcast; it may be an older value if
			// the reply had no "caller".
			setCallingText(getString(R.string.callrequestok) + phoneNumber);
			TextView textView2 = (TextView) findViewById(R.id.calling_text2);
			textView2.setVisibility(View.VISIBLE);// txt 显示
			// A successful request closes the screen after 30 seconds.
			mBaseHandler.sendEmptyMessageDelayed(0, 30000);
		}
			break;
		case 2: { // 回拨请求失败
			setCallingText(reason);
			mBaseHandler.sendEmptyMessageDelayed(0, 5000);
			// Marks that a failure has been shown; requestCall resets it to false.
			resultHandled = true;
		}
			break;

		case 100: {

			// Sent by LocalNameResolver; the name arrives in the message data under "local".
			localName = msg.getData().getString("local");
			localNameView.setText(localName);

		}
			break;

		case 3: {
			CustomLog.i(tag, "MSG_MESSAGE_DIALOG =MSG_MESSAGE_DIALOG" );	 
			// The dialog activity opens only if at least one of these two packages is installed;
			// otherwise message 3 does nothing.
			boolean isBox = isPackageInstalled("com.qihoo360.mobilesafe");
			boolean isQQ = isPackageInstalled("com.tencent.qqphonebook");
			if (isBox || isQQ) {
				Intent intent = new Intent(mContext, KcDialogActivity.class);
				intent.putExtra("CALLDIALOG", true);
				startActivity(intent);
			}

			break;
		}
			
		// Frames cycle 11, 12, 13, 11 every 500 ms. Once the icon is no longer visible the next
		// frame is not queued, so the loop stops for good.
		case 11:{ // 呼叫动画
			if(callingIconView.getVisibility() == View.VISIBLE){
				callingIconView.setImageDrawable(getResources().getDrawable(R.drawable.calling_icon_1));
				mBaseHandler.sendEmptyMessageDelayed(12, 500);
			}
		}
			break;
		case 12:{
			if(callingIconView.getVisibility() == View.VISIBLE){
				callingIconView.setImageDrawable(getResources().getDrawable(R.drawable.calling_icon_2));
				mBaseHandler.sendEmptyMessageDelayed(13, 500);
			}
		}
			break;
		case 13:{
			if(callingIconView.getVisibility() == View.VISIBLE){
				callingIconView.setImageDrawable(getResources().getDrawable(R.drawable.calling_icon_3));
				mBaseHandler.sendEmptyMessageDelayed(11, 500);
			}
		}
			break;
		/**************************** 自动接听相关操作 **********************************/
		case 14: {
			if (!autoAnswerDone) {// 第一种方式未接听时 尝试第二种方式
				CustomLog.i(tag, "进入第二种自动接听 方法 ");
				try {
					// Any exception from the second mode is ignored.
					AutoAnswerHelper.autoAnswerSecondMode(mContext);
				} catch (Exception e) {
				}
			}
		}
			break;
		case autoAnswerWhat: {
			try {
				
				AutoAnswerHelper.autoAnswerFirstMode(mContext);
				// 没有结果继续 延时执行 上述方法 判断是否需要执行第二种方式
				mBaseHandler.sendEmptyMessageDelayed(14, 2500);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			break;
		}
	}

	boolean resultHandled = false;

	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		String callResult = intent.getStringExtra("msg");
		Message msg = mBaseHandler.obtainMessage();
		Bundle data = new Bundle();

		try {
			JSONObject callResultJson = new JSONObject(callResult);
			String resultCode = callResultJson
					.getString("result");
			CustomLog.i(tag, "callResult =" + resultCode);
			if (resultCode.equals("0")) {// 是否请求成功
				String yourPhoneNumbers = KcJsonTool.GetStringFromJSON(
						callResultJson, "caller");
				// Only a non-empty caller replaces the stored number that message 1 displays.
				if (yourPhoneNumbers.length() > 0) {
					KcUserConfig.setData(mContext, "PREFS_PHONE_NUMBER", yourPhoneNumbers);
				}

				MobclickAgent.onEvent(context,
						"dnUndirectCallTimes");
				msg.what = 1;

				// Adds one entry to the call log for this callee, stamped with the current time,
				// with the local name used as the location.
				CallLogRecord record = new CallLogRecord();
				record.name = calledName;
				record.number = calledNumber;
				record.location = localName;
				record.timestamp = System.currentTimeMillis();
				record.type = "2";
				record.callSource = "2";
				record.callCount = 1;

				KcCoreService.addCallLog(mContext, record);

				// Stores the current time under this key as a decimal string.
				KcUserConfig.setData(context, "LoadedSysCallLoglast_time", String.valueOf(System.currentTimeMillis()));
			} else if (!resultCode.equals("44")) {
				if (resultCode.equals("14")) {

					reason = callResultJson
							.getString("reason");
					msg.what = 2;

					showLongToast("需要绑定手机才能使用！");

				} else {
					if (resultCode.equals("-99")
							&& !KcNetWorkTools.isNetworkAvailable(mContext)) {
						return;
					}
					reason = callResultJson
							.getString("reason");
					msg.what = 2;
				}
			}
		} catch (Exception e) {
			reason = getResources().getString(R.string.servicer_wrong);
			msg.what = 2;
		}
		// The bundle is always empty; handleBaseMessage reads only what, and the failure text goes
		// through the reason field.
		msg.setData(data);
		mBaseHandler.sendMessage(msg);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window feature request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kc_call_back_screen);
		setupWindow();
		readIntentExtras();
		callingIconView = (ImageView) findViewById(R.id.calling_icon);
		callingIconView.setVisibility(View.VISIBLE);
		// The animation starts at frame 2 (message 12) 500 ms after creation.
		mBaseHandler.sendEmptyMessageDelayed(12, 500);
		
		MainActivity.sVisible = true;
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(AppConfig.dialCallReceiverAction);
		registerReceiver(callReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (callReceiver != null) {
			unregisterReceiver(callReceiver);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (event.getKeyCode()==KeyEvent.KEYCODE_BACK) {
			closeScreen();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Finishes as soon as the screen leaves the foreground, so it does not stay behind an
		// incoming call or another app.
		closeScreen();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		timeoutHandler.sendEmptyMessageDelayed(0, 15000);
		
	}
}
