/*
 * Displays a web page named by Intent extras in a WebView, with an optional bottom button whose
 * label and click listener depend on the screen title. onCreate inflates kc_html, looks up the
 * upomp uid and type views, sets up the title bar and then calls initWebView. initWebView picks
 * the button, configures WebSettings, starts the load (a POST when postData is given) and attaches
 * download, page and chrome clients built with this activity. Static accessors hand the private
 * views, title, WebView and context to any code given the activity. Teardown clears the WebView's
 * caches and schedules WebViewDestroyTask, and the back key walks WebView history first.
 */
package com.quadalor.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CacheManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cz.yuebo99.R;
import com.gl.app.CostInfoClickListener;
import com.gl.app.HtmlRechargeClickListener;
import com.gl.app.HtmlFinishClickListener;
import com.gl.app.HtmlDownloadListener;
import com.gl.app.HtmlWebViewClient;
import com.gl.app.HtmlChromeClient;
import com.gl.app.WebViewDestroyTask;
import com.quadalor.KcApplication;
import com.quadalor.activity.base.KcBaseActivity;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcUserConfig;

import java.io.File;

public class KcHtmlActivity extends KcBaseActivity {

	private final String TAG = "KcHtmlActivity";

	private WebView webView;
	private ScrollView scrollContainer;
	private Button webViewButton;

	private LinearLayout uidLayout, lineLayout, typeLayout;
	private TextView uidView, typeView;

	private String titleText;
	public int counter = 0;
	String placeholderText = "";

	// 底部按钮的点击监听
	private View.OnClickListener favouriteListener = new CostInfoClickListener(this);
	/**
	 * A single instance is shared by the recharge-prompt and VIP title cases in initWebView.
	 */
	private View.OnClickListener rechargeListener = new HtmlRechargeClickListener(this);

	/**
	 * Returns the mContext field inherited from KcBaseActivity; the static accessors below follow
	 * the same pattern for private fields.
	 */
	public static Context getActivityContext(KcHtmlActivity a) {
		return a.mContext;
	}

	/**
	 * Must run after setContentView and initTitleNavBar, since it looks up views in kc_html and
	 * writes to mTitleTextView.
	 */
	private void initWebView() {
		webView = (WebView) findViewById(R.id.webview);
		Intent intent = getIntent();

		titleText = intent.getStringExtra("title");

		// A missing title becomes the empty string so the equals checks below never see null. The
		// empty title matches none of them, so the bottom button ends up hidden, and setTitleGone
		// is called as well.
		if (titleText == null) {
			titleText = "";
			setTitleGone();
		}

		mTitleTextView.setText(titleText);

		scrollContainer = (ScrollView) findViewById(R.id.Scroll_Container);

		String flag = intent.getStringExtra("flag");
		String uidflag = intent.getStringExtra("uidflag");
		String mPakDesc = intent.getStringExtra("mPakDesc");
		webViewButton = (Button) findViewById(R.id.webbiewbutton);
		// 根据标题设置按钮文本和点击事件
		if (titleText.equals(getResources().getString(R.string.favourate_button_tariff))) {
			webViewButton.setOnClickListener(favouriteListener);
			webViewButton.setText(getResources().getString(R.string.html_see_favourate));
		} else if (titleText.equals(getResources().getString(R.string.set_rechargeprompt))) {
			webViewButton.setOnClickListener(rechargeListener);
			webViewButton.setText(getResources().getString(R.string.favourate_button_recharge));
		} else if (titleText.equals(getResources().getString(R.string.vip_top_title))) {
			webViewButton.setOnClickListener(rechargeListener);
			webViewButton.setText(getResources().getString(R.string.html_wantbe_vip));
		} else if (titleText.equals("服务协助")) {
			webViewButton.setVisibility(View.GONE);
		} else if (titleText.equals("99悦拨")) {
			webViewButton.setVisibility(View.GONE);
		} else if (titleText.equals(getResources().getString(R.string.welcome_main_clause))) {
			webViewButton.setText(getResources().getString(R.string.welcome_main_agree));
			webViewButton.setOnClickListener(new HtmlFinishClickListener(this));
		} else {
			// Any title not matched above, including the empty one from a missing extra, hides the
			// button.
			webViewButton.setVisibility(View.GONE);
		}

		// This is null when the extra is absent, and loadUrl is wrapped in a try. A "postData"
		// extra (a form body) is posted to the url instead.
		String url = intent.getStringExtra("url");
		String postData = intent.getStringExtra("postData");
		CustomLog.i(TAG, "url" + " = " + url);

		WebSettings settings = webView.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// Passing null makes the WebView fall back to its default user agent.
		settings.setUserAgentString(null);
		settings.setUseWideViewPort(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(false);
		settings.setMinimumFontSize(8);
		settings.setMinimumLogicalFontSize(8);
		settings.setDefaultFontSize(16);
		settings.setDefaultFixedFontSize(13);
		settings.setNavDump(false);
		settings.setTextSize(WebSettings.TextSize.NORMAL);
		settings.setLightTouchEnabled(false);
		settings.setSaveFormData(false);
		settings.setSavePassword(false);
		settings.setNeedInitialFocus(false);
		// Multiple windows are allowed, but pages may not open them from JavaScript on their own.
		settings.setSupportMultipleWindows(true);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);

		try {
			if (postData != null) {
				// getBytes uses the platform default charset to encode the form body.
				webView.postUrl(url, postData.getBytes());
			} else {
				webView.loadUrl(url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		webView.requestFocus(View.FOCUS_DOWN);
		// Attempts to solve the file download
		webView.setDownloadListener(new HtmlDownloadListener(this));
		// flag, uidflag and mPakDesc are read from the Intent as given and may be null; they are
		// passed only to the page client.
		webView.setWebViewClient(new HtmlWebViewClient(this, flag, uidflag, mPakDesc));
		webView.setWebChromeClient(new HtmlChromeClient(this));
	}

	/**
	 * showProgress and hideProgress drive the base class's progress dialog for code holding the
	 * activity; onPause also dismisses it.
	 */
	public static void showProgress(KcHtmlActivity a, String msg) {
		a.loadProgressDialog(msg);
	}

	public static void hideProgress(KcHtmlActivity a) {
		a.dismissProgressDialog();
	}

	public static Button getWebViewButton(KcHtmlActivity a) {
		return a.webViewButton;
	}

	/**
	 * The upomp layouts and views returned by these accessors are assigned in onCreate before
	 * initWebView and stay null until then.
	 */
	public static LinearLayout getUidLayout(KcHtmlActivity a) {
		return a.uidLayout;
	}

	public static LinearLayout getLineLayout(KcHtmlActivity a) {
		return a.lineLayout;
	}

	public static LinearLayout getTypeLayout(KcHtmlActivity a) {
		return a.typeLayout;
	}

	public static TextView getUidView(KcHtmlActivity a) {
		return a.uidView;
	}

	public static TextView getTypeView(KcHtmlActivity a) {
		return a.typeView;
	}

	public static String getTitleText(KcHtmlActivity a) {
		return a.titleText;
	}

	public static WebView getWebView(KcHtmlActivity a) {
		return a.webView;
	}

	public static ScrollView getScrollContainer(KcHtmlActivity a) {
		return a.scrollContainer;
	}

	/**
	 * The upomp views are bound before initWebView, so they are already set when the clients
	 * created there exist. The activity is registered with KcApplication last.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_html);

		// 获取layout布局
		uidLayout = (LinearLayout) findViewById(R.id.upomp_uid_layout);
		lineLayout = (LinearLayout) findViewById(R.id.upomp_line_layout);
		typeLayout = (LinearLayout) findViewById(R.id.upomp_type_layout);
		// 获取uid,type
		uidView = (TextView) findViewById(R.id.upomp_uid);
		typeView = (TextView) findViewById(R.id.upomp_type);
		initTitleNavBar();
		showLeftNavaBtn(R.drawable.title_back_jt);
		initWebView();
		KcApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// clear webview cache
		try {
			// All clearing steps sit in one try block, so an exception in any of them is printed
			// and the remaining steps are skipped.
			if (webView != null){
				webView.setVisibility(View.GONE);
				webView.getSettings().setBuiltInZoomControls(true);
				webView.setVisibility(View.GONE);
				// The task runs on the UI thread 500 ms later, after the clearing calls below
				// have already run.
				final WebViewDestroyTask task = new WebViewDestroyTask(this);
				new Handler(Looper.getMainLooper()).postDelayed(task, 500);
				webView.freeMemory();
				webView.clearSslPreferences();
				webView.clearView();
				webView.clearFormData();
				webView.clearHistory();
				webView.clearCache(true);
				webView.clearMatches();
			}
			
			// Removes the files directly inside the CacheManager base directory, then the
			// directory itself.
			File file = CacheManager.getCacheFileBaseDir();
			if (file != null && file.exists() && file.isDirectory()) {
				for (File item : file.listFiles()) {
					item.delete();
				}
				file.delete();
			}

			// The WebView database files are deleted only when SDK_VERSON is above 11.
			if (KcUserConfig.SDK_VERSON > 11) {
				// 清除webview缓存信息
				this.mContext.deleteDatabase("webview.db");
				this.mContext.deleteDatabase("webviewCache.db");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back pops one page of WebView history and is consumed. When there is no history, or for
		// any other key, the base class handles the event.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			// 后退
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes any progress dialog shown through showProgress so it does not stay up while the
		// screen is paused.
		dismissProgressDialog();
	}

	@Override
	protected void onResume() {
		// Platform notifications are enabled here and disabled again in onStop, so the two calls
		// stay paired across the visible lifetime.
		WebView.enablePlatformNotifications();
		super.onResume();
	}

	@Override
	protected void onStop() {
		WebView.disablePlatformNotifications();
		super.onStop();
	}
}
