/*
 * Base FragmentActivity that holds two optional broadcast receivers and an empty message hook for
 * subclasses. Each receiver forwards onReceive to a handler on the activity, and by default that
 * handler unregisters the receiver and logs the intent's "msg" extra. onCreate builds a
 * BaseHandler before the superclass runs. When the activity is restored with HomeExit set and
 * KcCoreService's contacts or call logs are empty, onCreate restarts the call log service.
 * onDestroy unregisters the general receiver.
 */
package com.quadalor.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.gl.app.ApiHelper;
import com.gl.app.BaseHandler;
import com.quadalor.base.CustomLog;
import com.quadalor.service.KcCoreService;

public class KcBaseFrameActivity extends FragmentActivity {

	/*广播接收器*/
	protected KcBroadcastReceiver kcBroadcastReceiver; 
	/*订单跳转相关的广播接收器*/
	protected KcBroadcastReceiver_toTraceOrder kcBroadcastReceiver_toTraceOrder; 

	/**注销广播接收器**/
	protected void unregisterKcBroadcast(){
		// The null check makes repeat calls harmless, and clearing the field stops a second call
		// from passing an already removed receiver to unregisterReceiver, which throws
		// IllegalArgumentException.
		if(kcBroadcastReceiver != null){
			mContext.unregisterReceiver(kcBroadcastReceiver);
			kcBroadcastReceiver = null;
		}
	}
	/**收到广播时注销接收器并记录消息，子类可重写**/
	protected void handleKcBroadcast(Context context, Intent intent) {
		// The receiver is removed before logging, so by default each registration handles at most
		// one broadcast.
		unregisterKcBroadcast();
		CustomLog.i(TAG, intent.getStringExtra("msg"));
	}

	/**
	 * Empty by default; subclasses override it to act on messages passed in through
	 * dispatchBaseMessage.
	 */
	protected void handleBaseMessage(Message msg) {
	}

	/** Lets the handlers in com.gl.app reach the protected hook. */
	public static void dispatchBaseMessage(KcBaseFrameActivity activity, Message msg) {
		activity.handleBaseMessage(msg);
	}
	/** 注销订单跳转广播接收器 */
	protected void unregisterKcBroadcast_toTraceOrder() {
		if (kcBroadcastReceiver_toTraceOrder != null) {
			mContext.unregisterReceiver(kcBroadcastReceiver_toTraceOrder);
			kcBroadcastReceiver_toTraceOrder = null;
		}
	}
	/**收到订单跳转广播时注销接收器并记录消息，子类可重写**/
	protected void handleKcBroadcast_toTraceOrder(Context context,
			Intent intent) {
		unregisterKcBroadcast_toTraceOrder();
		CustomLog.i(TAG, intent.getStringExtra("msg"));
	}
	private final String TAG = "KcBaseLibActivity";

	protected Context mContext = this;

	protected BaseHandler mBaseHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		mBaseHandler = new BaseHandler(this);
		super.onCreate(savedInstanceState);
		// savedInstanceState is non-null only on recreation, and getBoolean returns false when
		// "HomeExit" is absent.
		if (savedInstanceState != null) {
			boolean homeExit = savedInstanceState
					.getBoolean("HomeExit");
			if (homeExit) {
				// Either empty list is enough: 200 contacts with 0 call logs still restarts the
				// service.
				if (KcCoreService.CONTACTLIST.size() == 0
						|| KcCoreService.callLogs.size() == 0) {// 通讯录或通话记录未加载完成时
					ApiHelper.startCallLogService(mContext);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		unregisterKcBroadcast();
	}

	public static class KcBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			activity.handleKcBroadcast(context, intent);
		}

		/**
		 * Fixed at construction, so each receiver always reports to one activity.
		 */
		final KcBaseFrameActivity activity;

		public KcBroadcastReceiver(KcBaseFrameActivity kcbaseframeactivity) {
			super();
			activity = kcbaseframeactivity;
		}
	}

	public static class KcBroadcastReceiver_toTraceOrder extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			activity.handleKcBroadcast_toTraceOrder(context, intent);
		}

		/**
		 * onReceive dereferences this field, so it must be assigned before the receiver is
		 * registered.
		 */
		KcBaseFrameActivity activity;

		public KcBroadcastReceiver_toTraceOrder() {
		}
	}
}
