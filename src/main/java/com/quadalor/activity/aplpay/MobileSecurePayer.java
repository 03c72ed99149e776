/*
 * pay binds the payment app's service with an explicit package on the application context, so the
 * binding does not belong to the calling screen. It then starts AlixPayTask on a new thread with
 * the order, the callback handler and its message code. The public fields are state shared between
 * this object, its connection and the task, which each receive this object.
 */
package com.quadalor.activity.aplpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IInterface;

import com.alipay.android.app.IAlixPay;
import com.gl.app.AlixPayTask;
import com.gl.app.AlixServiceConnection;

/**
 * Pays an order through the payment app's service: binds it on the application context and lets
 * AlixPayTask hand the order over; the app's answer comes back to the caller's handler as msg.obj.
 */
public class MobileSecurePayer {
	public static String TAG = "MobileSecurePayer";

	public Object lock = new Object();
	public IAlixPay mAlixPay = null;
	/** The payment app's progress callback: this app takes none. */
	public IInterface mCallback = null;
	public boolean mbPaying = false;
	public Activity mActivity = null;
	public ServiceConnection mAlixPayConnection = new AlixServiceConnection(this);

	/** False when the payment app's service can't be bound; then nothing is started. */
	public boolean pay(String orderInfo, Handler callback, int what, Activity activity) {
		mActivity = activity;
		Intent intent = new Intent(IAlixPay.class.getName());
		// Setting the package makes the intent explicit, which bindService requires on newer
		// Android versions.
		intent.setPackage("com.alipay.android.app");
		if (!activity.getApplicationContext().bindService(intent, mAlixPayConnection, Context.BIND_AUTO_CREATE)) {
			return false;
		}
		// mbPaying is set only after a successful bind, and before the worker thread starts.
		mbPaying = true;
		new Thread(new AlixPayTask(this, orderInfo, what, callback)).start();
		return true;
	}
}
