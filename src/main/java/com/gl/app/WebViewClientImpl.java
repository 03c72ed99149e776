package com.gl.app;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cz.yuebo99.R;
import com.quadalor.activity.ui.KcDialogActivity;
import com.quadalor.base.CustomLog;
import com.quadalor.webview.WebViewActivity;

public class WebViewClientImpl extends WebViewClient {
	final WebViewActivity activity;
	public WebViewClientImpl(WebViewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		CustomLog.v("WeiboShareWebViewActivity", "webview_onPageFinished,URL:"+ url);
		activity.pageFinishCount++ ;
		// The loading state is cleared only from the third finished page on. The first two
		// finishes leave it as it is.
		if(activity.pageFinishCount > 2)WebViewActivity.setLoadingState(activity,0);
		super.onPageFinished(view, url);
	}
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("tel:")) {
			activity.webView.stopLoading();
			Intent intent_call = new Intent(activity.context, KcDialogActivity.class);
			intent_call.putExtra("messagetitle", "温馨提示");
			intent_call.putExtra("messagebody", "您可以选择"
					+ AppConfig.resources.getString(R.string.product)
					+ "网络电话或本地手机拨打");
			intent_call.putExtra("webtel", true);
			// The number is the URL without its tel: prefix, so tel:12345 gives 12345.
			intent_call.putExtra("telphone", url.replace("tel:", ""));
			intent_call.putExtra("messagebuttontext",AppConfig.resources.getString(R.string.product) + "拨打");
			intent_call.putExtra("negativeButtontext", "手机拨打");
			activity.startActivity(intent_call);
		} else if (url.startsWith("ddadspace://")) {// 解析自定义协议
			try {
				ApiHelper.openLink(url, activity.context, 0, null);
				activity.webView.stopLoading();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			view.loadUrl(url);
		}
		// Returning true means the web view never navigates by itself: every URL goes through the
		// branches above.
		return true;
	}
}
