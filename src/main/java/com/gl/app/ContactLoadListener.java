/*
 * Starts a contact restore from a dialog button. It shows a loading dialog, registers a broadcast
 * receiver for the restore result action, then asks the core service to download contacts and
 * answer on that action.
 */
package com.gl.app;

import android.content.DialogInterface;
import android.content.IntentFilter;

import com.cz.yuebo99.R;
import com.quadalor.activity.base.KcBaseLibActivity;
import com.quadalor.activity.ui.KcContactBackUpActivity;
import com.quadalor.service.KcCoreService;

/**
 * 恢复联系人--正在下载用户联系人
 */
public class ContactLoadListener implements DialogInterface.OnClickListener {
	final KcContactBackUpActivity activity;
	public ContactLoadListener(KcContactBackUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 恢复联系人---从平台上下载联系人恢复至通讯录
		KcContactBackUpActivity.createLoadingDialog(activity, activity.getResources().getString(R.string.bak_loading_contact));
		// Not cancellable, so the user cannot dismiss the loading dialog while the download runs.
		KcContactBackUpActivity.getLoadingDialog(activity).setCancelable(false);
		KcContactBackUpActivity.showLoadingDialog(activity);// 显示正在下载联系人对话框
		// 注册一个广播接收者
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.kc.logic.renew_contacts");
		KcContactBackUpActivity.setReceiver(activity, new KcBaseLibActivity.KcBroadcastReceiver(activity)); // 创建自己的广播接收者
		// Registered before the service request below, so the receiver is already listening when
		// the result broadcast for this action is sent.
		activity.registerReceiver(KcContactBackUpActivity.getReceiver(activity), filter);
		// 请求核心service恢复联系人
		KcCoreService.requstServiceMethod(KcContactBackUpActivity.getContext(activity), "contacts/down", null, "com.kc.logic.renew_contacts",
				"auto");
	}
}
