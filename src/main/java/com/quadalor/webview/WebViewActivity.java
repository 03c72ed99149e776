/*
 * Shows a page in a WebView. onCreate reads the title and url extras, enables JavaScript, passes
 * this activity to WebViewClientImpl and WebChromeClientImpl, and wires the back, forward and
 * refresh buttons to listener classes that also receive it. The public webView field and the
 * static setLoadingState and recordAction methods take or expose the activity, so code outside the
 * class can drive the page and the indicator. The indicator is shown before the first load;
 * nothing in this class hides it again.
 */
package com.quadalor.webview;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.cz.yuebo99.R;
import com.gl.app.BackClickListener;
import com.gl.app.ForwardClickListener;
import com.gl.app.RefreshClickListener;
import com.gl.app.WebChromeClientImpl;
import com.gl.app.WebViewClientImpl;
import com.gl.app.WebViewActivityDestroyTask;
import com.quadalor.activity.base.KcBaseActivity;
import com.quadalor.base.CustomLog;

/**
 * Browser for the "url" extra (title from "title") with a back/forward/refresh bar and a loading
 * indicator.
 */
public class WebViewActivity extends KcBaseActivity {

	private static final String TAG = "WeiboShareWebViewActivity";
	public WebView webView;
	public Context context = this;
	public int pageFinishCount = 0;
	private View loadingView;

	/** 0 loaded (indicator hidden), 1 loading. */
	public static void setLoadingState(WebViewActivity a, int state) {
		// Any state other than 0 counts as loading, so 2 also shows the indicator; loadingView is
		// set in onCreate, so this must not run before then.
		a.loadingView.setVisibility(state == 0 ? View.GONE : View.VISIBLE);
	}

	/** 1 refresh, 2 forward, 3 back: logged, and the page loads again. */
	public static void recordAction(WebViewActivity a, int action) {
		CustomLog.i(TAG, "action=" + action);
		// Only logs and shows the indicator; the navigation itself isn't performed here.
		setLoadingState(a, 1);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_webview);
		initTitleNavBar();
		String title = getIntent().getStringExtra("title");
		mTitleTextView.setText(title == null ? "" : title);
		showLeftNavaBtn(R.drawable.title_back_jt);
		loadingView = findViewById(R.id.webview_loading);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClientImpl(this));
		webView.setWebChromeClient(new WebChromeClientImpl(this));
		findViewById(R.id.webview_back).setOnClickListener(new BackClickListener(this));
		findViewById(R.id.webview_forward).setOnClickListener(new ForwardClickListener(this));
		findViewById(R.id.webview_refresh).setOnClickListener(new RefreshClickListener(this));
		// Shown before loadUrl, so the indicator is already up when the first page events arrive.
		setLoadingState(this, 1);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the page history first; only when there is none does the key reach the base
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hides the WebView at once and leaves the rest of the teardown to
		// WebViewActivityDestroyTask, posted on the main looper 500 ms after super.onDestroy has
		// run.
		webView.setVisibility(View.GONE);
		new Handler(Looper.getMainLooper()).postDelayed(new WebViewActivityDestroyTask(this), 500);
	}
}
