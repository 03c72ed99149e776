/*
 * Opens the official website inside KcHtmlActivity with the stored account and password sent as
 * form data. With a network it reads the id and password from KcUserConfig and passes the password
 * through PasswordCipher.encrypt. It then builds an intent carrying the URL, the form body, a
 * title and a flag; without a network it only shows a toast.
 */
package com.gl.app;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.cz.yuebo99.R;
import com.quadalor.activity.ui.KcAboutActivity;
import com.quadalor.activity.ui.KcHtmlActivity;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcNetWorkTools;
import com.quadalor.base.KcUserConfig;
import com.umeng.analytics.MobclickAgent;

public class OfficeWebsiteClickListener implements View.OnClickListener{
	
	final KcAboutActivity activity;
	
	public OfficeWebsiteClickListener(KcAboutActivity activity){
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(
				KcAboutActivity.getContext(activity),
				"htOfficeWebsite");
		if (KcNetWorkTools.isNetworkAvailable(KcAboutActivity.getContext(activity))) {
			Intent intent = new Intent();
			String userID = KcUserConfig.getDataString(KcAboutActivity.getContext(activity), "PREFS_ID_OF_KC");
			String userPwd = KcUserConfig.getDataString(KcAboutActivity.getContext(activity), "PREFS_PASSWORD_OF_KC");
			// Only the password is transformed; the account id goes into the body exactly as
			// stored.
			userPwd = PasswordCipher.encrypt(userPwd);
			String uri = AppConfig.context.getString(R.string.WAPURI);
			// the account and password go in the POST body, not in the URL
			CustomLog.i("KcAboutActivity","urlTo="+uri);
			// The flag extra is the string "false", not a boolean, so the receiving screen must
			// read it as a string.
			intent.putExtra("flag", "false");
			intent.putExtra("url", uri);
			// The fields userDto.account and userDto.password are joined by an ampersand into one
			// string, and KcHtmlActivity receives it under the postData key.
			intent.putExtra("postData", "userDto.account="+userID+"&userDto.password="+userPwd);
			intent.putExtra("title", AppConfig.context.getString(R.string.product)+activity.getResources().getString(R.string.setting_governmentwap));
			intent.setClass(KcAboutActivity.getContext(activity),
					KcHtmlActivity.class);
			activity.startActivity(intent);
		} else {
			KcAboutActivity.getToast(activity).show(
					activity.getResources().getString(R.string.not_network_connon_msg),
					Toast.LENGTH_SHORT);
		}
		
	}


}
