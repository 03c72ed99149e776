/*
 * Runs the screen for an outgoing direct-dial call placed through the SoftManager softphone
 * engine. On a normal launch, onCreate initialises and registers the engine and fills in the
 * callee. It then posts a notification, starts ring-back and the proximity sensor, and queues
 * delayed messages that watch for cellular calls and animate the calling icon. Engine events from
 * callBack and callState are packed into Bundles and sent to the IncallMessageHandler. The
 * activity's own timers, animation frames and close request go through handleBaseMessage on
 * mBaseHandler. When the activity is reopened from the notification, it skips engine setup,
 * cancels the static timers and restores the button states, call duration and status text from the
 * intent.
 */
package com.gl.softphone;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.telephony.ITelephony;
import com.cz.yuebo99.R;
import com.gl.app.DirectIncomingCallListener;
import com.gl.app.InCallClickListener;
import com.gl.app.IncallMessageHandler;
import com.gl.app.LocalNameResolver;
import com.gl.app.SoftphoneShutdownTask;
import com.gl.app.CallLogRecord;
import com.gl.app.CallTimeTask;
import com.gl.app.CallNoticeTask;
import com.gl.app.ToneThread;
import com.gl.app.ProximityController;
import com.gl.app.AppConfig;
import com.quadalor.KcApplication;
import com.quadalor.activity.base.KcBaseActivity;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcUserConfig;
import com.quadalor.service.KcCoreService;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class IncallActivity extends KcBaseActivity implements SensorEventListener, CallBackListener, CallStateListener, LogStateListener {
	/*-----------------------------------------定时器-----------------------------------------*/
	public static Timer callStateTimer = null;// 通知栏上的计费器
	public static Timer timer = null;// 开始计算通话时长的计费器

	/*-----------------------------------------广播-----------------------------------------*/
	public static int direction = 1;

	/*-----------------------------------------Handler-----------------------------------------*/
	public static String KEY_TYPE = "sp_type";
	/**
	 * Bundle keys filled by callBack and callState: KEY_TYPE holds the event type, KEY_MESSAGE the
	 * text, and KEY_CODE the code (eventcode in callBack, param in callState).
	 */
	public static String KEY_MESSAGE = "sp_message";
	public static String KEY_CODE = "sp_code";

	/*-----------------------------------------对象引用-----------------------------------------*/
	private final String TAG = "IncallActivity";
	public ToneGenerator mToneGenerator;
	NotificationManager mNotificationManager;// Notification管理器
	Notification notification;
	/**
	 * Parsed from the legacy string form of the SDK level.
	 */
	public int nSdkVersion = Integer.parseInt(Build.VERSION.SDK);// 获取系统版本
	public AudioManager audioManager;// 声音管理器
	public EditText callEdit;// 通话中输入的号码显示框
	TelephonyManager telMgr;// 通话状态管理器
	private DirectIncomingCallListener directIncomingCallListener;// 电话状态监听器

	// 控制栏初始化
	public TextView callStatTextView = null;// 呼叫状态
	private ImageView image_call_wang;
	private TextView callNameText;// 显示呼叫的名字
	private TextView locationInfoText;// 显示归属地
	private ITelephony mPhone;// 电话接口对象

	// 控制栏
	public ImageButton kc_callphone_void_btn;// 静音
	public ImageButton kc_callphone_hf_btn;// 免提
	private ImageButton kc_callphone_contacts_btn;
	private ImageButton kc_callphone_keyboard_btn;
	private Button btn_end_call;// 底部挂断
	private Button btn_call_end_one;// 悬浮挂断
	public LinearLayout layout_bottom_keyboard;
	private LinearLayout layout_bottom_one;
	private Button btn_hide_keyboard;// 键盘收起按钮

	// 通知时属性
	private LinearLayout muteLayout = null;
	private LinearLayout keypadLayout = null;
	private LinearLayout speakerLayout = null;
	private LinearLayout endCallLayout = null;
	private LinearLayout hideCallLayout = null;
	private LinearLayout contactsLayout = null;

	private LinearLayout dialCoverLayout = null;// dial顶部按钮布局
	private LinearLayout dialLayout = null;
	private LinearLayout functionLayout = null;// 功能按钮布局

	private LinearLayout horupLayout;// keyboard显示时对应隐藏掉的布局
	private LinearLayout hordownLayout;// keyboard显示时对应显示的布局
	private ImageView imgmute;
	private ImageView imgkeypad;
	private ImageView imgspeaker;
	private ImageView imgcontacts;

	public int displayHeight;// 屏幕高度

	// 其他变量
	public boolean muteOpen = false;
	private boolean keypadOpen = false;
	public boolean speakerOpen = false;

	// 变量
	public AudioManager mAudioManager = null;

	// 对方姓名 归属地 号码 话费
	public String mlocalname, mCalledNumber;
	private String mCalledName, mCalleMoney;

	/**
	 * Set by a field initialiser, so it refers to this activity before onCreate runs.
	 */
	public Context context = this;// 获取一个上下文以备后期用

	// 消息测试

	private final char eSP_CALL_CONTECTING_183 = 183;// 183振铃消息
	private final char eSP_CALL_RINGING_180 = 180;// 180振回消息

	private final char MSG_UPDATE_LOCALNUME = 100;
	private final char MSG_CloseActivity = 101;

	/**
	 * These codes are stored in char, an unsigned 16-bit type, so values up to 603 fit and compare
	 * numerically with int codes.
	 */
	private final char eSP_CALL_CONNECTED_200 = 200;// 被叫应答消息
	private final char eSP_CALLER_NOBALANCE_402 = 402;// 主叫余额不足
	private final char eSP_CALLER_PROXYAUTH_403 = 403;// 用户权限不足
	private final char eSP_CALLER_PROXYAUTH_405 = 405;// 用户权限不足
	private final char eSP_CALLER_PROXYAUTH_407 = 407;// 用户权限不足
	private final char eSP_CALLEE_NORESPONSE_408 = 408;// 被叫未响应 -无响应
	private final char eSP_CALLEE_REJECT_480 = 480;// 被叫拒绝
	private final char eSP_CALLEE_ISBUSY_486 = 486;// 被叫忙时回应
	private final char eSP_CALLER_FREEZE_502 = 502;// 主叫账号被冻结
	private final char eSP_CALLER_EXPIRED_503 = 503;// 主叫时间超限
	private final char eSP_CALLEE_DISABLED_530 = 530;// 被叫权限关闭
	private final char eSP_CALLEE_REJECT_603 = 603;// 被叫拒接

	/**
	 * Together with 11-16 and 100-101, these are the what values that handleBaseMessage switches
	 * on.
	 */
	private final char MSG_END_OTHER_CALL_COME = 1;// 结束其它呼叫进来的消息msg
	private final char MSG_START_LISTEN = 2;// 开始监听来电消息msg
	private final char MSG_END_LISTEN = 3;// 结束监听来电消息msg

	// ----------------------连接方式-------------------
	private final char CALL_TIME = 50;
	/**
	 * CALL_TIME redraws the status text from callduration; CALL_PHONE dials through the engine and
	 * then ends the cellular call.
	 */
	private final char CALL_PHONE = 51;
	private MediaPlayer player = null;
	// ----------------------结束连接方式-------------------

	private int callModeUsrWill = 2;
	/**
	 * Set to true only when the activity is rebuilt from the notification.
	 */
	public boolean isStartConnect = false;

	/**
	 * The single notification id: setNoticeIntent posts under it and endCallAndExit cancels it.
	 */
	int DIAL_IS_BUSY_ID = 1;

	// 挂机原因编号
	private final char eSP_CALL_HANDUP_BY_CALLER = 0x00; // 主叫挂断
	private final char eSP_CALL_HANDUP_BY_CALLEE = 0x01; // 被叫挂断
	private final char eSP_CALL_HANDUP_BY_RTPTIMEOUT = 0x02; // RTP超时
	private final char eSP_CALL_HANDUP_BY_NOBALANCE = 0x03; // 余额不足

	/**
	 * Receives the engine events posted by callBack and callState; this is a separate queue from
	 * mBaseHandler, which handleBaseMessage serves.
	 */
	Handler handler = new IncallMessageHandler(this);

	/**
	 * 结束电话,完全结束该软电话
	 */
	public final void endCallAndExit() {
		// 取消
		if (mNotificationManager != null) {
			// Removes the ongoing call notification before the screen closes.
			mNotificationManager.cancel(DIAL_IS_BUSY_ID);
		}

		// Stops the call clock first, so it cannot fire against an activity that is shutting down.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (callStateTimer != null) {
			callStateTimer.cancel();
			callStateTimer = null;
		}
		// Shutdown runs on a worker thread. Removing the listener first stops engine callbacks,
		// such as the hang-up event, from reaching this instance.
		SoftManager.getInstance().removeListener(this);
		// 停止音频和软电话
		new Thread(new SoftphoneShutdownTask(this)).start();
		// Gives the shutdown task two seconds before MSG_CloseActivity stops phone-state listening
		// and finishes the activity.
		mBaseHandler.sendEmptyMessageDelayed(MSG_CloseActivity, 2000);
	}

	private void initNumbers() {
		// Without extras, neither the number nor the name is set, and the text views keep their
		// layout values.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mCalledNumber = extras.getString("called_num");// 被呼叫人的号码
			mCalledName = extras.getString("called_name");// 被呼叫人的名字

			// 外拨本地号码
			if (mCalledName != null && mCalledName.length() >= 1) {
				callNameText.setText(mCalledName);
			} else {
				callNameText.setText(mCalledNumber);
			}

			mlocalname = extras.getString("local_name");// 归属地
			// With no location passed in, a worker thread resolves it instead; the
			// MSG_UPDATE_LOCALNUME case sets the text from the "local" bundle string.
			if (mlocalname != null && !"".equals(mlocalname)) {
				locationInfoText.setText(mlocalname);
			} else {
				new Thread(new LocalNameResolver(IncallActivity.this)).start();
			}
		}
	}

	public final void pauseMusic() {
		// 通过广播暂停音乐播放
		Intent intent = new Intent();
		// Only music players that listen for this broadcast action react to the "pause" command.
		intent.setAction("com.android.music.musicservicecommand.pause");
		intent.putExtra("command", "pause");
		sendBroadcast(intent);
	}

	public final void playTone(int type) {
		// Each call starts its own ToneThread, so rapid presses can overlap.
		new ToneThread(this, type).start();
	}

	private String callbacklogFile; // 写入的log日志文件路径

	public File saveFile;

	private void saveCallBackLog(Context context) {
		try {
			// Only the path and File object are prepared here; logBack creates the file on its
			// first write, and this runs only on a normal launch.
			callbacklogFile = KcCoreService.mWldhFilePath + "/callback.txt";
			saveFile = new File(callbacklogFile);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Formats seconds as MM:SS when under an hour, otherwise as HH:MM:SS. Example: 3725 gives hour
	 * 1, left 125, minutes 2, sec 5, so "01:02:05"; 59 gives "00:59"; 36000 gives "10:00:00".
	 */
	public static String secondsToTime(int seconds) {

		int hour = 0;
		int minuts = 0;
		int sec = 0;

		if (seconds >= 3600) {
			hour = seconds / 3600;
			int left = seconds % 3600;
			if (left == 0) {
				minuts = 0;
				sec = 0;
			} else {
				if (left >= 60) {
					minuts = left / 60;
					int yushu = left % 60;
					if (yushu != 0) {
						sec = yushu;
					} else {
						sec = 0;
					}
				} else {
					sec = left;
				}
			}

		} else {
			minuts = seconds / 60;
			int yushu = seconds % 60;
			if (yushu != 0) {
				sec = yushu;
			} else {
				sec = 0;
			}
		}

		String time = "";
		// Hours 1-9 get a leading zero, hours of 10 or more are printed as they are, and hour 0
		// drops the hour field entirely.
		if (hour < 10) {
			if (hour >= 1) {
				time = "0" + hour + ":" + (minuts < 10 ? "0" + minuts : minuts)
						+ ":" + (sec < 10 ? "0" + sec : sec);
			} else {
				time = (minuts < 10 ? "0" + minuts : minuts) + ":"
						+ (sec < 10 ? "0" + sec : sec);
			}

		} else {
			time = hour + ":" + (minuts < 10 ? "0" + minuts : minuts) + ":"
					+ (sec < 10 ? "0" + sec : sec);
		}
		return time;
	}

	private void showNotification(final int id, final int msg) {

		// 获取通知服务
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		long when = System.currentTimeMillis();
		if (notification == null) {
			// The Notification object is built once and reused, so later calls only replace its
			// content and intent.
			notification = new Notification(R.drawable.icon, "", when);
		}
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		String contentTitle = getString(R.string.app_name);

		// setNoticeIntent also posts the notification, so notification and mNotificationManager
		// must both be set before this call.
		Intent intent = new Intent(mContext, IncallActivity.class);
		setNoticeIntent(intent, contentTitle);

		// The field keeps only the newest task; onCreate's notification branch clears it when it
		// cancels the timer.
		listenPhoneStateTimerTask = new CallNoticeTask(this, intent);

		try {
			CustomLog.i(TAG, "callStateTimer=" + callStateTimer);
			if (callStateTimer == null) {
				callStateTimer = new Timer();
			}
			// Runs the notice task immediately and then every 1000 ms on the shared static timer;
			// any scheduling exception is swallowed and leaves no periodic task.
			callStateTimer.scheduleAtFixedRate(listenPhoneStateTimerTask, 0, 1000);
		} catch (Exception e) {
		}

	}

	public void addOneCallLog(long duration) {
		// Going through a String means a duration beyond int range throws NumberFormatException
		// rather than wrapping.
		int callduration = Integer.parseInt(String.valueOf(duration));
		CallLogRecord callLogRecord = new CallLogRecord();
		callLogRecord.name = mCalledName;
		callLogRecord.number = mCalledNumber;
		callLogRecord.location = mlocalname;
		callLogRecord.timestamp = System.currentTimeMillis();
		callLogRecord.duration = secondsToTime(callduration);
		callLogRecord.type = "2";
		callLogRecord.callStatus = 0;
		DecimalFormat df = new DecimalFormat("##0.00");
		// Charges 0.1 for each started 61-second block, plus one block: 0 s gives 0.10, 60 s gives
		// 0.10, 61 s gives 0.20, and 125 s gives 125/61 = 2, plus 1, giving 0.30.
		mCalleMoney = df
				.format(0.1 * (((int) (duration / 61)) + 1));// 钱
		callLogRecord.money = mCalleMoney;

		KcCoreService.addCallLog(mContext, callLogRecord);

	}

	@Override
	public void callBack(int eventtype, int eventcode, String infor) {
		// infor: 消息提示信息,eventtype: 消息种类,eventcode: 错误码or编码方式
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_TYPE, eventtype);
		bundle.putString(KEY_MESSAGE, infor);
		bundle.putInt(KEY_CODE, eventcode);
		msg.setData(bundle);
		// The message's what stays 0, and the handler reads the event only from its Bundle.
		handler.sendMessage(msg);
	}

	// 电话状态回调函数
	@Override
	public void callState(int eventtype, int eventcode, String infor, int param) {

		// 申请一个Message对象
		Message msg = new Message();
		// Message对象里面有一个Bundle对象用来存放数据
		Bundle bundle = new Bundle();

		// 将从引擎获取到的数据存入Bundle
		bundle.putInt(KEY_TYPE, eventtype);
		bundle.putString(KEY_MESSAGE, infor);
		// Unlike callBack, eventcode is dropped here, and KEY_CODE carries param.
		bundle.putInt(KEY_CODE, param);
		msg.setData(bundle);

		// 将数据发送到Hanlder待处理
		handler.sendMessage(msg);
	}

	void toEnd() {
		try {
			// Ends the cellular call through the telecom service. Any failure is printed and the
			// cellular call stays up.
			((android.telecom.TelecomManager) getSystemService(Context.TELECOM_SERVICE)).endCall();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int second = 0;
	public int minute = 0;
	public int hour = 0;
	/**
	 * Copied into the notification intent and read back by onCreate; the CALL_TIME case displays
	 * it.
	 */
	public int callduration = 0;// 通话时长（秒）

	@Override
	protected void handleBaseMessage(Message msg) {
		// The base class handles the message first, and then this switch handles the activity's
		// own codes.
		super.handleBaseMessage(msg);
		switch (msg.what) {
			case MSG_END_OTHER_CALL_COME: {
				// 结束源源通话
				toEnd();
				break;
			}
			case MSG_START_LISTEN: {
				// 接听其它电话时，开始监听
				telMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				// mPhone is never assigned, so the listener gets null: it only posts
				// MSG_END_OTHER_CALL_COME, and toEnd ends the call.
				directIncomingCallListener = new DirectIncomingCallListener(mPhone,mBaseHandler);
				// The listener stays registered until MSG_END_LISTEN removes it, which
				// MSG_CloseActivity queues.
				telMgr.listen(directIncomingCallListener, PhoneStateListener.LISTEN_CALL_STATE);
				break;
			}
			case MSG_END_LISTEN: {
				// 结束监听
				if (telMgr != null && directIncomingCallListener != null) {
					// The null checks cover closing before the delayed MSG_START_LISTEN has run.
					telMgr.listen(directIncomingCallListener, PhoneStateListener.LISTEN_NONE);
				}
				break;
			}
			// The six frame messages chain one another every 250 ms in a loop of 1.5 s. Each step
			// re-posts only while the image is visible, so hiding it ends the loop, and showing it
			// again does not restart it by itself.
			case MSG_SHOW_CALLING_ICOON_1: {
				if (image_call_wang.getVisibility() == View.VISIBLE) {
					image_call_wang.setImageDrawable(getResources().getDrawable(R.drawable.kc_callphone_anim_01));
					mBaseHandler.sendEmptyMessageDelayed(MSG_SHOW_CALLING_ICOON_2, 250);
				}
				break;
			}
			case MSG_SHOW_CALLING_ICOON_2: {
				if (image_call_wang.getVisibility() == View.VISIBLE) {
					image_call_wang.setImageDrawable(getResources().getDrawable(R.drawable.kc_callphone_anim_02));
					mBaseHandler.sendEmptyMessageDelayed(MSG_SHOW_CALLING_ICOON_3, 250);
				}
				break;
			}
			case MSG_SHOW_CALLING_ICOON_3: {
				if (image_call_wang.getVisibility() == View.VISIBLE) {
					image_call_wang.setImageDrawable(getResources().getDrawable(R.drawable.kc_callphone_anim_03));
					mBaseHandler.sendEmptyMessageDelayed(MSG_SHOW_CALLING_ICOON_4, 250);
				}
				break;
			}
			case MSG_SHOW_CALLING_ICOON_4: {
				if (image_call_wang.getVisibility() == View.VISIBLE) {
					image_call_wang.setImageDrawable(getResources().getDrawable(R.drawable.kc_callphone_anim_04));
					mBaseHandler.sendEmptyMessageDelayed(MSG_SHOW_CALLING_ICOON_5, 250);

				}
				break;
			}
			case MSG_SHOW_CALLING_ICOON_5: {
				if (image_call_wang.getVisibility() == View.VISIBLE) {
					image_call_wang.setImageDrawable(getResources().getDrawable(R.drawable.kc_callphone_anim_05));
					mBaseHandler.sendEmptyMessageDelayed(MSG_SHOW_CALLING_ICOON_6, 250);
				}
				break;
			}
			case MSG_SHOW_CALLING_ICOON_6: {
				if (image_call_wang.getVisibility() == View.VISIBLE) {
					image_call_wang.setImageDrawable(getResources().getDrawable(R.drawable.kc_callphone_anim_06));
					// Frame 6 posts frame 1 again, which closes the animation cycle.
					mBaseHandler.sendEmptyMessageDelayed(MSG_SHOW_CALLING_ICOON_1, 250);
				}
				break;
			}
			case MSG_UPDATE_LOCALNUME:
				 // Expects the location text under the "local" key of the message Bundle.
				 locationInfoText.setText(msg.getData().getString("local"));

				break;
			// MSG_END_LISTEN is queued before finish, so the phone-state listener is removed by a
			// message handled after finish is requested.
			case MSG_CloseActivity:
				// 关闭此Activity

				mBaseHandler.sendEmptyMessage(MSG_END_LISTEN);
				finish();
				break;

			// Every message value handled here must stay distinct from 1-3, 11-16, 100 and 101.
			case CALL_TIME:
				 // Example: a callduration of 65 shows as "01:05".
				 callStatTextView.setText(secondsToTime(callduration));
				break;
			// mCalledNumber must be non-null here. A number not starting with "0" gets one
			// prefixed, so "12345" is dialled as "012345", and the cellular call is then ended.
			case CALL_PHONE:
				// 直拨
				if (mCalledNumber.indexOf("0") != 0) {
					SoftManager.getInstance().sm_call("0" + mCalledNumber);
				} else {
					SoftManager.getInstance().sm_call(mCalledNumber);
				}
				toEnd();
				break;
		}
	}

	public void initView() {
		image_call_wang = (ImageView) findViewById(R.id.image_call_wang);
		
		
		locationInfoText = (TextView) findViewById(R.id.txt_Location_Info);// 归属地
		callStatTextView = (TextView) findViewById(R.id.txt_call_state);
		callNameText = (TextView) findViewById(R.id.txt_call_name);
		kc_callphone_void_btn = (ImageButton) findViewById(R.id.kc_callphone_void_btn);
		kc_callphone_hf_btn = (ImageButton) findViewById(R.id.kc_callphone_hf_btn);
		kc_callphone_keyboard_btn = (ImageButton) findViewById(R.id.kc_callphone_keyboard_btn);
		kc_callphone_contacts_btn = (ImageButton) findViewById(R.id.kc_callphone_contacts_btn);
		btn_call_end_one = (Button) findViewById(R.id.btn_call_end_one);
		btn_end_call = (Button) findViewById(R.id.btn_end_call);
		btn_hide_keyboard = (Button) findViewById(R.id.btn_hide_keyboard);
		layout_bottom_one = (LinearLayout) findViewById(R.id.layout_bottom_one);
		layout_bottom_keyboard = (LinearLayout) findViewById(R.id.layout_bottom_keyborad);
		callEdit = (EditText) findViewById(R.id.txt_call_edit);// 通道中输入的号码显示框
		// onClickListener is built by a field initialiser, so it already exists when onCreate
		// calls initView; every button and digit key shares it.
		btn_end_call.setOnClickListener(onClickListener);
		btn_call_end_one.setOnClickListener(onClickListener);
		kc_callphone_void_btn.setOnClickListener(onClickListener);
		kc_callphone_hf_btn.setOnClickListener(onClickListener);
		kc_callphone_keyboard_btn.setOnClickListener(onClickListener);
		kc_callphone_contacts_btn.setOnClickListener(onClickListener);
		btn_call_end_one.setOnClickListener(onClickListener);
		btn_hide_keyboard.setOnClickListener(onClickListener);
		findViewById(R.id.DigitZeroButton).setOnClickListener(onClickListener);
		findViewById(R.id.DigitOneButton).setOnClickListener(onClickListener);
		findViewById(R.id.DigitTwoButton).setOnClickListener(onClickListener);
		findViewById(R.id.DigitThreeButton).setOnClickListener(onClickListener);
		findViewById(R.id.DigitFourButton).setOnClickListener(onClickListener);
		findViewById(R.id.DigitFiveButton).setOnClickListener(onClickListener);
		findViewById(R.id.DigitSixButton).setOnClickListener(onClickListener);
		findViewById(R.id.DigitSevenButton).setOnClickListener(onClickListener);
		findViewById(R.id.DigitEightButton).setOnClickListener(onClickListener);
		findViewById(R.id.DigitNineButton).setOnClickListener(onClickListener);
		findViewById(R.id.JinHaoButton).setOnClickListener(onClickListener);
		findViewById(R.id.StarButton).setOnClickListener(onClickListener);
	}
	
	/**
	 * Cursor into ips; onCreate takes entry 0 and leaves the cursor at 1.
	 */
	public int index = 0;
	public String[] ips = null;
	/** 呼叫状态监听器-用于输出呼叫日志（4） */
	@Override
	public void logBack(String reqCallId, String callLog, int logType) {

		// Logs are written only after saveCallBackLog set a path, only for log type 4, only when
		// the report flag is "0", and only when both the id and the text are non-empty.
		if (callbacklogFile != null && callbacklogFile.length() != 0) {
			if (logType == 4 && KcUserConfig.getDataString(mContext, KcUserConfig.JKEY_REPORT_CONFIGFLAG).equals("0")) {
				if (reqCallId != null && reqCallId.length() != 0 && callLog != null && callLog.length() != 0) {
					FileOutputStream fos = null;
					try {
						// 如果文件不存在就创建
						if (!saveFile.exists()) {
							saveFile.createNewFile();
						}
						// Opens in append mode, so each call log adds to the file.
						fos = new FileOutputStream(saveFile, true);
						StringBuilder sb = new StringBuilder();
						// Each record is "summary:<id>", a blank carriage-return line, the log
						// text, then CRLF, encoded as UTF-8.
						sb.append("summary:" + reqCallId + "\r");

						sb.append("\r");
						sb.append(callLog);
						sb.append("\r\n");

						String s = new String(sb);

						byte[] bytes = s.getBytes("UTF-8");
						fos.write(bytes);

					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (fos != null) {
							try {
								fos.close();
							} catch (Exception e) {
							}
						}
					}
				}
			}
		}
	}

	// ------通知管理-------

	public void noticeInit() {

		// Each flag falls back to its current field value when the intent lacks the extra.
		muteOpen = getIntent().getBooleanExtra("muteOpen", muteOpen);

		keypadOpen = getIntent().getBooleanExtra("keypadOpen", keypadOpen);

		speakerOpen = getIntent().getBooleanExtra("speakerOpen", speakerOpen);

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initView must run before anything that touches the views, including initNumbers and the
		// status text in the notification branch.
		this.setContentView(R.layout.kc_direct_dial);
 
		initView();
		// 按键音，同拨号盘：创建失败时不播放
		try {
			// Key-press tones use the DTMF stream at volume 80 of 100; if creation fails,
			// mToneGenerator stays null.
			mToneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, 80);
		} catch (RuntimeException e) {
		}
		mAudioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);

		// The "notifcation" extra is set only by setNoticeIntent, so this branch means the
		// activity was reopened from the notification.
		if (getIntent().hasExtra("notifcation")) { // 由通知改变启动Activity

			isStartConnect = true;
			// Cancels the earlier instance's notice timer and call clock so that neither runs
			// twice when this instance restarts them.
			if (callStateTimer != null){
				callStateTimer.cancel();
				callStateTimer = null;
				listenPhoneStateTimerTask = null;
			}
			if (timer != null) {
				timer.cancel();
				timer = null;
			}

			// 通知栏被点击后初始化控制栏、如静音、键盘、话筒
			noticeInit();

			callduration = getIntent().getIntExtra("callduration", callduration);

			String current_state = getIntent().getStringExtra("current_state");
			CustomLog.i(TAG, "callduration=" + callduration);
			// A duration above 1 second is treated as a connected call, and the clock resumes from
			// it. Otherwise the call is taken as still ringing, so ring-back restarts, and the
			// saved status text comes back, or "" if it is null or empty.
			if (callduration > 1) {
				callStatTextView.setText(secondsToTime(callduration));
				startCallTime();
			} else {
				AudioPlayer.getInstance().startRingBefore180Player();
				callStatTextView.setText(current_state == null ? "" : "".equals(current_state) ? "" : current_state);
			}
			initNumbers(); // 初始化呼叫号码，姓名
		} else {
			// Normal launch: from here the engine is initialised, registered and used for this
			// call.
			saveCallBackLog(mContext);
			// 调用媒体设置管理类
			SystemMediaConfig.initMediaConfig(mAudioManager);

			CustomLog.i(TAG, "----------------加载直拨组件----------------");
			// The engine init runs when the stored "spinitsucc" value is non-zero, which includes
			// the default of 1 when nothing is stored.
			if (KcUserConfig.getDataInt(mContext, "spinitsucc", 1) != 0) {
				SoftManager.getInstance().sm_spInit(null, "android",
				                                    AppConfig.resources.getString(R.string.brandid),
				                                    KcUserConfig.getDataString(mContext, "DfineV"));
			}
			CustomLog.i(TAG, "KcUserConfig.getDataInt(mContext, KcUserConfig.JKEY_SPINITSUCC=)" + KcUserConfig.getDataInt(mContext, "spinitsucc"));

			// Engine callbacks reach this instance from here on; endCallAndExit removes the
			// listener again.
			SoftManager.getInstance().addListener(IncallActivity.this);

			id = KcUserConfig.getDataString(mContext, "PREFS_ID_OF_KC");
			passwd = KcUserConfig.getDataString(mContext, "PREFS_PASSWORD_OF_KC");
			display = KcUserConfig.getDataString(mContext, "PREFS_PHONE_NUMBER");
			String directCallAddrs = KcUserConfig.getDataString(mContext, "JKEY_DRIECTCALLADDRANDPORT");
			if (directCallAddrs.length() > 0) {
				// Takes the first comma-separated entry with its spaces removed: "host1:5060,
				// host2:5060" gives ip "host1:5060" and leaves index at 1.
				ips = directCallAddrs.split(",");
				if (ips != null && ips.length > 0) {
					ip = ips[index++].replaceAll(" ", "");
				}
				CustomLog.i(TAG, "1.---------ip:" + ip);
			}

			if (ip == null || ip.length() == 0) {
				// A fixed default server is used when no stored address yields a value.
				ip = "203.0.113.10:113";
			}
			SoftManager.getInstance().sm_register(ip, id, passwd, display, true);
			CustomLog.i(TAG, "----------------加载直拨组件结束----------------");
			Long settimeStart = System.currentTimeMillis();
			CustomLog.i(TAG, "初始化之前用时:" + (System.currentTimeMillis() - settimeStart));

			// 设置拨打号码及显示名称
			initNumbers();
			// Runs after initNumbers because setNoticeIntent copies the callee name, number and
			// location into the notification and its intent.
			showNotification(DIAL_IS_BUSY_ID, 0);
			CustomLog.i(TAG, "初始化用时间:" + (System.currentTimeMillis() - settimeStart));

			AudioPlayer.getInstance().startRingBefore180Player();

			CustomLog.i(TAG, "调用拨打用时" + (System.currentTimeMillis() - settimeStart));
			// 启动Sensor
			ProximityController.register(this);
			CustomLog.i(TAG, "启动sensor用时：" + (System.currentTimeMillis() - settimeStart));

			KcApplication.getInstance().addActivity(this);
			// Watching for cellular calls and the calling-icon animation both start 500 ms after
			// creation.
			mBaseHandler.sendEmptyMessageDelayed(MSG_START_LISTEN, 500); // 开始监听来电

			mBaseHandler.sendEmptyMessageDelayed(MSG_SHOW_CALLING_ICOON_1, 500);

		}
	}


	/**
	 * Frame codes for the calling-icon animation; each one posts the next.
	 */
	private final char MSG_SHOW_CALLING_ICOON_1 = 11;
	private final char MSG_SHOW_CALLING_ICOON_2 = 12;
	private final char MSG_SHOW_CALLING_ICOON_3 = 13;
	private final char MSG_SHOW_CALLING_ICOON_4 = 14;
	private final char MSG_SHOW_CALLING_ICOON_5 = 15;
	private final char MSG_SHOW_CALLING_ICOON_6 = 16;

	@Override
	protected void onDestroy() {
		// Stops ring-back in case the activity is destroyed before it ended, and releases the tone
		// generator if it was created.
		AudioPlayer.getInstance().stopRingBefore180Player();
		if (mToneGenerator != null) {
			mToneGenerator.release();
		}
		super.onDestroy();
	}

	private View.OnClickListener onClickListener = new InCallClickListener(this);

	/**
	 * 监听返回按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// 拦截返回按钮
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Consumes the back key so it cannot close the call screen.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void sendDTMF(String number) {
		callEdit.setVisibility(View.VISIBLE);

		// Sends only the first character of number to the engine, so number must be non-empty.
		SoftManager.getInstance().sm_sendDTMF(number.charAt(0));

		// Once the display is over 20 characters, only its last 18 are kept before the new digit
		// is appended: 21 characters become 18, then 19.
		if (callEdit.getText().length() > 20) {
			callEdit.setText(callEdit.getText().toString().
					substring(callEdit.getText().length() - 18, callEdit.getText().length()));
		}

		callEdit.setText(callEdit.getText() + number);
	}

	public void setNoticeIntent(Intent intent, CharSequence contentTitle) {
		// A null name falls back to the number here, while an empty name stays empty, unlike
		// initNumbers, which also checks the length.
		String contentText = mCalledName == null ? mCalledNumber : mCalledName;
		intent.putExtra("notifcation", "from_notification");
		intent.putExtra("called_num", mCalledNumber);// 被呼叫人的号码
		intent.putExtra("callduration", callduration);
		intent.putExtra("called_name", mCalledName);// 被呼叫人的名字
		intent.putExtra("local_name", mlocalname);// 拨打时归属地
		// 增加传递按钮的点击状态
		intent.putExtra("keypadOpen", keypadOpen);
		intent.putExtra("speakerOpen", speakerOpen);
		intent.putExtra("muteOpen", muteOpen);
		intent.putExtra("current_state", callStatTextView.getText()
				.toString().trim()); // 传递当前呼叫状态文本
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 with FLAG_UPDATE_CURRENT means each call replaces the extras of the same
		// pending intent, so the notification always reopens with the latest state.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(mContext, contentTitle, contentText, contentIntent);

		mNotificationManager.notify(DIAL_IS_BUSY_ID, notification);
	}

	public void startCallTime() {

		// Replaces the static timer without cancelling the old one, so callers must cancel it
		// first, as onCreate's notification branch does.
		timer = new Timer();

		// Starts CallTimeTask immediately and then runs it every second.
		timer.scheduleAtFixedRate(new CallTimeTask(this), 0, 1000);

	}

	@Override
	protected void onPause() {
		// The sensor is registered in onCreate's normal branch. It is off while the screen is
		// away, and onResume registers it again.
		proximityPaused = !getIntent().hasExtra("notifcation");
		ProximityController.unregister(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only an instance from a normal launch registers the sensor again; an instance opened
		// from the notification never registers it.
		if (proximityPaused) {
			ProximityController.register(this);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
	}

	/**
	 * Filled from saved config in onCreate's normal branch and passed to sm_register.
	 */
	public String id, passwd, display, ip;

	private TimerTask listenPhoneStateTimerTask = null;

	/**
	 * Set by onPause from how the activity was launched, and read by onResume.
	 */
	private boolean proximityPaused = false;

}
