package com.quadalor.activity.recharge;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cz.yuebo99.R;
import com.gl.app.CardNumberWatcher;
import com.gl.app.CardPasswordWatcher;
import com.gl.app.CardPayClickListener;
import com.gl.app.CloseDialogListener;
import com.gl.app.FinishActivityListener;
import com.gl.app.DialogBuilder;
import com.gl.app.CallHelper;
import com.gl.app.ApiHelper;
import com.gl.app.AppConfig;
import com.quadalor.KcApplication;
import com.quadalor.activity.base.KcBaseActivity;
import com.quadalor.activity.base.KcBaseActivity.KcBroadcastReceiver;
import com.quadalor.base.CustomLog;
import com.quadalor.base.CustomToast;
import com.quadalor.base.KcUserConfig;
import com.quadalor.base.KcNetWorkTools;
import com.quadalor.json.me.JSONObject;
import com.quadalor.service.KcCoreService;

import java.util.Hashtable;

public class KcRechargeAllCardPay extends KcBaseActivity {

	private Button chargeButton;
	private TextView packInfoView;
	private EditText serialEditText;
	private EditText pwdEditText;
	private TextView userIdView;
	private TextView cardNumberInfoView;
	private TextView chargeInfoView;
	
	private TextView pwdLengthView;
	private TextView userLengthView;
	private TextView separatorView;
	
	private final int modeSet = 1;
	private final int modeNone = 0;

	private String goodsId = "";
	private String packDesc = "";
	private String promotion = "";
	private String payTypeDesc = "";
	private String payType = "";
	private String payKind = "701";
	private String account = "";
	private String cardNo = "";
	private String cardPwd = "";
	private boolean isDrCharge = false;
	
	public int serialSeparators[] = {4,9,14,19};
	public int pwdSeparators[] = {4,9,14,19,24};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_charge_card_pay);
		initTitleNavBar();
		showLeftNavaBtn(R.drawable.title_back_jt);
		Intent intent = getIntent();
		isDrCharge = intent.getBooleanExtra("isDrCz", false);
		account = intent.getStringExtra("mAcount");
		if (account == null || account.length() == 0) {
			account = KcUserConfig.getDataString(mContext, "PREFS_ID_OF_KC");
		}
		goodsId = intent.getStringExtra("goodsid");
		packDesc = intent.getStringExtra("mPakDesc");
		payTypeDesc = intent.getStringExtra("mPayTypeDesc");
		payType = intent.getStringExtra("mPayType");
		payKind = intent.getStringExtra("mPayKind");
		promotion = intent.getStringExtra("mPromotion");
		mTitleTextView.setText(payTypeDesc);
		initViews();
		addInputWatchers();
		KcApplication.getInstance().addActivity(this);
	}

	public void addInputWatchers() {
		serialEditText.addTextChangedListener(new CardNumberWatcher(this));
		pwdEditText.addTextChangedListener(new CardPasswordWatcher(this));
	}
	
	public void initViews() {
		userIdView = (TextView) findViewById(R.id.user_id);
		chargeInfoView = (TextView) findViewById(R.id.charge_info);
		userIdView.setText(Html.fromHtml(getResources().getString(R.string.account) + "<font color='#868686'>" + account + "</font>"));
		if (payKind.equals("708")) {//708 时不显示套餐信息
			chargeInfoView.setVisibility(View.GONE);
		} else {
			chargeInfoView.setText(Html.fromHtml(getResources().getString(R.string.setmeal) + "<font color='#868686'>" + packDesc + "</font>"));	
		}
		
		cardNumberInfoView = (TextView) findViewById(R.id.card_number_info);
		
		userLengthView = (TextView) findViewById(R.id.userLength);
		pwdLengthView = (TextView) findViewById(R.id.pwdLength);
		serialEditText = (EditText) findViewById(R.id.InputSerialField);
		pwdEditText = (EditText) findViewById(R.id.InputPwdField);
		
		if (payKind.equals("701")) {
			userLengthView.setText("");
			pwdLengthView.setText("");
			pwdSeparators = new int[]{2,7,12,17,22};
		}else if(payKind.equals("702")){
			userLengthView.setText(Html.fromHtml("(<font color=#FF8237>0</font>/15)"));
			pwdLengthView.setText(Html.fromHtml("(<font color=#FF8237>0</font>/19)"));
			pwdSeparators = new int[]{3,8,13,18,23};
		}else if(payKind.equals("703")){
			userLengthView.setText(Html.fromHtml("(<font color=#FF8237>0</font>/19)"));
			pwdLengthView.setText(Html.fromHtml("(<font color=#FF8237>0</font>/18)"));
			pwdSeparators = new int[]{4,9,14,19,24};
		}else if(payKind.equals("708")){
			cardNumberInfoView.setVisibility(View.GONE);
			userLengthView.setVisibility(View.GONE);
			serialEditText.setVisibility(View.GONE);
			serialEditText.setText("123456");// 708 uses the fixed card number, so the hidden field isn't blank
			userLengthView.setText(Html.fromHtml("(<font color=#FF8237>0</font>/19)"));
			pwdSeparators = new int[]{2,7,12,17,22};
		}
		separatorView = (TextView) findViewById(R.id.ChargeSeparator2);
		packInfoView = (TextView) findViewById(R.id.showpackinfo);
		if (promotion != null && !"".equals(promotion)) {//如果传入优惠信息字段不为空，则显示该优惠信息字段
			separatorView.setText(getResources().getString(R.string.warm_point));
			packInfoView.setText(promotion);
		}else {
			String promoStr = ApiHelper.getSavedPayInfo(mContext);
			CallHelper.showPromotion(separatorView, packInfoView, promoStr,mContext);
		}
		chargeButton = (Button) findViewById(R.id.DoChargeButton);
		chargeButton.setOnClickListener(chargeClickListener);
	}
	
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		message = msg.getData().getString("msgString");
		switch (msg.what) {
		case 0:
			dismissProgressDialog();
			new DialogBuilder(mContext)
					.setTitle(
							AppConfig.resources.getString(R.string.product)
									+ getResources().getString(R.string.prompt))
					.setMessage(message)
					.setPositiveButton(
							getResources().getString(R.string.ok),
							new CloseDialogListener(this))
					.create().show();
			break;
		case 1:
			dismissProgressDialog();
			new DialogBuilder(mContext)
					.setTitle(
							AppConfig.resources.getString(R.string.product)
									+ getResources().getString(R.string.prompt))
					.setMessage(message)
					.setPositiveButton(
							getResources().getString(R.string.ok),
							new FinishActivityListener(this))
					.create().show();
			break;
		default:
			break;
		}
	}

	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		CustomLog.i("KcRechargeAll", intent.getAction());
		String msg = intent.getStringExtra("msg");
		if (intent.getAction().equals("com.kc.logic.recharge")) {
			Message mMessage = mBaseHandler.obtainMessage();
			Bundle mBundle = new Bundle();
			try {
				JSONObject resjson = new JSONObject(msg);
				String result = resjson.getString("result");
				if (result.equals("0")) {
					EditText serialEditText = (EditText) findViewById(R.id.InputSerialField);
					serialEditText.setText("");
					EditText pwdEditText = (EditText) findViewById(R.id.InputPwdField);
					pwdEditText.setText("");
					KcUserConfig.isChangeBalance = true;
					KcUserConfig.changeBalanceTime = System.currentTimeMillis();
					message = getResources().getString(R.string.charge_order_haveupdate);
					mMessage.what = 1;
				} else if (result.equals("3")) {
					String reason = resjson.getString("reason");
					if (reason != null) {
						message = reason.toString();
					}
					mMessage.what = 0;
				} else {
					if (result.equals("-99")) {
						dismissProgressDialog();
						if(!KcNetWorkTools.isNetworkAvailable(mContext)) return;;
					}
					String reason = resjson.getString("reason");
					if (reason != null) {
						message = reason.toString();
					}
					mMessage.what = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
				message = getResources().getString(R.string.request_failinfo);
				mMessage.what = 0;
			}
			mBundle.putString("msgString", message);
			mMessage.setData(mBundle);
			mBaseHandler.sendMessage(mMessage);
		}
	}

	private void requestCharge() {
		unregisterKcBroadcast();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.kc.logic.recharge");
		kcBroadcastReceiver = new KcBroadcastReceiver(this);
		registerReceiver(kcBroadcastReceiver, mFilter);
		if (payKind.equals("708")) {
			cardNo = "123456";
		}
		Hashtable<String, String> httpPara = new Hashtable<String, String>();
			if (payKind.equals("708")) {
				httpPara.put("paytype", "5");
				httpPara.put("goodsid", "40010");
			} else {
				httpPara.put("paytype", payType);
				httpPara.put("goodsid", goodsId);
			}
		httpPara.put("src", "55");
		httpPara.put("ordersn", System.currentTimeMillis() + ""
				+ Math.round((Math.random() * 9000 + 1000)));
		httpPara.put("wmlflag", "n");
		httpPara.put("cardno", cardNo);
		httpPara.put("cardpwd", cardPwd);
		httpPara.put("subbank", "");
		httpPara.put("syncflag", "y");
		if(isDrCharge){
			httpPara.put("account", account);
			KcCoreService.requstServiceMethod(mContext, "order/pay", httpPara,
					"com.kc.logic.recharge", "key");
		}else{
			KcCoreService.requstServiceMethod(mContext, "order/pay", httpPara,
					"com.kc.logic.recharge", "uid");
		}
	}

	private String message = "";
	private View.OnClickListener chargeClickListener = new CardPayClickListener(this);

	@Override
	protected void onResume() {
		super.onResume();
	}

	public static EditText getSerialEditText(KcRechargeAllCardPay p) {
		return p.serialEditText;
	}

	public static EditText getPwdEditText(KcRechargeAllCardPay p) {
		return p.pwdEditText;
	}

	public static String getPayKind(KcRechargeAllCardPay p) {
		return p.payKind;
	}

	public static TextView getUserLengthView(KcRechargeAllCardPay p) {
		return p.userLengthView;
	}

	public static TextView getPwdLengthView(KcRechargeAllCardPay p) {
		return p.pwdLengthView;
	}

	public static void setCardNo(KcRechargeAllCardPay p, String cardNo) {
		p.cardNo = cardNo;
	}

	public static String getCardNo(KcRechargeAllCardPay p) {
		return p.cardNo;
	}

	public static void setCardPwd(KcRechargeAllCardPay p, String cardPwd) {
		p.cardPwd = cardPwd;
	}

	public static String getCardPwd(KcRechargeAllCardPay p) {
		return p.cardPwd;
	}

	public static CustomToast getToast(KcRechargeAllCardPay p) {
		return p.mToast;
	}

	public static void showChargeProgress(KcRechargeAllCardPay p, String msg) {
		p.loadProgressDialog(msg);
	}

	public static void startCharge(KcRechargeAllCardPay p) {
		p.requestCharge();
	}
}
