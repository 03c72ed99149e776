/*
 * Drives KcHtmlActivity's screen as its WebView loads pages. Each page start logs the URL, posts a
 * scroll back to the top, shows the progress indicator and starts a HtmlPageStartRunnable on a new
 * thread. Each page finish bumps the activity's counter and reveals extra views according to the
 * two flags. Clicked links are sent to an outside viewer, to ApiHelper, or back into the same
 * WebView.
 */
package com.gl.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cz.yuebo99.R;
import com.quadalor.activity.ui.KcHtmlActivity;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcUserConfig;

public class HtmlWebViewClient extends WebViewClient {
	final KcHtmlActivity activity;
	/**
	 * The flags count as set only when they equal "true"; null or any other text leaves those
	 * views hidden.
	 */
	private final String firstFlag;
	private final String showInfoFlag;
	private final String infoText;

	public HtmlWebViewClient(KcHtmlActivity activity, String firstFlag, String showInfoFlag, String infoText) {
		this.activity = activity;
		this.firstFlag = firstFlag;
		this.showInfoFlag = showInfoFlag;
		this.infoText = infoText;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// The counter belongs to the activity and is never reset here. Starting from 0, the first
		// two finishes leave the progress showing, and the third, with counter 3, hides it.
		activity.counter++;
		if(activity.counter > 2){
			KcHtmlActivity.hideProgress(activity);
		}
		// Failures while showing the extra views are printed and ignored, so the superclass call
		// below still runs.
		try {
			if(firstFlag!=null && firstFlag.equals("true")){
				KcHtmlActivity.getWebViewButton(activity).setVisibility(View.VISIBLE);
			}
			if(showInfoFlag!=null && showInfoFlag.equals("true")){
				KcHtmlActivity.getUidLayout(activity).setVisibility(View.VISIBLE);
				KcHtmlActivity.getLineLayout(activity).setVisibility(View.VISIBLE);
				KcHtmlActivity.getTypeLayout(activity).setVisibility(View.VISIBLE);
				KcHtmlActivity.getUidView(activity).setText(KcUserConfig.getDataString(KcHtmlActivity.getActivityContext(activity), "PREFS_ID_OF_KC"));
				KcHtmlActivity.getTypeView(activity).setText(infoText);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		CustomLog.i("KcHtmlActivity", url);

		// 滚动到顶部
		KcHtmlActivity.getScrollContainer(activity).post(new HtmlScrollRunnable(this));

		try {
			KcHtmlActivity.showProgress(activity, activity.getResources().getString(R.string.html_loading));
		} catch (Exception e) {
			e.printStackTrace();
		}

		new Thread(new HtmlPageStartRunnable(this)).start();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		
		CustomLog.i("KcHtmlActivity", url);
		// When the title matches the charge_paytypes_upomp text, every link goes to an outside
		// viewer through ACTION_VIEW instead of this WebView.
		if (KcHtmlActivity.getTitleText(activity).equals(activity.getResources().getString(R.string.charge_paytypes_upomp))) { // 银联支付的情况
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			activity.startActivity(intent);
		} else {
			if (url.startsWith("ddadspace://")) { // ddadspace的情况
				try {
					ApiHelper.openLink(url, KcHtmlActivity.getActivityContext(activity), 0, null);
					KcHtmlActivity.getWebView(activity).stopLoading();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return true;
				}
			} else {
				view.loadUrl(url);
			}
		}

		KcHtmlActivity.getScrollContainer(activity).post(new HtmlScrollRunnable(this));
		// Returning true tells the WebView that this client has handled the URL itself, whichever
		// branch ran.
		return true;
	}

}
