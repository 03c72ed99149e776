/*
 * Base Activity with the same receiver pattern as the fragment-activity base: a general receiver
 * and an order-trace receiver, each forwarding to an overridable handler that unregisters it and
 * logs the "msg" extra. Unregistering uses the activity's own unregisterReceiver. onCreate creates
 * a LibBaseHandler after the superclass, and dispatchBaseMessage routes messages to the empty
 * handleBaseMessage hook. getKcApplication gives subclasses typed access to the application
 * object.
 */
package com.quadalor.activity.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.gl.app.LibBaseHandler;
import com.quadalor.KcApplication;
import com.quadalor.base.CustomLog;
import com.quadalor.service.KcCoreService;

public class KcBaseLibActivity extends Activity {

	private final String TAG = "KcBaseLibActivity";
	protected KcCoreService kcCoreService;
	protected KcBroadcastReceiver kcBroadcastReceiver; 

    /*订单跳转相关的广播接收器*/
    protected KcBroadcastReceiver_toTraceOrder kcBroadcastReceiver_toTraceOrder; 

	public Context mContext = this;
	public LibBaseHandler mBaseHandler;
	
	public KcApplication getKcApplication() {
		// The cast throws ClassCastException unless the application class is KcApplication.
		return (KcApplication) getApplicationContext();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler is created only after super.onCreate, unlike the fragment-activity base,
		// which builds its handler first.
		mBaseHandler = new LibBaseHandler(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		unregisterKcBroadcast();
	}

	/**注销广播接收器**/
	protected void unregisterKcBroadcast(){
		// Clearing the field after unregistering makes later calls, including the one in
		// onDestroy, do nothing.
		if(kcBroadcastReceiver != null){
			unregisterReceiver(kcBroadcastReceiver);
			kcBroadcastReceiver = null;
		}
	}
	/**收到广播时注销接收器并记录消息，子类可重写**/
	protected void handleKcBroadcast(Context context, Intent intent) {
		unregisterKcBroadcast();
		CustomLog.i(TAG, intent.getStringExtra("msg"));
	}

	protected void handleBaseMessage(Message msg) {
	}

	/** Lets the handlers in com.gl.app reach the protected hook. */
	public static void dispatchBaseMessage(KcBaseLibActivity activity, Message msg) {
		activity.handleBaseMessage(msg);
	}
    /** 注销订单跳转广播接收器 */
    protected void unregisterKcBroadcast_toTraceOrder() {
        // The same null-then-clear guard, so the order-trace receiver can be removed from its
        // handler and again without error.
        if (kcBroadcastReceiver_toTraceOrder != null) {
            unregisterReceiver(kcBroadcastReceiver_toTraceOrder);
            kcBroadcastReceiver_toTraceOrder = null;
        }
    }

    /**收到订单跳转广播时注销接收器并记录消息，子类可重写**/
    protected void handleKcBroadcast_toTraceOrder(Context context,
            Intent intent) {
        unregisterKcBroadcast_toTraceOrder();
        CustomLog.i(TAG, intent.getStringExtra("msg"));
    }

	public static class KcBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			activity.handleKcBroadcast(context, intent);
		}

		/**
		 * Fixed at construction, so broadcasts always reach the activity that built the receiver.
		 */
		final KcBaseLibActivity activity;

		public KcBroadcastReceiver(KcBaseLibActivity kcbaselibactivity) {
			super();
			activity = kcbaselibactivity;
		}
	}

	public static class KcBroadcastReceiver_toTraceOrder extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			activity.handleKcBroadcast_toTraceOrder(context, intent);
		}

		/**
		 * This must be set before registration because onReceive dereferences it.
		 */
		KcBaseLibActivity activity;

		public KcBroadcastReceiver_toTraceOrder() {
		}
	}
}
