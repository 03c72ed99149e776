/*
 * Shows the signed-in user's wallet balance and the expiry of their latest call package. onCreate
 * binds the views and calls queryBalance. queryBalance shows a progress dialog, registers the
 * base-class receiver for one action, and asks KcCoreService to call "user/wallet" and broadcast
 * the reply on that action. handleKcBroadcast turns the JSON reply into a Bundle and posts message
 * 0 (success) or 1 (error text) to mBaseHandler. handleBaseMessage then fills the views or shows a
 * toast. packageNames and packageDescriptions are cleared and refilled on every successful reply.
 */
package com.quadalor.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cz.yuebo99.R;
import com.gl.app.AccountDetailsClickListener;
import com.gl.app.HistoryEntryClickListener;
import com.gl.app.ApiHelper;
import com.quadalor.KcApplication;
import com.quadalor.activity.base.KcBaseActivity;
import com.quadalor.base.CustomLog;
import com.quadalor.base.CustomToast;
import com.quadalor.base.KcUserConfig;
import com.quadalor.base.KcNetWorkTools;
import com.quadalor.json.me.JSONArray;
import com.quadalor.json.me.JSONObject;
import com.quadalor.service.KcCoreService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class KcSearchBalanceActivity extends KcBaseActivity {

    private TextView dateInfoView;
    private TextView balanceView;
    private TextView timeView;
    private TextView dateView;
    private TextView historyView;
    private TextView rechargeListView;
    
    /**
     * One entry per package in the last successful reply, with the localized call-back word
     * removed; kept in step with packageDescriptions by index.
     */
    public ArrayList packageNames = new ArrayList();
    public ArrayList packageDescriptions = new ArrayList();
    
    private void queryBalance(){
    	String remote_method = "user/wallet";
    	String remote_onlycode = "uid";
    	String brocast_action = "com.kc.logic.search_balance";
    	loadProgressDialog(getResources().getString(R.string.seachbalance_loading));
    	// Any earlier receiver is dropped before a new one is made, so repeated queries never
    	// leave two receivers answering the same action.
    	unregisterKcBroadcast();
    	IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(brocast_action);
        // 使用基类的广播接收器
        kcBroadcastReceiver = new KcBroadcastReceiver();
        registerReceiver(kcBroadcastReceiver, intentFilter);
    	// The action string passed here must match the filter above, or handleKcBroadcast never
    	// sees the reply.
    	KcCoreService.requstServiceMethod(mContext, remote_method, null, brocast_action, remote_onlycode);
    }
    
    // 绑定事件监听器
    private View.OnClickListener rechargeClickListener = new AccountDetailsClickListener(this);
    
    public void bindViews(){
        dateInfoView = (TextView) findViewById(R.id.tv_date_info);
        balanceView = (TextView) findViewById(R.id.tv_balance);
        dateView = (TextView) findViewById(R.id.tv_date);
        historyView = (TextView) findViewById(R.id.tv_type_history);
        timeView = (TextView) findViewById(R.id.tv_time);
        
        rechargeListView = (TextView) findViewById(R.id.balance_rechage_list);
        
        rechargeListView.setOnClickListener(rechargeClickListener);
        historyView.setOnClickListener(historyClickListener);
        
    }
    
    @Override
    protected void handleBaseMessage(Message msg) {
    	super.handleBaseMessage(msg);
    	switch (msg.what) { 
		case 0:{
			dismissProgressDialog();
			KcUserConfig.getDataString(mContext, "PREFS_ID_OF_KC");
			Bundle bundle = msg.getData();
			// packageNumber counts the packages handleKcBroadcast stored before the first null
			// entry; it is 0 when the list is empty.
			int packageNumber = bundle.getInt("packageNumber");
			String balance = bundle.getString("balance");
			if(!ApiHelper.isBlank(balance)){
				
				balanceView.setText(balance + "元");
			}
			// Per-package keys run from 0, so this reads the last stored package; with 3 packages
			// it reads "exp_time2".
			String enddate = bundle.getString("exp_time" + (packageNumber - 1));
			if (packageNumber > 0)
			{
				if(!ApiHelper.isBlank(enddate)){
	
					long endtime = ApiHelper.parseDateTime(enddate).getTime();
					long curtime = System.currentTimeMillis();
					// A package counts as expired once the current time is past its end time; it
					// is then shown greyed, with the "ended" explanation.
					if (curtime > endtime)
					{
						dateView.setText(Html.fromHtml("<font color='#B0B0B0'>"
								+ getResources().getString(
										R.string.check_package_date_end)
								+ "</font>"));
						dateInfoView.setText(getResources().getString(R.string.check_package_date_end_info));
					}
					else
					{
						dateView.setText(ApiHelper.formatChineseDate(ApiHelper.parseDateTime(enddate)));
						dateView.setText(Html.fromHtml("<font color='#000000'>"
								+ ApiHelper.formatChineseDate(ApiHelper.parseDateTime(enddate)) + "</font>"));
						dateInfoView.setText(getResources().getString(R.string.balance_money_date_intrudtion));
					}
					CustomLog.i("KcSearchBalanceActivity", "endtime=" +endtime);
					historyView.setVisibility(View.VISIBLE);
					// The history entry appears only when the last package has a non-blank expiry
					// date; otherwise it keeps its earlier visibility.
					historyView.setText("历史购买套餐详情(" + packageNumber + ")个");
				}
			}
			else
			{
				dateInfoView.setText(getResources().getString(
						R.string.check_no_package_info));
				dateView.setText(Html.fromHtml("<font color='#B0B0B0'>"
						+ getResources().getString(R.string.check_no_package)
						+ "</font>"));
				historyView.setVisibility(View.GONE);
			}
		} 
		break; 
		// Error path: the text under "msg" is the server's "reason" or the generic busy string
		// from handleKcBroadcast.
		case 1:{
			dismissProgressDialog();
			String msgstr = msg.getData().getString("msg");
			mToast.show(msgstr, Toast.LENGTH_SHORT);
		}
		break;
		default:
			break;
		}
    	
    }
    @Override
    protected void handleKcBroadcast(Context context, Intent intent) {
    	super.handleKcBroadcast(context, intent);
    	String json_result = intent.getStringExtra("msg") ;
    	CustomLog.i("KcSearchBalanceActivity", json_result);
    	String resultStr = "";
    	// The message is taken from the base handler so the UI is updated on that handler's
    	// thread.
    	Message msg = mBaseHandler.obtainMessage();
		
		Bundle bundle = new Bundle();
    	try{
    		JSONObject jsonObject = new JSONObject(json_result);
    		resultStr = jsonObject.getString("result");
    		CustomLog.i("KcSearchBalanceActivity", resultStr);
    		// A result of "0" means success; any other code is treated as an error carrying a
    		// "reason" field.
    		if(resultStr.equals("0")){
    			String basicBalance = jsonObject.getString("basicbalance");
    			bundle.putString("basicbalance", basicBalance);
    			String balance = jsonObject.getString("balance");
    			bundle.putString("balance", balance);
    			String validDate = jsonObject.getString("valid_date");
    			bundle.putString("valid_date",validDate);
    			if(!TextUtils.isEmpty(validDate)){
						timeView.setText(validDate);
    			}
    			
    			String giftBalance = jsonObject.getString("giftbalance");
    			bundle.putString("giftbalance", giftBalance);
    			bundle.putString("callTime", jsonObject.getString("calltime"));
    			bundle.putString("balance_info",
    				jsonObject.getString("balance_info"));
    			   
    			KcUserConfig.setData(mContext, "total_balance", balance);
    			KcUserConfig.setData(mContext, "BASICBALANCE", basicBalance);
    			KcUserConfig.setData(mContext, "GIFTBALANCE", giftBalance);
    			
    			// Each package gets indexed Bundle keys ("packagename0", "exp_time0", and so on),
    			// and these are read back in handleBaseMessage.
    			JSONArray jPackagearray = jsonObject.getJSONArray("packagelist");  
    			this.packageNames.clear();
    			this.packageDescriptions.clear();
    			int j = 0;
    			int len = jPackagearray.length();
				for(int h = 0; h < len; h++){
    				JSONObject jPackage = (JSONObject) jPackagearray.get(h);
    				
    				// A null entry stops the loop, so packages after it are neither counted nor
    				// shown.
    				if(jPackage == null){
    					break;
    				}
    				// The date and history sections are revealed only when at least one package
    				// exists.
    				if(0 == h){
    						findViewById(R.id.layout_date).setVisibility(View.VISIBLE);
    		                findViewById(R.id.tv_date_info).setVisibility(View.VISIBLE);
    		                findViewById(R.id.relative_history).setVisibility(View.VISIBLE);
    				}
    				String pakageName = jPackage.getString("packagename");
    	    		  if(!pakageName.equals("")){
    		              pakageName = pakageName.replace(getResources().getString(R.string.call_back), "");
    		           }
    	    		  bundle.putString("packagename" + h, pakageName);
    	    		  bundle.putString("call_time" + h, jPackage.getString("call_time"));
    	    		  bundle.putString("eff_time" + h, jPackage.getString("eff_time"));
    	    		  bundle.putString("exp_time" + h, jPackage.getString("exp_time"));
    	    		  this.packageNames.add(pakageName);
    	    		  int call_time;
    	    		  // The remaining-minutes line is added only for a positive call_time; with 0
    	    		  // the description has just the two dates.
    	    		  if((call_time = jPackage.getInt("call_time"))>0){
    	    			  this.packageDescriptions.add("生效时间：" + jPackage.getString("eff_time") + "\n到期时间：" + jPackage.getString("exp_time") + "\n剩余时长：" + jPackage.getString("call_time") + "分钟");
    	    		  } else {
    	    			  this.packageDescriptions.add("生效时间：" + jPackage.getString("eff_time") + "\n到期时间：" + jPackage.getString("exp_time"));
    	
    	    		  }
    	    		  j++;
    	    	}
				// j equals the number of loop passes that completed, so it equals len unless a
				// null entry cut the loop short.
				bundle.putInt("packageNumber", j);
				msg.what = 0;
					
    		}else if(resultStr.equals("-99")){
    			dismissProgressDialog();
    			// With code "-99" and no network, the method returns without posting a message, so
    			// the dialog is gone and nothing else is shown.
    			if(!KcNetWorkTools.isNetworkAvailable(mContext)){
    				return ;
    			}
    			
    			String msgValue = jsonObject.getString("reason");
    			bundle.putString("msg",msgValue);
    			msg.what = 1;
    		} else {
    			String msgValue = jsonObject.getString("reason");
    			bundle.putString("msg",msgValue);
    			msg.what = 1;
    		}
			
    	}catch(Exception e){
    		e.printStackTrace();
    		bundle.putString("msg", getResources().getString(R.string.servicer_busying));  
			msg.what = 1;
    	}
    	msg.setData(bundle);
		mBaseHandler.sendMessage(msg);
    }
    
    /**
     * 查询历史用户套餐
     */
    View.OnClickListener historyClickListener = new HistoryEntryClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_check_money);
		
		MobclickAgent.onEvent(mContext, "hhiCheckDialListClick");
		
		// 初始化导航条
		initTitleNavBar();
		this.mTitleTextView.setText(getResources().getString(R.string.seachbalance_top_title));
		showLeftNavaBtn(R.drawable.title_back_jt);
		KcApplication.getInstance().addActivity(this);
		
		bindViews();
		
		//查询余额
		queryBalance();
		
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Static accessors let helper classes outside this activity reach its toast and context.
	 */
	public static CustomToast getToast(KcSearchBalanceActivity activity) {
		return activity.mToast;
	}

	public static Context getActivityContext(KcSearchBalanceActivity fatherActivity) {
		return fatherActivity.mContext;
	}
        
}
