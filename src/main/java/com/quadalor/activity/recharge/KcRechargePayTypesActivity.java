/*
 * Lists the pay types saved under RechargePayTypesInfo for the package given in the extras, and
 * starts payment for the one chosen. requestPay, or requestPayAndRecord, which sets showRecord
 * first, registers a one-shot receiver on the given action and posts order/pay. handleKcBroadcast
 * reads the reply and does one of two things. It can hand orderinfo to MobileSecurePayer, whose
 * answer comes back on mBaseHandler as MSG_ALIPAY_RESULT and is read in handleBaseMessage.
 * Otherwise it opens the returned url in KcHtmlActivity. The static accessors let other classes
 * read the extras this screen was started with.
 */
package com.quadalor.activity.recharge;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import com.cz.yuebo99.R;
import com.gl.app.AppConfig;
import com.gl.app.CallHelper;
import com.gl.app.PayTypeAdapter;
import com.gl.app.ScrollDelayRunnable;
import com.quadalor.KcApplication;
import com.quadalor.activity.aplpay.BaseHelper;
import com.quadalor.activity.aplpay.MobileSecurePayHelper;
import com.quadalor.activity.aplpay.MobileSecurePayer;
import com.quadalor.activity.base.KcBaseActivity;
import com.quadalor.activity.ui.KcHtmlActivity;
import com.quadalor.base.KcNetWorkTools;
import com.quadalor.base.KcUserConfig;
import com.quadalor.json.me.JSONArray;
import com.quadalor.json.me.JSONObject;
import com.quadalor.service.KcCoreService;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 选择支付方式: lists the pay types of the boot config (pref RechargePayTypesInfo) for the package
 * chosen before. Card kinds go on to KcRechargeAllCardPay (PayTypeClickListener); the others ask
 * order/pay and hand the paid order to the payment app (704) or to its web pay page in KcHtmlActivity.
 */
public class KcRechargePayTypesActivity extends KcBaseActivity {
	private static final int MSG_ALIPAY_RESULT = 1;

	/**
	 * Taken from the isDrCz extra; in this class it is read only through isDrCharge(a).
	 */
	private boolean isDrCharge = false;
	private String account;
	private String goodsId;
	private String packDesc;
	private String promotion;
	/** Whether the web pay page shows the account and the package (bank and credit card). */
	private boolean showRecord = false;
	/**
	 * One payer serves the whole screen; each pay call passes mBaseHandler and MSG_ALIPAY_RESULT,
	 * so the payer's answer arrives in handleBaseMessage.
	 */
	private MobileSecurePayer payer = new MobileSecurePayer();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_charge_paytypes);
		initTitleNavBar();
		mTitleTextView.setText(getResources().getString(R.string.charge_paytypes_top_title));
		showLeftNavaBtn(R.drawable.title_back_jt);
		Intent intent = getIntent();
		isDrCharge = intent.getBooleanExtra("isDrCz", false);
		account = intent.getStringExtra("mAcount");
		goodsId = intent.getStringExtra("goodsid");
		packDesc = intent.getStringExtra("mPakDesc");
		promotion = intent.getStringExtra("mPromotion");
		// Each row is a String[3] in the order name, paytype, paykind.
		ArrayList items = new ArrayList();
		try {
			JSONArray payTypes = new JSONArray(KcUserConfig.getDataString(mContext, "RechargePayTypesInfo"));
			for (int i = 0; i < payTypes.length(); i++) {
				JSONObject payType = payTypes.getJSONObject(i);
				items.add(new String[] { payType.getString("name"), payType.getString("paytype"),
						payType.getString("paykind") });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		PayTypeAdapter adapter = new PayTypeAdapter(this, mContext);
		adapter.setItems(items);
		ListView listView = (ListView) findViewById(R.id.charge_paytypes_listview);
		listView.setAdapter(adapter);
		CallHelper.fitListViewHeight(listView);
		new Thread(new ScrollDelayRunnable(this, mBaseHandler)).start();
		KcApplication.getInstance().addActivity(this);
	}

	/** Asks order/pay for the package with this pay type; the reply comes back on action. */
	public void requestPay(String payType, String action) {
		loadProgressDialog(getResources().getString(R.string.charge_requesting));
		// Drops any receiver left from an earlier request before registering a new one, so a
		// second tap does not leave two receivers listening for replies.
		unregisterKcBroadcast();
		kcBroadcastReceiver = new KcBroadcastReceiver();
		registerReceiver(kcBroadcastReceiver, new IntentFilter(action));
		Hashtable<String, String> httpPara = new Hashtable<String, String>();
		httpPara.put("paytype", payType);
		httpPara.put("goodsid", goodsId);
		httpPara.put("src", "55");
		// The order number is the current time in milliseconds followed by Math.round of a value
		// in [1000, 10000), so 1000 to 10000; for example, time t and a draw of 4321.4 give t
		// followed by 4321.
		httpPara.put("ordersn", System.currentTimeMillis() + "" + Math.round((Math.random() * 9000 + 1000)));
		httpPara.put("wmlflag", "n");
		httpPara.put("subbank", "");
		httpPara.put("syncflag", "y");
		// The reply is broadcast on action, which the receiver above filters on; handleKcBroadcast
		// then tells the pay kinds apart by that same action.
		KcCoreService.requstServiceMethod(mContext, "order/pay", httpPara, action, "uid");
	}

	/** As requestPay; the web pay page then also shows the account and the package. */
	public void requestPayAndRecord(String payType, String action) {
		showRecord = true;
		requestPay(payType, action);
	}

	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		dismissProgressDialog();
		// showRecord is read and cleared at once, so a later plain requestPay does not inherit it.
		// After requestPayAndRecord and then requestPay, the first reply sees true and the second
		// false.
		boolean record = showRecord;
		showRecord = false;
		String title = AppConfig.resources.getString(R.string.product) + getResources().getString(R.string.prompt);
		try {
			JSONObject resjson = new JSONObject(intent.getStringExtra("msg"));
			String result = resjson.getString("result");
			// Any result other than "0" is a failure and its reason is shown, except -99 while no
			// network is available, which returns without a dialog.
			if (!result.equals("0")) {
				if (result.equals("-99") && !KcNetWorkTools.isNetworkAvailable(mContext)) {
					return;
				}
				showMessageDialog(title, resjson.getString("reason"), false);
			} else if (intent.getAction().equals(KcCoreService.KC_ACTION_RECHARGE_ALIPAY)) {
				if (new MobileSecurePayHelper(this).detectPayApp()) {
					loadProgressDialog(getResources().getString(R.string.charge_requesting));
					// When pay returns false, the progress dialog just shown is closed and the
					// failure text appears; when it returns true, the dialog stays until
					// handleBaseMessage dismisses it.
					if (!payer.pay(resjson.getString("orderinfo"), mBaseHandler, MSG_ALIPAY_RESULT, this)) {
						dismissProgressDialog();
						showMessageDialog(title, getResources().getString(R.string.request_failinfo), false);
					}
				}
			} else {
				// Every other successful reply opens its url in KcHtmlActivity, titled by whether
				// the action was KC_ACTION_RECHARGE_ONLINE.
				Intent it = new Intent(mContext, KcHtmlActivity.class);
				it.putExtra("url", resjson.getString("url"));
				it.putExtra("title", getResources().getString(
						intent.getAction().equals(KcCoreService.KC_ACTION_RECHARGE_ONLINE)
								? R.string.charge_paytypes_upomp : R.string.charge_top_title));
				// uidflag and mPakDesc are added only for a reply that followed
				// requestPayAndRecord.
				if (record) {
					it.putExtra("uidflag", "true");
					it.putExtra("mPakDesc", packDesc);
				}
				startActivity(it);
			}
		} catch (Exception e) {
			e.printStackTrace();
			showMessageDialog(title, getResources().getString(R.string.request_failinfo), false);
		}
	}

	/** The payment app's answer: resultStatus={9000} is paid, any other status shows its memo. */
	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		// Only the payer's answer is handled here; other messages are left to the base class.
		if (msg.what != MSG_ALIPAY_RESULT) {
			return;
		}
		dismissProgressDialog();
		String title = AppConfig.resources.getString(R.string.product) + getResources().getString(R.string.prompt);
		// msg.obj is the payer's raw result string; string2JSON splits it on ";" into fields such
		// as resultStatus and memo.
		org.json.JSONObject ret = BaseHelper.string2JSON((String) msg.obj, ";");
		if ("{9000}".equals(ret.optString("resultStatus"))) {
			// Flags the balance as changed and records when, before the success dialog is shown.
			KcUserConfig.isChangeBalance = true;
			KcUserConfig.changeBalanceTime = System.currentTimeMillis();
			showMessageDialog(title, getResources().getString(R.string.charge_order_haveupdate), true);
		} else {
			// Braces are stripped from the memo, so {abc} becomes abc; an empty memo falls back to
			// the generic failure text.
			String memo = ret.optString("memo").replaceAll("[{}]", "");
			showMessageDialog(title, memo.length() > 0 ? memo : getResources().getString(R.string.request_failinfo), false);
		}
	}

	/**
	 * Static accessors give other classes read-only access to the screen's private fields.
	 */
	public static Context contextOf(KcRechargePayTypesActivity a) {
		return a.mContext;
	}

	public static boolean isDrCharge(KcRechargePayTypesActivity a) {
		return a.isDrCharge;
	}

	public static String getAccount(KcRechargePayTypesActivity a) {
		return a.account;
	}

	public static String getGoodsId(KcRechargePayTypesActivity a) {
		return a.goodsId;
	}

	public static String getDescription(KcRechargePayTypesActivity a) {
		return a.packDesc;
	}

	public static String getPromotion(KcRechargePayTypesActivity a) {
		return a.promotion;
	}
}
