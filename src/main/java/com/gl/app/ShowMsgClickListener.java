/*
 * Closes the message screen and reports the push id to statistic/push_notify when one is present.
 * It then opens the message link: "in" opens it inside the app through ApiHelper.openLink, and
 * "out" hands it to an ACTION_VIEW intent.
 */
package com.gl.app;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.quadalor.activity.ui.KcShowMsg;
import com.quadalor.service.KcCoreService;

import java.util.Hashtable;

public class ShowMsgClickListener implements View.OnClickListener {
	
	final KcShowMsg showMsg;
	public ShowMsgClickListener(KcShowMsg kcShowMsg) {
		showMsg = kcShowMsg;
	}

	@Override
	public void onClick(View v) {
		showMsg.finish();
		if(null != KcShowMsg.getPushId(showMsg) && KcShowMsg.getPushId(showMsg).length() > 0) { // 推送统计
			Hashtable<String, String> sPushParam = new Hashtable<String, String>();
			sPushParam.put("push_id", KcShowMsg.getPushId(showMsg));
			KcCoreService.requstServiceMethod(KcShowMsg.getOwnerContext(showMsg), "statistic/push_notify", sPushParam, "com.kc.logic.feedback", "auto");
		}
		// Any other link type opens nothing. finish has already been called, so the screen closes
		// either way.
		if(KcShowMsg.getLinkType(showMsg).equals("in")){
			ApiHelper.openLink(KcShowMsg.getMessageLink(showMsg), KcShowMsg.getOwnerContext(showMsg), 0, null);
		}else if(KcShowMsg.getLinkType(showMsg).equals("out")){
			Uri uri = Uri.parse(KcShowMsg.getMessageLink(showMsg));           
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);              
			showMsg.startActivity(intent);
		}
	}

}
