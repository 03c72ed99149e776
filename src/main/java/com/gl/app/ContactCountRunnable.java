/*
 * Counts the phone's contacts and stores the number under ContactLocalNum, then sets
 * is_need_validate_login to true in the user config, so the flag is written only after the count.
 */
package com.gl.app;

import android.content.Context;

import com.quadalor.base.KcHttpTools;
import com.quadalor.base.KcUserConfig;

/**
 * 获取手机通讯录数量
 *
 */
class ContactCountRunnable implements Runnable {
	private final Context context;
	ContactCountRunnable(Context context) {
		this.context =context;
	}

	@Override
	public void run() {	
		int contactsCount = KcHttpTools.getContactsCount(context);
		KcUserConfig.setData(context, "ContactLocalNum", contactsCount);
		KcUserConfig.setData(context,"is_need_validate_login",true);
	}
}
