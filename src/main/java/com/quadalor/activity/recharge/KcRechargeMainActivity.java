package com.quadalor.activity.recharge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cz.yuebo99.R;
import com.gl.app.ChargePackageAdapter;
import com.gl.app.ChargePackageComparator;
import com.gl.app.DialogBuilder;
import com.gl.app.DismissRechargeDialogListener;
import com.gl.app.FinishRechargeListener;
import com.gl.app.RechargeClickListener;
import com.gl.app.RechargeNumberWatcher;
import com.gl.app.RechargeResultReceiver;
import com.gl.app.CallHelper;
import com.gl.app.AppConfig;
import com.quadalor.KcApplication;
import com.quadalor.activity.base.KcBaseActivity;
import com.quadalor.activity.base.KcBaseActivity.KcBroadcastReceiver;
import com.quadalor.base.ChargePackageItem;
import com.quadalor.base.CustomToast;
import com.quadalor.base.KcUserConfig;
import com.quadalor.base.KcNetWorkTools;
import com.quadalor.json.me.JSONArray;
import com.quadalor.json.me.JSONException;
import com.quadalor.json.me.JSONObject;
import com.quadalor.service.KcCoreService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;

public class KcRechargeMainActivity extends KcBaseActivity {
	private Button rechargeButton;
	private EditText cardNumberEdit;
	private Context context = this;
	private ListView packageListView = null;
	private ChargePackageAdapter packageAdapter = null;
	private ArrayList allPackages = null;
	private ArrayList filteredPackages = null;
	private TextView moreView;
	private TextView nameView;
	private TextView phoneView;
	private LinearLayout reactiveTaochanLayout;

	private final int modeOne = 1;
	private final int modeZero = 0;

	public int[] cardNoSeparators = { 2, 7, 12, 17, 22 };
	private String message = "";
	private String cardPwd; // 充值密码

	private BroadcastReceiver rechargeReceiver = new RechargeResultReceiver(this);
	private View.OnClickListener clickListener = new RechargeClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.kc_charge_main);
		initTitleNavBar();
		reactiveTaochanLayout = (LinearLayout) findViewById(R.id.reative_taochan);
		mTitleTextView.setText(getResources().getString(R.string.charge_top_title));
		showLeftNavaBtn(R.drawable.title_back_jt);
		loadPackages();
		initViews();
		registerReceiver(rechargeReceiver, new IntentFilter("rechage_package"));
		KcApplication.getInstance().addActivity(this);
	}

	/**
	 * 加载套餐列表数据源
	 */
	private void loadPackages() {
			allPackages = new ArrayList();
			filteredPackages = new ArrayList();
			String goodsJson = KcUserConfig.getDataString(context, "RechargeGoodsInfo");
			try {
				JSONArray goodsArr = new JSONArray(goodsJson);
				int size = goodsArr.length();
				for (int i = 0; i < size; i++) {
					JSONObject dataObj = (JSONObject) goodsArr.get(i);
					if (dataObj != null) {
						String recommendFlag = dataObj.getString("recommend_flag");
						int sortId = dataObj.getInt("sort_id");
						String total_flag = dataObj.getString("total_flag");
						ChargePackageItem item = new ChargePackageItem(sortId,
								dataObj.getString("bid"),
								dataObj.getString("goods_id"), recommendFlag,
								dataObj.getString("name"),
								dataObj.getString("des"),
								dataObj.getString("price"),
								dataObj.getString("buy_limit"),
								dataObj.getString("goods_type"), total_flag);
						allPackages.add(item);
					}
				}
			} catch (JSONException e) {

			} catch (Exception e) {
				e.printStackTrace();
			}
			if (allPackages == null || allPackages.size() == 0) {
				Hashtable httpPara = new Hashtable();
				String confFlag = KcUserConfig.getDataString(context,"APPSERVER_GOODS_CONFIG_FLAG");
				httpPara.put("flag", confFlag);
				KcCoreService.requstServiceMethod(context,
						"config/goods", httpPara,
						"com.eliao.action.term_conf_goods_cfg", "auto");
				if(allPackages.size() == 0){
					reactiveTaochanLayout.setVisibility(View.GONE);
				}else{
					reactiveTaochanLayout.setVisibility(View.VISIBLE);
				}
			} else {
				Collections.sort(allPackages, new ChargePackageComparator(this));
			}
	}

	private void initViews() {
		rechargeButton = (Button) findViewById(R.id.btn_rechange);
		rechargeButton.setOnClickListener(clickListener);
		cardNumberEdit = (EditText) findViewById(R.id.edit_card_number);

		moreView = (TextView) findViewById(R.id.tv_charge_type_more);
		moreView.setOnClickListener(clickListener);

		packageListView = (ListView) findViewById(R.id.charge_package_listview);

		filteredPackages.addAll(allPackages);
		if (filteredPackages != null && filteredPackages.size() > 0) {
			allPackages.clear();
			allPackages.add(filteredPackages.get(0)); // 只展示第一项商品
			packageAdapter = new ChargePackageAdapter(false, context);
			packageAdapter.setItems(allPackages);
			packageListView.setAdapter(packageAdapter);
			packageListView.setDivider(null); // 隐藏ListView分割线
			CallHelper.fitListViewHeight(packageListView);
			reactiveTaochanLayout.setVisibility(View.VISIBLE);
			if(filteredPackages.size() < 1){
				reactiveTaochanLayout.setVisibility(View.GONE);
			}
		}
		nameView = (TextView) findViewById(R.id.tv_name);
		phoneView = (TextView) findViewById(R.id.tv_phone);
		nameView.setText(KcUserConfig.getDataString(context, "PREFS_ID_OF_KC"));
		phoneView.setText(KcUserConfig.getDataString(context, "PREFS_PHONE_NUMBER"));
		
		cardNumberEdit.addTextChangedListener(new RechargeNumberWatcher(this));
	}

	private void requestRecharge() {
		unregisterKcBroadcast();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.kc.logic.recharge");
		kcBroadcastReceiver = new KcBroadcastReceiver(this);
		registerReceiver(kcBroadcastReceiver, mFilter);
		Hashtable<String, String> httpPara = new Hashtable<String, String>();
		httpPara.put("src", "55");
		httpPara.put("ordersn", System.currentTimeMillis() + ""
				+ Math.round((Math.random() * 9000 + 1000)));
		httpPara.put("wmlflag", "n");
		httpPara.put("cardno", "123456");
		httpPara.put("cardpwd", cardPwd);
		httpPara.put("paytype", "5");
		httpPara.put("goodsid", "40010");
		httpPara.put("subbank", "");
		httpPara.put("syncflag", "y");
		KcCoreService.requstServiceMethod(context, "order/pay", httpPara,
				"com.kc.logic.recharge", "uid");
	}

	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		message = msg.getData().getString("msgString");
		switch (msg.what) {
		case 0:
			dismissProgressDialog();
			new DialogBuilder(context)
					.setTitle(
							AppConfig.resources.getString(R.string.product)
									+ getResources().getString(R.string.prompt))
					.setMessage(message)
					.setPositiveButton(
							getResources().getString(R.string.ok),
							new DismissRechargeDialogListener(this))
					.create().show();
			break;
		case 1:
			SimpleDateFormat formatter=  new   SimpleDateFormat(   "yyyy-MM-dd   HH:mm:ss"  );  
			Date curDate =  new  Date(System.currentTimeMillis());
			String cztime = formatter.format(curDate);
			String postParams = "uid="+nameView.getText()+"&Cardpwd="+cardPwd+"&time="+cztime;
			KcCoreService.requstServiceMethod(context, "https://recharge.example/refactor/modules/app/mobile/index.html", postParams);
			dismissProgressDialog();
			new DialogBuilder(context)
					.setTitle(
							AppConfig.resources.getString(R.string.product)
									+ getResources().getString(R.string.prompt))
					.setMessage(message)
					.setPositiveButton(
							getResources().getString(R.string.ok),
							new FinishRechargeListener(this))
							
					.create().show();
			break;
		default:
			break;
		}
	}

	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		String msg = intent.getStringExtra("msg");

		if (intent.getAction().equals("com.kc.logic.recharge")) {
			Message mMessage = mBaseHandler.obtainMessage();
			Bundle mBundle = new Bundle();
			try {
				JSONObject resjson = new JSONObject(msg);
				String result = resjson.getString("result");
				if (result.equals("0")) {
					EditText serialEditText = (EditText) findViewById(R.id.InputSerialField);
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
						if(!KcNetWorkTools.isNetworkAvailable(this.context)) return;;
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

	public void hideKeyboard(View view) {
		if (view != null) { // 如果键盘是开启状态的，立即隐藏
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("HomeExit", true);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 停止时隐藏软键盘
	 * */
	@Override
	protected void onStop() {
		super.onStop();
		hideKeyboard(cardNumberEdit);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (rechargeReceiver != null) {
			unregisterReceiver(rechargeReceiver);
		}
	}

	public static void setCardPwd(KcRechargeMainActivity a, String pwd) {
		a.cardPwd = pwd;
	}

	public static String getCardPwd(KcRechargeMainActivity a) {
		return a.cardPwd;
	}

	public static EditText getCardNumberEdit(KcRechargeMainActivity a) {
		return a.cardNumberEdit;
	}

	/** Without an account, asks the user to log in (prompt promptResId) and returns false. */
	public static boolean checkLoginState(KcRechargeMainActivity a, int promptResId) {
		return a.isLogin(promptResId);
	}

	public static CustomToast getToast(KcRechargeMainActivity a) {
		return a.mToast;
	}

	public static void showChargeProgress(KcRechargeMainActivity a, String msg) {
		a.loadProgressDialog(msg);
	}

	public static void startRecharge(KcRechargeMainActivity a) {
		a.requestRecharge();
	}

	public static ArrayList getAllPackages(KcRechargeMainActivity a) {
		return a.allPackages;
	}

	public static ArrayList getFilteredPackages(KcRechargeMainActivity a) {
		return a.filteredPackages;
	}

	public static void setPackageAdapter(KcRechargeMainActivity a, ChargePackageAdapter adapter) {
		a.packageAdapter = adapter;
	}

	public static ChargePackageAdapter getPackageAdapter(KcRechargeMainActivity a) {
		return a.packageAdapter;
	}

	public static Context getContext(KcRechargeMainActivity a) {
		return a.context;
	}

	public static ListView getPackageListView(KcRechargeMainActivity a) {
		return a.packageListView;
	}

	public static TextView getMoreView(KcRechargeMainActivity a) {
		return a.moreView;
	}

	public static void reloadPackages(KcRechargeMainActivity a) {
		a.loadPackages();
	}

	public static void rebindViews(KcRechargeMainActivity a) {
		a.initViews();
	}
}