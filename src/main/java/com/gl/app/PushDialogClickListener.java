/*
 * Handles the button of a push-message dialog. In close-only mode it just finishes and clears that
 * mode. Otherwise it finishes, reports the push id to the core service when one is present, and
 * follows the dialog's link inside the app or in a browser.
 */
package com.gl.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.quadalor.KcApplication;
import com.quadalor.activity.ui.KcDialogActivity;
import com.quadalor.service.KcCoreService;

import java.util.Hashtable;

public class PushDialogClickListener implements View.OnClickListener {
	final KcDialogActivity activity;
	public PushDialogClickListener(KcDialogActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if(KcDialogActivity.isCloseOnly(activity)){
			activity.finish();
			KcDialogActivity.setCloseOnly(activity, false);
		}else{
			activity.finish();
			if (KcDialogActivity.getPushId(activity) != null && KcDialogActivity.getPushId(activity).length() > 0) {
				Hashtable<String, String> pars = new Hashtable<String, String>();
				pars.put("push_id", KcDialogActivity.getPushId(activity));
				KcCoreService.requstServiceMethod(KcDialogActivity.getContext(activity), "statistic/push_notify", pars, "com.kc.logic.feedback", "auto");
			}
			// A link type other than "in" or "out" only closes the dialog and reports the push.
			if (KcDialogActivity.getLinkType(activity).equals("in")) {// 跳转到客服端内部
				// When the application counts no activities, the main screen is started with the
				// link as an extra. Otherwise ApiHelper opens the link directly.
				if (KcApplication.getInstance().getActivitySize() == 0) {
					Intent itn = new Intent(AppConfig.mainIntentAction);
					itn.putExtra("messagelink", KcDialogActivity.getLink(activity));
					activity.startActivity(itn);
				} else {
					ApiHelper.openLink(KcDialogActivity.getLink(activity), KcDialogActivity.getContext(activity), 0, null);
				}

			} else if (KcDialogActivity.getLinkType(activity).equals("out")) {// 跳转至浏览器
				Uri uri = Uri.parse(KcDialogActivity.getLink(activity));
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					activity.startActivity(intent);
				} catch (ActivityNotFoundException e1) {
					e1.printStackTrace();
				}
			}
		}
	}
}
