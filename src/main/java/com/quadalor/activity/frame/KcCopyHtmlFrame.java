/*
 * Shows one web page in a fragment: initWebView configures a WebView, loads the address from the
 * mall_connection string resource and attaches download, page and chrome client helpers that
 * receive the fragment. A progress dialog follows the fragment's visibility: it appears when the
 * fragment becomes visible while the view exists and loadProgress is under 100, and it goes away
 * on hide or pause. onDestroy clears the WebView's data, hides it and schedules ClearCacheTask,
 * then deletes the WebView cache directory and databases.
 */
package com.quadalor.activity.frame;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.CacheManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cz.yuebo99.R;
import com.gl.app.FrameDownloadListener;
import com.gl.app.FrameWebViewClient;
import com.gl.app.FrameWebChromeClient;
import com.gl.app.ClearCacheTask;
import com.quadalor.activity.base.KcBaseFrame;
import com.quadalor.base.CustomLog;

import java.io.File;
import java.util.TimerTask;

public class KcCopyHtmlFrame extends KcBaseFrame {
    /**
     * Set in onCreateView; setUserVisibleHint can run before the view exists, and this flag keeps
     * it from opening or closing the dialog then.
     */
    private boolean viewCreated;
    private WebView webView;
    private View contentView;
    private final String logTag = "KcHtmlActivity";
    protected ProgressDialog progressDialog;
    String url = "";
    private String currentUrl = "";
    private boolean visibleToUser;
    /**
     * Public; setUserVisibleHint reads it, and below 100 the spinner shows when the fragment
     * becomes visible.
     */
    public int loadProgress = 0;
    
    public static Fragment newInstance(String param1) {
        KcCopyHtmlFrame fragment = new KcCopyHtmlFrame();
        Bundle args = new Bundle();
        args.putString("hello", param1);
        fragment.setArguments(args);
        return fragment;
    }
    public KcCopyHtmlFrame() {
    	this.viewCreated = false;
    }
    
	public static String getCurrentUrl(KcCopyHtmlFrame f) {
		return f.currentUrl;
	}
    
	public static Context getContext(KcCopyHtmlFrame f) {
		return f.context;
	}

	public static WebView getWebView(KcCopyHtmlFrame f) {
		return f.webView;
	}
	
	private void initWebView(){
		this.webView = (WebView) this.contentView.findViewById(R.id.webview);
		String mall_connection = getResources().getString(R.string.mall_connection);
		CustomLog.i("KcHtmlActivity", "url = " + mall_connection);
		WebSettings webSetting = this.webView.getSettings();
		webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// null restores the WebView's default user agent.
		webSetting.setUserAgentString(null);
		webSetting.setUseWideViewPort(true);
		webSetting.setLoadsImagesAutomatically(true);
		webSetting.setJavaScriptEnabled(true);
		webSetting.setJavaScriptCanOpenWindowsAutomatically(false);
		webSetting.setMinimumFontSize(8);
		webSetting.setMinimumLogicalFontSize(8);
		webSetting.setDefaultFontSize(16);
		webSetting.setDefaultFixedFontSize(13);
		webSetting.setNavDump(false);
		webSetting.setTextSize(WebSettings.TextSize.NORMAL);
		webSetting.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		webSetting.setLightTouchEnabled(false);
		webSetting.setSaveFormData(false);
		webSetting.setSavePassword(false);
		webSetting.setLoadWithOverviewMode(true);
		webSetting.setNeedInitialFocus(false);
		webSetting.setSupportMultipleWindows(true);

		// A failing loadUrl is only logged, and the clients below are still attached.
		try {
			this.webView.loadUrl(mall_connection);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		this.webView.requestFocus(View.FOCUS_DOWN);
		this.webView.setDownloadListener(new FrameDownloadListener(this));
		this.webView.setWebViewClient(new FrameWebViewClient(this));
		this.webView.setWebChromeClient(new FrameWebChromeClient(this));
	}
	
    protected void showLoading(String text) {
        // Any earlier dialog is dismissed first so only one spinner is open; this needs the
        // context set in onCreate.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(text);
        progressDialog.show();
    }    
    
    public void dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next showLoading always builds a
        // new one.
        progressDialog = null;
    }
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        initWebView();
		CustomLog.i(logTag, "onActivityCreated");
	}

	@Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        context = getActivity();
        CustomLog.i(logTag, "onCreate");
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		contentView = inflater.inflate(R.layout.kc_copyhtml, container, false);
        viewCreated = true;
        return contentView;
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Every step runs in one try, so an exception in any step skips all the steps after it,
		// including the database deletes.
		try {
			if (this.webView != null) {
				this.webView.clearView();
				this.webView.clearSslPreferences();
				this.webView.clearFormData();
				this.webView.clearHistory();
				this.webView.clearCache(true);
				this.webView.clearMatches();

				// Zoom controls are enabled and the WebView is hidden before ClearCacheTask is
				// scheduled below.
				this.webView.getSettings().setBuiltInZoomControls(true);
				this.webView.setVisibility(View.GONE);
				long timeout = ViewConfiguration.getZoomControlsTimeout();
				System.out.println("==time o");
				TimerTask task = new ClearCacheTask(this);
				// ClearCacheTask runs on the main thread once the zoom controls timeout has passed.
				new Handler(Looper.getMainLooper()).postDelayed(task, timeout);
			}
			System.out.println("==time 中");
	        File cacheDir = CacheManager.getCacheFileBaseDir();
	        // Only files directly inside the cache directory are deleted. File.delete returns
	        // false for a non-empty subdirectory, and then the directory itself stays too.
	        if( (cacheDir != null) && cacheDir.exists() && cacheDir.isDirectory() ) { 
	            for( File file: cacheDir.listFiles() )
	                file.delete();
	            cacheDir.delete();
	        }
			context.deleteDatabase("webview.db");
			context.deleteDatabase("webviewCache.db");
		} catch (Exception localException) {
			localException.printStackTrace();
		}
    }
	@Override
	public void onPause() {
		super.onPause();
		// The dialog is dropped whenever the fragment pauses, so it is not left open behind
		// another screen.
		dismissLoading();
	}
	
	@Override
    public void onResume(){
    	super.onResume();
    }
	
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			this.visibleToUser = true;
			// For example, becoming visible with loadProgress 40 after onCreateView shows the
			// spinner; with 100, or before the view exists, nothing is shown.
			if(viewCreated && loadProgress < 100)
				showLoading(getResources().getString(R.string.html_loading));
			CustomLog.i(logTag, "setUserVisibleHint" + isVisibleToUser);
		} else {
			CustomLog.i(logTag, "setUserVisibleHint" + isVisibleToUser);
			this.visibleToUser = false;
			// Hiding dismisses the spinner only once the view exists.
			if(viewCreated)
				dismissLoading();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
}
