/*
 * Handles a broadcast whose "packname" extra names this app's package: if an account is stored, it
 * records the login time, sends a broadcast, clears a stored push value, tracks the account id
 * across switches, and starts a ConfigSyncTask on its own thread.
 */
package com.gl.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quadalor.base.KcUserConfig;
import com.quadalor.service.KcCoreService;

public class AccountSwitchReceiver extends BroadcastReceiver {

	final KcCoreService service;
	
	public AccountSwitchReceiver(KcCoreService service){
		this.service = service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		Bundle extras = intent.getExtras();

		if (extras != null) {
			String packName = extras.getString("packname");

			// Comparing only when packName is non-null skips broadcasts meant for other packages.
			if (packName != null && packName.equals(service.mContext.getPackageName())) {
				if (KcUserConfig.checkHasAccount(service.mContext)) {
					// Milliseconds are divided by 1000 to store seconds, so 5000 ms becomes 5.
					KcUserConfig.setData(service.mContext, KcUserConfig.JKEY_LOGIN_SUCCTIME, System.currentTimeMillis() / 1000l);
					context.sendBroadcast(new Intent(AppConfig.regSendMoneyAction));	

					KcUserConfig.setData(context, "JKey_T4PushSendMessage", "");

					try {
						// On the first switch the current id is saved as the old id; on later
						// switches the broadcast is re-sent only when the id differs from the
						// saved one.
						if (!KcUserConfig.getDataBoolean(context, "ActionSwitchAccount", false)) {
							KcUserConfig.setData(context, "ActionSwitchAccount", true);
							KcUserConfig.setData(context, "PREFS_OLD_ID_OF_KC", KcUserConfig.getDataString(service.mContext, "PREFS_ID_OF_KC"));
						} else {
							String id = KcUserConfig.getDataString(context, "PREFS_ID_OF_KC");

							String oldid = KcUserConfig.getDataString(context, "PREFS_OLD_ID_OF_KC");
							if (!oldid.equals(id)) {
								service.mContext.sendBroadcast(new Intent(AppConfig.regSendMoneyAction));
								KcUserConfig.setData(context, "PREFS_OLD_ID_OF_KC", id);
								KcUserConfig.setData(service.mContext, "recordinstall_with_uid", true);
							}
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					
					// The task runs on a new thread, so onReceive returns without waiting for it.
					Thread requestThread = new Thread(new ConfigSyncTask(this));
					requestThread.start();
				}
			}

		}
		
	}

}
