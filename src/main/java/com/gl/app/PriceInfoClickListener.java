/*
 * Opens KcHtmlActivity on the bundled price page asset, passing a flag, the asset URL and a title
 * as extras. The flag is the string "true", not a boolean.
 */
package com.gl.app;

import android.content.Intent;
import android.view.View;

import com.quadalor.activity.ui.KcFavourableActivity;
import com.quadalor.activity.ui.KcHtmlActivity;

public class PriceInfoClickListener implements View.OnClickListener {
	final KcFavourableActivity activity;
	public PriceInfoClickListener(KcFavourableActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Intent it = new Intent(KcFavourableActivity.getActivityContext(activity), KcHtmlActivity.class);
		it.putExtra("flag", "true");
		it.putExtra("url", "file:///android_asset/price.html");
		it.putExtra("title", "资费说明");
		activity.startActivity(it);
	}
}
