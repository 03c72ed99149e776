/*
 * Opens the account-details web page when its view is clicked. It reads a URL stored under
 * "account_details". If one is set, it starts KcHtmlActivity with that URL and a title from
 * resources; otherwise it shows a long failure toast.
 */
package com.gl.app;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.cz.yuebo99.R;
import com.quadalor.activity.ui.KcHtmlActivity;
import com.quadalor.activity.ui.KcSearchBalanceActivity;
import com.quadalor.base.KcUserConfig;

public class AccountDetailsClickListener implements View.OnClickListener {
	final KcSearchBalanceActivity activity;
	/**
	 * Holds the same object as activity, typed as a Context for the config read and the intent.
	 */
	Context context;

	public AccountDetailsClickListener(KcSearchBalanceActivity activity) {
		this.activity = activity;
		context = activity;
	}

	@Override
	public void onClick(View v) {
		String url = KcUserConfig.getDataString(context, "account_details");
		// TextUtils.isEmpty treats both null and "" as unset, so either case shows the toast
		// instead of opening a blank page.
		if (!TextUtils.isEmpty(url)) {

			Intent it = new Intent();
			it.putExtra("url", url);
			it.putExtra("title", context.getResources().getString(R.string.check_money_button_rechage));
			it.setClass(context, KcHtmlActivity.class);
			context.startActivity(it);
		} else {
			Toast.makeText(context, "查询失败", Toast.LENGTH_LONG).show();
		}
	}

}
