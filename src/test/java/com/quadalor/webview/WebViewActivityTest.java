/*
 * Opens WebViewActivity on a server page and drives its shadowed WebView directly. It fires the
 * chrome and view clients' callbacks by hand, clicks the bar's back and refresh buttons, and
 * follows a tel: link through KcDialogActivity to the dialer. It then destroys the screen to check
 * that the page is released.
 */
package com.quadalor.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.cz.yuebo99.R;
import com.quadalor.AppTestBase;
import com.quadalor.activity.ui.KcDialogActivity;
import com.quadalor.server.KcAgwServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.TimeUnit;

/** The browser: its page, its bar, and a phone link handed to the dialog screen. */
public class WebViewActivityTest extends AppTestBase {

	@Test
	public void loadsThePageAndItsBarWorks() {
		String url = KcAgwServer.host() + "/wap/a";
		ActivityController<WebViewActivity> screen = Robolectric.buildActivity(WebViewActivity.class,
				new Intent(app, WebViewActivity.class).putExtra("url", url)).setup();
		WebViewActivity a = screen.get();
		ShadowWebView web = shadowOf(a.webView);
		// The URL from the "url" extra is loaded at setup.
		assertEquals(url, web.getLastLoadedUrl());
		View loading = a.findViewById(R.id.webview_loading);
		web.getWebChromeClient().onProgressChanged(a.webView, 100);
		// Progress 100 hides the loading view; the refresh below must show it again.
		assertEquals(View.GONE, loading.getVisibility());
		web.getWebViewClient().shouldOverrideUrlLoading(a.webView, url + "/next");
		// An ordinary link is loaded in the same view.
		assertEquals(url + "/next", web.getLastLoadedUrl());
		// Back can only go back once the view reports history.
		web.setCanGoBack(true);
		click(a, R.id.webview_back);
		assertEquals(1, web.getGoBackInvocations());
		click(a, R.id.webview_refresh);
		assertEquals(1, web.getReloadInvocations());
		assertEquals(View.VISIBLE, loading.getVisibility());

		web.getWebViewClient().shouldOverrideUrlLoading(a.webView, "tel:02012345678");
		// A tel: link isn't loaded but opens the dialog screen, whose negative button offers
		// dialing from the phone.
		KcDialogActivity d = Robolectric.buildActivity(KcDialogActivity.class, nextStarted(a)).setup().get();
		assertEquals("手机拨打", text(d, R.id.negativeButton));
		click(d, R.id.negativeButton);
		Intent dial = nextStarted(d);
		// ACTION_DIAL only fills the dialer with the number, so the check needs no call
		// permission.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:02012345678", dial.getDataString());

		// the page is released on the UI thread once the screen closes
		screen.pause().stop().destroy();
		// Idling runs the posted release before wasDestroyCalled is read.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue(web.wasDestroyCalled());
	}
}
