package com.gl.app;

import android.content.Context;

import com.quadalor.base.KcNetWorkTools;
import com.quadalor.base.KcUserConfig;
import com.quadalor.service.KcCoreService;

import java.util.Hashtable;

/**
 * Starts the notice service, then sends the update check and the app-config request, and asks for
 * the error-report setting. Any exception is printed and swallowed.
 */
class ConfigUpdateRunnable implements Runnable {
	private final Context context;
	ConfigUpdateRunnable(Context context) {
		this.context =context;
	}

	@Override
	public void run() {
		try {
			ApiHelper.startNoticeService(context);
			Hashtable apiparam_update = new Hashtable();
			apiparam_update.put("package_name", context.getPackageName());
			apiparam_update.put("netmode", KcNetWorkTools.getNetMode(context));
			KcCoreService.requstServiceMethod(context, "config/update", apiparam_update, "com.quadalor.action.upgrade", "auto");
			
			Hashtable apiparam_config = new Hashtable();
			//请求服务器端配置参数
			apiparam_config.put("flag", KcUserConfig.getDataString(context, "APPSERVER_DEFAULT_CONFIG"));
			KcCoreService.requstConfigAppMethod(context, "config/app", apiparam_config, "auto");
			KcCoreService.GetReportConfig(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
