package com.gl.app;

import android.content.Context;

import com.quadalor.base.KcUserConfig;
import com.quadalor.base.db.provider.KcAction;
import com.quadalor.service.KcCoreService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

/**
 * 后台工作, when the main screen opens: counts the address book, drops the old imported call logs,
 * and sends what waits for the server: the install record (anonymous and with the account), the
 * day's active report and the link clicks.
 */
class BackgroundWorkRunnable implements Runnable {
	private final Context context;

	BackgroundWorkRunnable(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		new ContactCountRunnable(context).run();
		ApiHelper.cleanOldCallLogs(context);
		Hashtable<String, String> install = new Hashtable<String, String>();
		install.put("package_name", context.getPackageName());
		install.put("device_id", KcCoreService.getMacAddress(context));
		if (KcUserConfig.getDataBoolean(context, "recordinstall_no_uid", false)) {
			KcCoreService.requstServiceMethod(context, "statistic/install", install, KcCoreService.KC_ACTION_RECORDINSTALL, "key");
		}
		if (!KcUserConfig.checkHasAccount(context)) {
			return;
		}
		if (KcUserConfig.getDataBoolean(context, "recordinstall_with_uid", false)) {
			KcCoreService.requstServiceMethod(context, "statistic/install", install, KcCoreService.KC_ACTION_RECORDINSTALL, "uid");
		}
		if (!new SimpleDateFormat("yyyy-MM-dd").format(new Date()).equals(KcUserConfig.getDataString(context, "report_on_active_day"))) {
			KcCoreService.requstServiceMethod(context, "statistic/active", null, KcCoreService.KC_ACTION_REPORTACTIVE, "uid");
		}
		String actions = KcAction.getActionInfo(context);
		if (actions.length() > 0) {
			Hashtable<String, String> params = new Hashtable<String, String>();
			params.put("list", actions);
			KcCoreService.requstServiceMethod(context, "statistic/action", params, KcCoreService.KC_ACTION_COUNTACTION, "uid");
		}
	}
}
