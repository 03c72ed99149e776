/*
 * Shows the bundled provision.html asset in a WebView, with a pre-checked confirmation box and an
 * underlined service-terms link handled by ProvisionClickListener. openServiceTerms opens
 * KcHtmlActivity on a second bundled asset.
 */
package com.quadalor.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cz.yuebo99.R;
import com.gl.app.ProvisionClickListener;
import com.quadalor.KcApplication;
import com.quadalor.activity.base.KcBaseActivity;

/**
 * Provision screen showing provision.html. Back closes it; the search key is swallowed.
 */
public class KcProvisionActivity extends KcBaseActivity {

	private WebView webView;
	private CheckBox checkBox;
	private LinearLayout noCheckLayout;
	private TextView serviceTermsView;

	/**
	 * The title 服务协助 matches a branch in KcHtmlActivity that hides its bottom button. With no
	 * postData extra, that screen uses loadUrl, and flag false goes to its page client.
	 */
	public void openServiceTerms() {
		Intent intent = new Intent(this.mContext, KcHtmlActivity.class);
		intent.putExtra("flag", "false");
		intent.putExtra("url","file:///android_asset/service_term_one.html");
		intent.putExtra("title", "服务协助");
		startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_provision_dialog);
		webView = (WebView) findViewById(R.id.webview);
		serviceTermsView = (TextView) findViewById(R.id.service_terms);
		webView.loadUrl("file:///android_asset/provision.html");
		// 确认勾选框
		checkBox = (CheckBox) findViewById(R.id.img_show_check);
		noCheckLayout = (LinearLayout) findViewById(R.id.layout_no_check);
		KcApplication.getInstance().addActivity(this);
		
		// The box starts checked every time the screen is created.
		checkBox.setChecked(true);
		// Html.fromHtml turns the u tag into an underline span, so the text reads as a link.
		serviceTermsView.setText(Html.fromHtml("<u>99悦拨服务条款</u>"));
		serviceTermsView.setOnClickListener(new ProvisionClickListener(this));
	}

	/**
	 * Back with repeat count 0 closes the screen and search is consumed. Repeated back events and every other key
	 * return false without reaching super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		return false;
	}
}
