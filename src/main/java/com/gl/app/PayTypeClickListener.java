/*
 * Starts the payment flow for one payment-type row, branching on the code in item[2]. Codes 704
 * and 707 call requestPay, while 705 and 706 log an analytics event and call requestPayAndRecord;
 * each passes item[1] and a fixed action string. Any other code opens KcRechargeAllCardPay with
 * the order details read from the activity plus this row's type, code and label.
 */
package com.gl.app;

import android.content.Intent;
import android.view.View;

import com.quadalor.activity.recharge.KcRechargeAllCardPay;
import com.quadalor.activity.recharge.KcRechargePayTypesActivity;
import com.quadalor.base.CustomLog;
import com.umeng.analytics.MobclickAgent;

class PayTypeClickListener implements View.OnClickListener {
	final PayTypeAdapter adapter;
	/**
	 * The row array from PayTypeAdapter: index 0 is the label, 1 the pay type and 2 the kind code.
	 */
	private final String[] item;


	PayTypeClickListener(final PayTypeAdapter adapter, final String[] item) {
		super();
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if ("704".equals(item[2])){
			//支付宝
			adapter.activity.requestPay(item[1], "com.kc.logic.rechargealipay");
		}
		else if ("707".equals(item[2])){
			//支付宝wap
			CustomLog.i("KcRechargePayTypesActivity", "707支付网页");
			adapter.activity.requestPay(item[1], "com.kc.logic.rechargewapalipay");
		}
		else if ("705".equals(item[2])){//网银支付
			MobclickAgent.onEvent(KcRechargePayTypesActivity.contextOf(adapter.activity), "foBankcardClick");
			adapter.activity.requestPayAndRecord(item[1], "com.kc.logic.rechargeonline");
		}
		else if ("706".equals(item[2])){//信用卡支付
			MobclickAgent.onEvent(KcRechargePayTypesActivity.contextOf(adapter.activity), "foCreditClick");
			adapter.activity.requestPayAndRecord(item[1], "com.kc.logic.recharge.creditcard");
		}
		else{
			// The receiving screen matches extras by key, so renaming a key here, for example
			// mAcount or isDrCz, breaks that lookup.
			Intent intent = new Intent();
			intent.putExtra("isDrCz", KcRechargePayTypesActivity.isDrCharge(adapter.activity));
			intent.putExtra("mAcount", KcRechargePayTypesActivity.getAccount(adapter.activity));
			intent.putExtra("goodsid", KcRechargePayTypesActivity.getGoodsId(adapter.activity));
			intent.putExtra("mPakDesc", KcRechargePayTypesActivity.getDescription(adapter.activity));
			intent.putExtra("mPromotion", KcRechargePayTypesActivity.getPromotion(adapter.activity));
			intent.putExtra("mPayType", item[1]);
			intent.putExtra("mPayKind", item[2]);
			intent.putExtra("mPayTypeDesc", item[0]);
			intent.setClass(KcRechargePayTypesActivity.contextOf(adapter.activity), KcRechargeAllCardPay.class);
			KcRechargePayTypesActivity.contextOf(adapter.activity).startActivity(intent);
		}
	}
}
