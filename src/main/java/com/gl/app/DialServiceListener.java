/*
 * Click listener installed by NetworkStatusHandler. It finishes the dialog and opens the phone
 * dialer with a customer service number filled in.
 */
package com.gl.app;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cz.yuebo99.R;
import com.quadalor.activity.ui.KcDialogActivity;
import com.quadalor.base.KcUserConfig;

class DialServiceListener implements View.OnClickListener {
	final NetworkStatusHandler handler;

	DialServiceListener(NetworkStatusHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		handler.activity.finish();
		String callStr = KcUserConfig.getDataString(KcDialogActivity.getContext(handler.activity), "service_phone");
		// A stored number shorter than three characters is treated as unusable. It is replaced by
		// the resource number with spaces and dashes removed; e.g. "12 3-4" becomes "1234".
		if(callStr.length()<3){//保护一下
			callStr=AppConfig.resources.getString(R.string.ap_kf_mobile).replace(" ", "").replace("-", "");
		}
		Intent itn = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+callStr));
		handler.activity.startActivity(itn);

	}
}
