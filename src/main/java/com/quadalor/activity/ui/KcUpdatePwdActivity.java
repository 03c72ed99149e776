/*
 * Shows a password change screen in one of two layouts, chosen by the "firsCome" intent extra, and
 * turns the server reply, which arrives as a broadcast, into a toast and a navigation step. The
 * click listeners built in the field initializers receive this activity and reach its views and
 * state through the static accessors at the bottom. A reply goes through handleKcBroadcast, which
 * stores newPassword on success and posts message 0 or 1 to mBaseHandler. handleBaseMessage then
 * dismisses the progress dialog and shows the text. For message 0 it also either exits and opens
 * MainActivity or simply finishes.
 */
package com.quadalor.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cz.yuebo99.R;
import com.gl.app.ChangePwdClickListener;
import com.gl.app.UpdatePwdClickListener;
import com.quadalor.KcApplication;
import com.quadalor.activity.base.KcBaseActivity;
import com.quadalor.activity.frame.MainActivity;
import com.quadalor.base.CustomToast;
import com.quadalor.base.KcUserConfig;
import com.quadalor.base.KcNetWorkTools;
import com.quadalor.json.me.JSONObject;

/**
 * 修改密码界面
 */
public class KcUpdatePwdActivity extends KcBaseActivity{
	
	private LinearLayout updateLayout;//修改密码layout
	private TextView forgetPwdText;//忘记密码
	private TextView forgetPwdBottom;
	private EditText oldPwdEdit;
	private EditText newPwdEdit;
	private EditText newPwdConfirmEdit;
	private EditText confirmPwdEdit;
	private EditText confirmPwdEdit1;
	private Button updateButton;
	private LinearLayout updateLayout1;
	/**
	 * Stays empty when the extra is absent, so neither the "yes" nor the "no" branch runs and both
	 * layouts keep the visibility set in the XML.
	 */
	private  String firstCome = "";  //取自 firsCome 参数："yes" 或 "no"

	/**
	 * Shared by the top and bottom forgot-password texts, so both open the same flow.
	 */
	protected  View.OnClickListener forgetClickListener = new UpdatePwdClickListener(this);
	/**
	 * Written only through setNewPassword. handleKcBroadcast saves it to preferences when the
	 * reply's result is "0", so it must be set before that reply arrives.
	 */
	private String newPassword="";
	private View.OnClickListener updateClickListener = new ChangePwdClickListener(this);
	
	Long startTime;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		startTime = System.currentTimeMillis();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_update_pwd);
		if(getIntent().hasExtra("firsCome")){
			firstCome = getIntent().getStringExtra("firsCome");
		}
		initTitleNavBar();
		mTitleTextView.setText(getResources().getString(R.string.pudate_changepwd));
		// Only "no" gets a back button in the title bar; in "yes" mode the back key makes the
		// bottom text blink instead (see onKeyDown).
		if(firstCome.equals("no")){
			showLeftNavaBtn(R.drawable.title_back_jt);
		}
		initViews(); 
		KcApplication.getInstance().addActivity(this);
	}
	/**
	 * 初始化控件
	 */
	private void initViews() {
		updateLayout = (LinearLayout) findViewById(R.id.layout_update);
		updateLayout1 = (LinearLayout) findViewById(R.id.layout_update_1);
		forgetPwdText= (TextView) findViewById(R.id.tv_forget_pwd);
        forgetPwdText.setOnClickListener(forgetClickListener);
		oldPwdEdit = (EditText) findViewById(R.id.edit_old);
		newPwdEdit = (EditText) findViewById(R.id.edit_pwd_new);
		newPwdConfirmEdit = (EditText) findViewById(R.id.edit_pwd_new_1);
		confirmPwdEdit = (EditText) findViewById(R.id.edit_pwd_again);
		confirmPwdEdit1 = (EditText) findViewById(R.id.edit_pwd_again_1);
		forgetPwdBottom = (TextView)findViewById(R.id.tv_bt_bottom);
		setEditTextTextSize(newPwdEdit);
        updateButton = (Button) findViewById(R.id.btn_update_pwd);
        //最后一个输入框字号加大
        setEditTextTextSize(confirmPwdEdit);
        updateButton.setOnClickListener(updateClickListener);
        forgetPwdBottom.setOnClickListener(forgetClickListener);
        // "yes" shows layout_update_1 and hides layout_update. "no" does the reverse and also
        // hides the bottom forgot-password text.
        if(firstCome.equals("yes")){
        	updateLayout.setVisibility(View.GONE);
        	updateLayout1.setVisibility(View.VISIBLE);
        }
        if(firstCome.equals("no")){
        	oldPwdEdit.setHint(getResources().getString(R.string.login_hint_oldpwd));
        	updateLayout.setVisibility(View.VISIBLE);
        	updateLayout1.setVisibility(View.GONE);
        	forgetPwdBottom.setText(getResources().getString(R.string.welcome_forget_pwd));
        	forgetPwdBottom.setVisibility(View.GONE);
        }
	}
	


	/**
	 * 注册修改密码广播消息接收器
	 */
	private void registerPwdReceiver() {
		// Clears any receiver held by the base class before a new one is created and registered
		// for the update action.
		this.unregisterKcBroadcast();
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("com.kc.logic.updatepwd");
		kcBroadcastReceiver = new KcBroadcastReceiver(this);
		this.registerReceiver(kcBroadcastReceiver, mIntentFilter);
	}
	
	   /**
     * 开启快速闪烁动画效果
     * 
     * @param view
     *            动画控件
     */
    private void startBlinkAnimation(View view) {
        if (view == null)
            return;

        // Alpha runs from 1 to 0 over 300 ms and then back, repeating until clearViewAnimation is
        // called on the same view.
        AlphaAnimation aa = new AlphaAnimation(1, 0);
        aa.setDuration(300);
        aa.setInterpolator(new LinearInterpolator());
        aa.setRepeatCount(Animation.INFINITE);
        aa.setRepeatMode(Animation.REVERSE);
        view.startAnimation(aa);
    }
    

    /**
     * 清除之前动画效果
     * 
     * @param view
     *            动画控件
     */
    public void clearViewAnimation(View view) {
        if (view == null)
            return;

        view.clearAnimation();
    }
	
	/**
	 * 处理广播消息
	 */
	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);	
	    // Expects "msg" to hold JSON text with a "result" field and, on failure, a "reason" field.
	    // A parse error or a missing field lands in the catch, which sends the generic failure
	    // text as message 1.
	    String msg =intent.getStringExtra("msg");
		Message message=mBaseHandler.obtainMessage();		
		Bundle bundle = new Bundle();
	    try{
		   JSONObject json = new JSONObject(msg);
		       String result = json.getString("result");
	       if(result.equals("0")){	
	    	   // Example: result "0" stores the value last passed to setNewPassword under
	    	   // PREFS_PASSWORD_OF_KC and queues what 0 with the success string.
	    	   KcUserConfig.setData(mContext, "PREFS_PASSWORD_OF_KC", this.newPassword);
	    	   bundle.putString("msg", getResources().getString(R.string.updatepwd_change_success));
	    	   message.what =0;
			}else{
				 // For "-99" with no network available, the method returns after dismissing the
				 // dialog and sends no message. With a network it falls through and shows the
				 // reason like any other failure.
				 if(result.equals("-99")){
			         dismissProgressDialog();
			         if (!KcNetWorkTools.isNetworkAvailable(mContext)) {	
					     return;
					 }
			    }
			    bundle.putString("msg", json.getString("reason"));
			    message.what =1;
		       } 
		 }catch(Exception e){
		      e.printStackTrace();
		      bundle.putString("msg", getResources().getString(R.string.updatepwd_change_fail));
		      message.what =1;
		 }
		
		message.setData(bundle);
	    mBaseHandler.sendMessage(message);
	}

	/**
	 * 处理基类消息
	 */
	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch(msg.what){
		    case 0:
		    	dismissProgressDialog();
				// In "yes" mode exit() on the application runs first, then the fields are cleared,
				// the toast is shown and MainActivity is opened. In "no" mode the activity
				// finishes after the toast.
				if(firstCome.equals("yes")){
					KcApplication.getInstance().exit();
					oldPwdEdit.setText(null);
					newPwdEdit.setText(null);
					confirmPwdEdit.setText(null);
					mToast.show(msg.getData().getString("msg"), Toast.LENGTH_SHORT);
					go2Activity(MainActivity.class, null);
				}else{
					mToast.show(msg.getData().getString("msg"), Toast.LENGTH_SHORT);
					finish();
				}
				break;
			case 1:
				dismissProgressDialog();
				mToast.show(msg.getData().getString("msg"), Toast.LENGTH_SHORT);
				break;
		}
	}

	/**
	 * 监听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In "yes" mode a back press skips the base class, so its back handling never starts; the
		// screen stays open and the bottom text blinks. Any other key, or back in "no" mode, goes
		// to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && firstCome.equals("yes")) {
			startBlinkAnimation(forgetPwdBottom);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	/**
	 * Static accessors give the listener classes, which take this activity in their constructors,
	 * access to private fields and to base-class members such as mToast and mContext.
	 */
	public static String getFirstCome(KcUpdatePwdActivity kcUpdatePwdActivity) {
		return kcUpdatePwdActivity.firstCome;
	}

	public static EditText getOldPwdEdit(KcUpdatePwdActivity kcUpdatePwdActivity) {
		return kcUpdatePwdActivity.oldPwdEdit;
	}

	public static CustomToast getToast(KcUpdatePwdActivity kcUpdatePwdActivity) {
		return kcUpdatePwdActivity.mToast;
	}

	public static EditText getNewPwdEdit(KcUpdatePwdActivity kcUpdatePwdActivity) {
		return kcUpdatePwdActivity.newPwdEdit;
	}

	public static EditText getConfirmPwdEdit(KcUpdatePwdActivity kcUpdatePwdActivity) {
		return kcUpdatePwdActivity.confirmPwdEdit;
	}

	public static EditText getNewPwdConfirmEdit(KcUpdatePwdActivity kcUpdatePwdActivity) {
		return kcUpdatePwdActivity.newPwdConfirmEdit;
	}

	public static EditText getConfirmPwdEdit1(KcUpdatePwdActivity kcUpdatePwdActivity) {
		return kcUpdatePwdActivity.confirmPwdEdit1;
	}

	public static String getNewPassword(KcUpdatePwdActivity kcUpdatePwdActivity) {
		return kcUpdatePwdActivity.newPassword;
	}

	public static void setNewPassword(KcUpdatePwdActivity kcUpdatePwdActivity,String newPassword) {
		kcUpdatePwdActivity.newPassword = newPassword;
	}

	/**
	 * Registers the receiver for the update reply. This has to happen before the reply is
	 * broadcast, or handleKcBroadcast never sees it.
	 */
	public static void triggerRegisterReceiver(KcUpdatePwdActivity kcUpdatePwdActivity) {
		kcUpdatePwdActivity.registerPwdReceiver();
	}

	/**
	 * Wraps the base-class loadProgressDialog. The dialog it shows is closed by
	 * dismissProgressDialog in handleBaseMessage, or in the "-99" branch.
	 */
	public static void showLoadingDialog(KcUpdatePwdActivity kcUpdatePwdActivity, String msg) {
		kcUpdatePwdActivity.loadProgressDialog(msg);
	}

	public static Context getActivityContext(KcUpdatePwdActivity kcUpdatePwdActivity) {
		return kcUpdatePwdActivity.mContext;
	}

	public static TextView getForgetPwdBottom(KcUpdatePwdActivity kcUpdatePwdActivity) {
		return kcUpdatePwdActivity.forgetPwdBottom;
	}
}
