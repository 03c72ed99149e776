/*
 * Settings screen that routes each tap, by view id in onClick, to another activity, a toggle, an
 * upgrade check or a logout dialog. The keypad-tone and auto-answer flags are read from
 * KcUserConfig in initViews, and each tap flips the field, saves it and redraws its image, so the
 * field, stored value and image stay in step. An upgrade check shows a progress dialog and posts
 * message 0 one second later. handleBaseMessage then dismisses the dialog and, based on the stored
 * upgrade URL, either offers the upgrade or says the app is current. onCreate also starts a
 * cache-clearing thread, and onResume shows the exit button only while logged in.
 */
package com.quadalor.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cz.yuebo99.R;
import com.gl.app.ClearCacheRunnable;
import com.gl.app.LogoutDialogListener;
import com.gl.app.UpgradeDismissListener;
import com.gl.app.UpgradeDialogListener;
import com.gl.app.CustomDialog;
import com.gl.app.DialogBuilder;
import com.gl.app.ViewUtil;
import com.gl.app.AppConfig;
import com.quadalor.KcApplication;
import com.quadalor.activity.base.KcBaseActivity;
import com.quadalor.base.KcNetWorkTools;
import com.quadalor.base.KcUserConfig;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置页
 *
 */
public class KcSettingActivity extends KcBaseActivity implements View.OnClickListener{
	
		
	private RelativeLayout updatePwdLayout;
	private RelativeLayout changePhoneLayout;
	private RelativeLayout callSetLayout;
	private RelativeLayout contactStoreLayout;
	private RelativeLayout aboutLayout;
	private RelativeLayout appUpdateLayout;
	private RelativeLayout defaultDialLayout, callDisplayLayout;
	
	private  ImageView keypadToneImage;
	private  ImageView autoAnswerImage;
	private Button exitButton;
	
	/**
	 * Cached copy of the stored setting, loaded in initViews and updated on every tap.
	 */
	private boolean keypadToneEnabled = false;
	private boolean autoAnswerEnabled = false;
	
	private void initViews(){
		showLeftNavaBtn(R.drawable.title_back_jt);
		updatePwdLayout = (RelativeLayout) findViewById(R.id.relative_update_pwd);
		updatePwdLayout.setOnClickListener(this);
		changePhoneLayout = (RelativeLayout) findViewById(R.id.relative_change_p);
		changePhoneLayout.setOnClickListener(this);
		callSetLayout = (RelativeLayout)findViewById(R.id.relative_call_set);
		callSetLayout.setOnClickListener(this);
		appUpdateLayout = (RelativeLayout)findViewById(R.id.relative_app_update);
		appUpdateLayout.setOnClickListener(this);
		keypadToneImage = (ImageView)findViewById(R.id.set_keypad_tone_id);
		autoAnswerImage = (ImageView)findViewById(R.id.image_call_auto);
		
		exitButton = (Button)findViewById(R.id.setting_exit_btn);
		defaultDialLayout = (RelativeLayout)findViewById(R.id.relative_defaut_dial);
		defaultDialLayout.setOnClickListener(this);
		
		exitButton.setOnClickListener(this);
		autoAnswerImage.setOnClickListener(this);
		//获取上次修改的状态
		keypadToneEnabled = KcUserConfig.getDataBoolean(mContext, KcUserConfig.JKEY_SETTING_KEYPAD_TONE, false);
		keypadToneImage.setImageResource(keypadToneEnabled?R.drawable.kc_set_center_btn_open : R.drawable.kc_set_center_btn_close);
		
		autoAnswerEnabled = KcUserConfig.getDataBoolean(mContext, KcUserConfig.JKEY_SETTING_AUTO_ANSWER, true);
		autoAnswerImage.setImageResource(autoAnswerEnabled?R.drawable.kc_set_center_btn_open: R.drawable.kc_set_center_btn_close);
		
		keypadToneImage.setOnClickListener(this);
		
		// 联系人存储
		contactStoreLayout = (RelativeLayout) findViewById(R.id.relative_contact_store);
		contactStoreLayout.setOnClickListener(this);
		aboutLayout = (RelativeLayout) findViewById(R.id.relative_app_about);
		aboutLayout.setOnClickListener(this);
		callDisplayLayout = (RelativeLayout) findViewById(R.id.set_call_display);
		callDisplayLayout.setOnClickListener(this);
	}
	
	public static Context getActivityContext(KcSettingActivity fatherActivity) {
		return fatherActivity.mContext;
	}
	

	/**
	 * 检测升级
	 */
	public void checkUpgrade() {
		loadProgressDialog(getResources().getString(R.string.upgrade_checking_version));
		// The upgrade decision is made in handleBaseMessage from values already stored in
		// KcUserConfig; no request is made here.
		mBaseHandler.sendEmptyMessageDelayed(0, 1000);
	}
	
	public void showUpgradeDialog() {
		DialogBuilder builder = new DialogBuilder(mContext);
		builder.setTitle(R.string.upgrade_check_title);
		builder.setMessage(KcUserConfig.getDataString(mContext,"JKey_UpgradeInfo"));
		// The positive slot carries the decline action and the negative slot carries "update now",
		// so the listeners follow the labels, not the slot names.
		builder.setPositiveButton(getResources().getString(R.string.set_update_no),new UpgradeDismissListener(this));
		builder.setNegativeButton(getResources().getString(R.string.set_update_now),new UpgradeDialogListener(this));
		CustomDialog mDialog = builder.create();
		builder.styleButtons();
		mDialog.show();
	}
	
	/**
	 * 打开自动接听时，上面的提示toast 
	 */
	public void showAutoAnswerTip(){
		
		int[] location = ViewUtil.getViewLocation(autoAnswerImage);
		View layout = getLayoutInflater().inflate(R.layout.kc_toast_open_info,null);
		Toast toast = new Toast(getApplicationContext());
		// The tip is pinned top-right, 13 px from the right edge and 15 px below the toggle's
		// vertical screen position (second element of the location array).
		toast.setGravity(Gravity.TOP|Gravity.RIGHT, 13, location[1] + 15);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		// This later call wins, so the tip shows briefly.
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
	
	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
		case 0:
			dismissProgressDialog();
			// A stored upgrade URL longer than 5 characters means an upgrade is offered; an empty
			// or short value gives the up-to-date toast.
			if(KcUserConfig.getDataString(mContext, "JKey_UpgradeUrl").length() > 5){
				showUpgradeDialog();
			}else{
				mToast.show("您的"+AppConfig.resources.getString(R.string.product)+"版本已是最新版本，无需升级！", Toast.LENGTH_SHORT);
			}
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		
		switch(v.getId()) {
			case R.id.relative_update_pwd:
				if (KcNetWorkTools.isNetworkAvailable(mContext)) {
					Bundle bData = new Bundle();
					// The password screen receives "firsCome" set to "no", marking this as a
					// change from settings.
					bData.putString("firsCome", "no");
					go2Activity(KcUpdatePwdActivity.class,bData);
				}else {
					mToast.show(getResources().getString(R.string.not_network_connon_msg), Toast.LENGTH_SHORT);
				}
				break;
			case R.id.relative_change_p://绑定手机号码
				
				MobclickAgent.onEvent(mContext, "hpBindPhone");
				if (KcNetWorkTools.isNetworkAvailable(mContext)) {
					// The bind screen opens only when isLogin returns true for this prompt;
					// network is checked first.
					if (isLogin(R.string.login_bind_prompt)) {
						Intent intent = new Intent();
                        intent.setClass(mContext, KcbindChangeActivity.class);
                        startActivity(intent);
					}
				}else {
					mToast.show(getResources().getString(R.string.not_network_connon_msg), Toast.LENGTH_SHORT);
				}
				
			 break;
			case R.id.relative_call_set://拨号设置
				go2Activity(KcDialSettingActivity.class, null);
				break;
			case R.id.set_call_display://来电显示设置
				if (KcNetWorkTools.isNetworkAvailable(mContext)) {
					if(isLogin(R.string.call_display_login_prompt)){
						startActivity(new Intent(mContext, KcCallDisplayActivity.class));
					}
				} else {
					mToast.show(getResources().getString(R.string.not_network_connon_msg), Toast.LENGTH_SHORT);
				}
				break;
			case R.id.set_keypad_tone_id://按键音
				keypadToneEnabled = !keypadToneEnabled;
				// The new state is saved before the image is redrawn, so the next initViews reads
				// the same value.
				KcUserConfig.setData(mContext, KcUserConfig.JKEY_SETTING_KEYPAD_TONE, keypadToneEnabled);
				keypadToneImage.setImageResource(keypadToneEnabled?R.drawable.kc_set_center_btn_open : R.drawable.kc_set_center_btn_close);
				break;
			case R.id.image_call_auto://通话设置，目前只有打开自动接听
				autoAnswerEnabled = !autoAnswerEnabled;
				KcUserConfig.setData(mContext, KcUserConfig.JKEY_SETTING_AUTO_ANSWER, autoAnswerEnabled);
				autoAnswerImage.setImageResource(autoAnswerEnabled?R.drawable.kc_set_center_btn_open : R.drawable.kc_set_center_btn_close);
				// The tip appears only when auto-answer is switched on, not when it is switched
				// off.
				if(autoAnswerEnabled){
					//打开自动接听，弹出提示框
					showAutoAnswerTip();
				}
				break;
			case R.id.relative_defaut_dial://默认拨号应用取消
				go2Activity(KcCanclDefDialActivity.class,null);
				break;
			case R.id.relative_contact_store:
				//备份联系人
				go2Activity(KcContactBackUpActivity.class, null);
				break;
			case R.id.relative_app_update://应用升级
				
				if (KcNetWorkTools.isNetworkAvailable(mContext)) {
					checkUpgrade();

				}else {
					mToast.show(getResources().getString(R.string.not_network_connon_msg), Toast.LENGTH_SHORT);
				}
				break;
			case R.id.relative_app_about:
				go2Activity(KcAboutActivity.class, null);				
				break;
			case R.id.setting_exit_btn://退出
				// Only the OK button has a listener (LogoutDialogListener); cancel passes null.
				showYesNoDialog(getResources().getString(R.string.lb_alter), 
						getResources().getString(R.string.setting_logoutsoft), 
						getResources().getString(R.string.ok), 
						getResources().getString(R.string.cancel), new LogoutDialogListener(this), null);
				break;
			default:
				break;
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_setting_layout);
		initTitleNavBar();
		mTitleTextView.setText(getResources().getString(R.string.set_top_title));
		// The cache is cleared on a separate thread each time this screen is created, so startup
		// is not blocked.
		new Thread(new ClearCacheRunnable(this)).start();
		initViews();
		KcApplication.getInstance().addActivity(this);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Login state is checked on every resume, so returning from a login or logout screen
		// updates the exit button.
		if(isLogin()){
			exitButton.setVisibility(View.VISIBLE);
		}
		else{
			exitButton.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Every saved state carries "HomeExit" set to true.
		outState.putBoolean("HomeExit", true);
	}
	
}
