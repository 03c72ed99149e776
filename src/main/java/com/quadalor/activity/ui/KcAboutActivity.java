/*
 * Shows an about screen with a title made of a prefix resource plus the product name, a top logo,
 * the app version, and service hours and phone, each of the last two falling back to a string
 * resource when its stored value is empty. Clicks on the upgrade, website and phone views go to
 * listener objects built with this activity. The static accessors expose its handler, dialog
 * helpers, context, toast and login state to any caller holding an instance. Message 0 on the base
 * handler closes the loading dialog and either offers the stored upgrade or reports the version as
 * current.
 */
package com.quadalor.activity.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cz.yuebo99.R;
import com.gl.app.AppConfig;
import com.gl.app.BaseHandler;
import com.gl.app.CheckUpgradeClickListener;
import com.gl.app.DismissDialogListener;
import com.gl.app.HotlineClickListener;
import com.gl.app.OfficeWebsiteClickListener;
import com.gl.app.UpgradeConfirmListener;
import com.gl.app.ViewUtil;
import com.quadalor.KcApplication;
import com.quadalor.activity.base.KcBaseActivity;
import com.quadalor.base.CustomToast;
import com.quadalor.base.KcUserConfig;

import java.io.InputStream;
import java.util.Properties;

public class KcAboutActivity extends KcBaseActivity {
	private final String logTag = "KcAboutActivity";
	// 关于界面顶部的图片
	private ImageView topLogoView;
	// 版本号信息
	private TextView versionText;
	// 检查更新按钮
	private TextView checkUpgradeView;
	// 电话和时间
	private TextView servicePhoneView, serviceTimeView;
	// 服务热线按钮对象
	private LinearLayout servicePhoneLayout;
	// 检查更新按钮监听器
	private View.OnClickListener upgradeClickListener = new CheckUpgradeClickListener(this);
	private View.OnClickListener dialogClickListener = new OfficeWebsiteClickListener(this);

	/**
	 * Each accessor takes the activity as an argument, so code outside the class can reach its
	 * inherited handler, context and toast and call its dialog and login helpers.
	 */
	public static BaseHandler getBaseHandler(KcAboutActivity activity) {
		return activity.mBaseHandler;
	}

	public static void showLoadingDialog(KcAboutActivity activity, String message) {
		activity.loadProgressDialog(message);
	}

	public static void showYesNoDialog2(KcAboutActivity activity, String title, String message, String okText,
			String cancelText, DialogInterface.OnClickListener okListener,
			DialogInterface.OnClickListener cancelListener) {
		activity.showYesNoDialog(title, message, okText, cancelText, okListener, cancelListener);
	}

	public static Context getContext(KcAboutActivity activity) {
		return activity.mContext;
	}

	public static CustomToast getToast(KcAboutActivity activity) {
		return activity.mToast;
	}

	public static boolean isLoggedIn(KcAboutActivity activity) {
		return activity.isLogin();
	}

	@Override
	protected void HandleLeftNavBtn() {
		finish();
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		// Only what value 0 is acted on here; the base class has already seen every message
		// through the super call.
		switch (msg.what) {
		case 0:
			// 版本升级的回调设置
			dismissProgressDialog();
			String upgradeUrl = KcUserConfig.getDataString(mContext, "JKey_UpgradeUrl");
			// The stored upgrade URL counts as an update only when it is longer than five
			// characters, so an empty value or one of up to five characters falls through to the
			// up-to-date toast.
			if (upgradeUrl.length() > 5) { // 版本有更新的情况
				String upgradeNotice = KcUserConfig.getDataString(mContext, "JKey_UpgradeInfo");
				showYesNoDialog(R.string.upgrade_check_title, upgradeNotice, new UpgradeConfirmListener(this),
						new DismissDialogListener(this));
			} else {
				mToast.show("您的" + AppConfig.resources.getString(R.string.product) + "版本已是最新版本，无需升级！", Toast.LENGTH_SHORT);
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_about);
		initTitleNavBar();
		mTitleTextView.setText(getResources().getString(R.string.about_top_title) + AppConfig.resources.getString(R.string.product));
		showLeftNavaBtn(R.drawable.title_back_jt);
		initContent();
		KcApplication.getInstance().addActivity(this);
	}

	private void initContent() {
		// 显示顶部的logo图片，并回收时使用的变量
		topLogoView = (ImageView) findViewById(R.id.image_about_top_logo);
		ViewUtil.setBackgroundImage(mContext, topLogoView, R.drawable.kc_about_top_logo);
		/* 设定应用程序的当前版本信息字符串 */
		String istestv = "";
		try {
			// 读取配置文件中的istestv信息
			Properties sp = new Properties();
			InputStream in = this.getAssets().open("config.properties");
			sp.load(in); // 载入属性文件
			in.close();
			// istestv defaults to "no" when the key is absent and stays empty when the asset
			// cannot be opened or parsed, so only an explicit "yes" selects the package version
			// below.
			istestv = sp.getProperty("istestv", "no");
			sp.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
		versionText = (TextView) findViewById(R.id.version_info_textview);
		String versionName = null;
		PackageManager manager = getPackageManager();
		try {
			PackageInfo packageInfo = manager.getPackageInfo(this.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Nothing is written to the version label when AppConfig.versionName is empty, even in
		// test mode; otherwise "yes" shows the installed package's versionName and any other value
		// shows AppConfig.versionName.
		if (AppConfig.versionName.length() > 0) {
			if (istestv.equals("yes")) {
				versionText.setText(getResources().getString(R.string.about_version) + versionName);
			} else {
				versionText.setText(getResources().getString(R.string.about_version) + AppConfig.versionName);
			}
		}
		// 版本检查更新功能
		serviceTimeView = (TextView) findViewById(R.id.kf_time);
		checkUpgradeView = (TextView) findViewById(R.id.check_upgrade);
		checkUpgradeView.setOnClickListener(upgradeClickListener);
		findViewById(R.id.about_website).setOnClickListener(dialogClickListener);
		servicePhoneView = (TextView) findViewById(R.id.kf_mobile);
		servicePhoneLayout = (LinearLayout) findViewById(R.id.kf_mobile_layout);
		String servicePhone = KcUserConfig.getDataString(mContext, "service_phone");
		String serviceTime = KcUserConfig.getDataString(mContext, "service_time");
		if (serviceTime.length() > 0) {
			serviceTimeView.setText(serviceTime);
		} else {
			serviceTimeView.setText(R.string.ke_time);
		}
		if (servicePhone.length() > 0) {
			servicePhoneView.setText(servicePhone);
		} else {
			servicePhoneView.setText(R.string.ap_kf_mobile);
		}
		// Built after the fallback above, so the listener receives the number actually displayed,
		// either the stored service_phone or the ap_kf_mobile resource text.
		servicePhoneLayout.setOnClickListener(new HotlineClickListener(this, servicePhoneView.getText().toString()));
	}

	@Override
	protected void onDestroy() {
		// 回收背景对象
		ViewUtil.recycleBackground(topLogoView);
		super.onDestroy();
	}

}
