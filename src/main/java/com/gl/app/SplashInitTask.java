/*
 * Startup work for the splash screen: loads the config.properties asset into AppConfig,
 * ContactConstants and the splash activity, then saves install time, syncs contacts, fetches
 * configs for an existing account, records version changes, starts the call-log service and
 * creates a shortcut once.
 */
package com.gl.app;

import com.quadalor.SplashActivity;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcUserConfig;

import java.io.InputStream;
import java.util.Properties;

public class SplashInitTask implements Runnable {
	final SplashActivity activity;
	public SplashInitTask(SplashActivity activity) {
		super();
		this.activity=activity;
	}
@Override
public void run() {
	// A failure while reading properties skips the rest of this block, so later settings keep
	// their defaults, but every step after the catch still runs.
	try {
		Properties properties = new Properties();
		InputStream in = activity.getAssets().open("config.properties");
		properties.load(in);
		in.close();
		// Keys such as welcome_mian and inviete are read exactly as spelled; each getProperty
		// supplies a default when its key is absent.
		SplashActivity.setWelcomeMode(activity, properties.getProperty("welcome_mian", "yes"));
		AppConfig.inviteCount = properties.getProperty("inviete", "5");
		AppConfig.versionName = ApiHelper.getVersionName(SplashActivity.getActivityContext(activity));
		KcUserConfig.setData(SplashActivity.getActivityContext(activity), "DfineV", AppConfig.versionName);
		ContactConstants.moRegister = properties.getProperty("moRegister","yes");
		
		// 初始化CPC流量开关，默认为关闭
		if ("yes".equals(properties.getProperty("cpcswitch", "no"))) {
			// Only an exact "yes" for cpcswitch enables it; a missing key or any other value turns
			// it off.
			AppConfig.cpcEnabled = true;
		} else {
			AppConfig.cpcEnabled = false;
		}

		// istestv set to "yes" turns log printing on; anything else turns it off.
		if (properties.getProperty("istestv", "no").equals("yes")) {
			CustomLog.setPrintlog(true);
		} else {
			CustomLog.setPrintlog(false);
		}
		properties.clear();
	} catch (Exception e) {
		e.printStackTrace();
	}
	ApiHelper.saveInstallTime(SplashActivity.getActivityContext(activity));
	ApiHelper.syncContacts(SplashActivity.getActivityContext(activity));
	if (KcUserConfig.checkHasAccount(SplashActivity.getActivityContext(activity))) {
		ApiHelper.requestConfigs(SplashActivity.getActivityContext(activity));
	}
	// The stored version defaults to "", so the first launch always counts as a change; on any
	// change the new version is saved and both recordinstall flags are reset to true.
	if (!ApiHelper.getVersionName(SplashActivity.getActivityContext(activity)).equals(
			KcUserConfig.getDataString(SplashActivity.getActivityContext(activity),
					"jkey_version", ""))) {
		KcUserConfig.setData(SplashActivity.getActivityContext(activity),
				"jkey_version", ApiHelper.getVersionName(SplashActivity.getActivityContext(activity)));
		KcUserConfig.setData(SplashActivity.getActivityContext(activity),
				"recordinstall_no_uid", true);
		KcUserConfig.setData(SplashActivity.getActivityContext(activity),
				"recordinstall_with_uid", true);
	}
	ApiHelper.startCallLogService(SplashActivity.getActivityContext(activity));
	// 生成快捷方式
	if (KcUserConfig.getDataBoolean(SplashActivity.getActivityContext(activity), "ShortCut",
			true)) {
		// ShortCut defaults to true, so the shortcut is created on first run and the flag is then
		// cleared so later launches skip it.
		activity.createShortcut();
		KcUserConfig.setData(SplashActivity.getActivityContext(activity), "ShortCut", false);
	}
}

}
