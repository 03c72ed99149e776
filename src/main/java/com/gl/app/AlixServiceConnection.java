/*
 * Receives the payment service binder and hands it to MobileSecurePayer, waking the AlixPayTask
 * thread blocked on payer.lock.
 */
package com.gl.app;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alipay.android.app.IAlixPay;
import com.quadalor.activity.aplpay.MobileSecurePayer;

public class AlixServiceConnection implements ServiceConnection {
	final MobileSecurePayer payer;
	public AlixServiceConnection(MobileSecurePayer payer) {
		super();
		this.payer=payer;
	}

	public void onServiceConnected(ComponentName className, IBinder service) {
		synchronized (payer.lock) {
			payer.mAlixPay = IAlixPay.Stub.asInterface(service);
			// notify wakes one waiter and must be called while holding the lock, as it is here.
			payer.lock.notify();
		}
	}
	public void onServiceDisconnected(ComponentName className) {

		payer.mAlixPay = null;

	}
}
