/*
 * Runs one payment on a worker thread against the bound payment service held by MobileSecurePayer,
 * then posts the outcome to resultHandler. It blocks on payer.lock until AlixServiceConnection
 * publishes the service, so the bind must be started before or while this task runs.
 */
package com.gl.app;

import android.os.Handler;
import android.os.Message;

import com.quadalor.activity.aplpay.BaseHelper;
import com.quadalor.activity.aplpay.MobileSecurePayer;

public class AlixPayTask implements Runnable {
	final MobileSecurePayer payer;
	private final String payData;
	private final int messageWhat;
	private final Handler resultHandler;
	public AlixPayTask(MobileSecurePayer payer,String payData,int messageWhat,Handler resultHandler) {
		super();
		this.payer=payer;
		this.payData=payData;
		this.messageWhat=messageWhat;
		this.resultHandler=resultHandler;
	}
	public void run() {
		try {
			// wait releases payer.lock so onServiceConnected can take it and notify; after 30000
			// ms with no notify the task carries on, and a still-null service makes the next call
			// throw into the catch.
			synchronized (payer.lock) {
				if (payer.mAlixPay == null)
					payer.lock.wait(30000);
			}			
				payer.mAlixPay.registerCallback(payer.mCallback);				
				String strRet;
					// 调用pay方法进行支付 
					strRet = payer.mAlixPay.Pay(payData);					
					BaseHelper.log(MobileSecurePayer.TAG,
							"After Pay: " + strRet);				
				payer.mbPaying = false;
				payer.mAlixPay.unregisterCallback(payer.mCallback);				
				payer.mActivity.getApplicationContext().unbindService(payer.mAlixPayConnection);				
				Message msg = new Message();
				msg.what = messageWhat; 
				msg.obj = strRet;
				resultHandler.sendMessage(msg);	
			
		} catch (Exception e) {
			e.printStackTrace();
			// Failures go out with the same what value, carrying the exception text in place of
			// the pay result.
			Message msg = new Message();
			msg.what = messageWhat;
			msg.obj = e.toString();
			resultHandler.sendMessage(msg);
		}
	}	
}
