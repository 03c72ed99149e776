package com.quadalor.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.gl.app.LibBaseHandler;
import com.quadalor.KcApplication;
import com.quadalor.base.CustomLog;
import com.quadalor.service.KcCoreService;

/**
 * Plain Activity base with the same one-shot receiver pattern; its handler is created after
 * super.onCreate.
 */
public class KcBaseLibActivity extends Activity {

	private final String TAG = "KcBaseLibActivity";
	protected KcCoreService kcCoreService;
	protected KcBaseLibActivity$KcBroadcastReceiver kcBroadcastReceiver; 

    /*订单跳转相关的广播接收器*/
    protected KcBaseLibActivity$KcBroadcastReceiver_toTraceOrder KcBroadcastReceiver_toTraceOrder; 

	public Context mContext = this;
	public LibBaseHandler mBaseHandler;
	
	public KcApplication getKcApplication() {
		// Throws ClassCastException unless the application object is a KcApplication.
		return (KcApplication) getApplicationContext();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBaseHandler = new LibBaseHandler(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		unregisterKcBroadcast();
	}

	/**注销广播接收器**/
	protected void unregisterKcBroadcast(){
		if(kcBroadcastReceiver != null){
			// Registration and unregistration must both go through this activity's context.
			unregisterReceiver(kcBroadcastReceiver);
			// Cleared so that onDestroy after a delivery does not unregister the receiver a second
			// time.
			kcBroadcastReceiver = null;
		}
	}
	/**收到广播时注销接收器并记录消息，子类可重写**/
	protected void handleKcBroadcast(Context context, Intent intent) {
		// At most one broadcast reaches this handler per registration, because the receiver is
		// removed before logging.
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
        if (KcBroadcastReceiver_toTraceOrder != null) {
            // Same guard-and-clear rule as the main receiver.
            unregisterReceiver(KcBroadcastReceiver_toTraceOrder);
            KcBroadcastReceiver_toTraceOrder = null;
        }
    }

    /**收到订单跳转广播时注销接收器并记录消息，子类可重写**/
    protected void handleKcBroadcast_toTraceOrder(Context context,
            Intent intent) {
        unregisterKcBroadcast_toTraceOrder();
        CustomLog.i(TAG, intent.getStringExtra("msg"));
    }
}
