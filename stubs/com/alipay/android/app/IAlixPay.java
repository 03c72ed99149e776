/*
 * Pay's answer depends only on the static paid flag, which every Stub shares, and callbacks are
 * neither kept nor called.
 */
package com.alipay.android.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for the service interface (AIDL) of the outside payment app that this app binds to pay an
 * order; that app can't be had here. Billing: Pay takes no money and answers UNPAID
 * (resultStatus={6001}); only a test's own call to Stub.setPaidForTest(true) makes it answer paid
 * (resultStatus={9000}). Stub answers in this process at once, so nothing waits on another app; it
 * also answers for whatever binder the bind hands over.
 */
public interface IAlixPay extends IInterface {

	String Pay(String orderInfo);

	void registerCallback(IInterface callback);

	void unregisterCallback(IInterface callback);

	/** The payment service's binder, here answering itself. */
	class Stub extends Binder implements IAlixPay {

		private static boolean paid = false;

		/** For tests only: whether Pay answers paid. */
		public static void setPaidForTest(boolean isPaid) {
			paid = isPaid;
		}

		public static IAlixPay asInterface(IBinder binder) {
			return binder instanceof IAlixPay ? (IAlixPay) binder : new Stub();
		}

		public IBinder asBinder() {
			return this;
		}

		public String Pay(String orderInfo) {
			if (paid) {
				return "resultStatus={9000};memo={};result={" + orderInfo + "}";
			}
			return "resultStatus={6001};memo={未支付};result={}";
		}

		public void registerCallback(IInterface callback) {
		}

		public void unregisterCallback(IInterface callback) {
		}
	}
}
