/*
 * Exercises the help centre rows, the in-app web page, the message screens and the terms page,
 * each built by Robolectric and checked through the intent it starts next. open() builds any
 * screen from an explicit intent, and message() packs the four extras the message screens read, so
 * one helper serves the push popup, the notice and the detail screen. Web pages are checked
 * through ShadowWebView, whose client is called directly to imitate link taps and page loads.
 */
package com.quadalor.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.cz.yuebo99.R;
import com.quadalor.AppTestBase;
import com.quadalor.activity.recharge.KcRechargeMainActivity;
import com.quadalor.base.KcUserConfig;
import com.quadalor.server.KcAgwServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.TimeUnit;

/** Help centre and the in-app web page; the push popup, notice and message detail; the terms screen. */
public class KcHelpCenterActivityTest extends AppTestBase {

	/**
	 * setup() runs the whole create, start and resume sequence, so views and listeners exist
	 * before any click.
	 */
	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private Intent message(Class<?> screen, String body, String button, String link, String type) {
		return new Intent(app, screen).putExtra("messagebody", body).putExtra("messagebuttontext", button)
				.putExtra("messagelink", link).putExtra("messagelinktype", type);
	}

	@Test
	public void rowsOpenTheirPagesWhoseButtonsLeadOn() throws Exception {
		// The help row's address is read from stored config, so it must be set before the screen
		// is built. The other three rows point at bundled asset pages.
		KcUserConfig.setData(app, KcUserConfig.JKEY_URL_HELP, KcAgwServer.host() + "/wap/help");
		KcHelpCenterActivity a = Robolectric.buildActivity(KcHelpCenterActivity.class).setup().get();
		int[] rows = { R.id.relative_help_center, R.id.relative_call_intrudtion, R.id.relative_help_recharge,
				R.id.relative_help_price };
		String[][] pages = { { KcAgwServer.host() + "/wap/help", "帮助中心" }, { "file:///android_asset/direct.html", "直拨/回拨介绍" },
				{ "file:///android_asset/recharge.html", "充值说明" }, { "file:///android_asset/price.html", "资费说明" } };
		// Each started intent is kept so that the first and third can later be opened as real web
		// screens.
		Intent[] opened = new Intent[rows.length];
		for (int i = 0; i < rows.length; i++) {
			click(a, rows[i]);
			opened[i] = nextStarted(a);
			assertEquals(pages[i][0], opened[i].getStringExtra("url"));
			assertEquals(pages[i][1], opened[i].getStringExtra("title"));
		}
		click(a, R.id.layout_call);
		assertEquals("tel:4000000000", nextStarted(a).getDataString());

		KcHtmlActivity help = open(KcHtmlActivity.class, opened[0]);
		WebView web = (WebView) help.findViewById(R.id.webview);
		ShadowWebView shadow = shadowOf(web);
		assertEquals(KcAgwServer.host() + "/wap/help", shadow.getLastLoadedUrl());
		// A link in the app's own scheme returns true, so the WebView does not load it, and the
		// next screen started is About.
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "ddadspace://inline?param={\"page\":\"3033\"}"));
		assertEquals(KcAboutActivity.class.getName(), nextStarted(help).getComponent().getClassName());
		// Completing a page load before the next navigation lets the loading spinner open and
		// close. After a short idle, the latest dialog is a ProgressDialog that is no longer
		// showing.
		shadow.performSuccessfulPageLoadClientCallbacks();
		// An ordinary http link is not intercepted, so the same WebView loads it.
		shadow.getWebViewClient().shouldOverrideUrlLoading(web, KcAgwServer.host() + "/wap/more");
		assertEquals(KcAgwServer.host() + "/wap/more", shadow.getLastLoadedUrl());
		idle(50);
		Dialog spinner = ShadowDialog.getLatestDialog();
		assertTrue(spinner instanceof ProgressDialog);
		assertFalse(spinner.isShowing());

		KcHtmlActivity recharge = open(KcHtmlActivity.class, opened[2]);
		// The recharge page's button closes the page and opens the recharge screen.
		click(recharge, R.id.webbiewbutton);
		assertTrue(recharge.isFinishing());
		assertEquals(KcRechargeMainActivity.class.getName(), nextStarted(recharge).getComponent().getClassName());
	}

	@Test
	public void messagesShowTheirTextAndFollowTheirLink() throws Exception {
		String page = KcAgwServer.host() + "/wap/a";
		// The push_id extra is reported to statistic/push_notify after the button is pressed, and
		// the test waits up to 15 seconds for that report.
		KcShowMsg push = open(KcShowMsg.class, message(KcShowMsg.class, "新年优惠", "去看看", page, "out").putExtra("push_id", "77"));
		assertEquals("新年优惠", text(push, R.id.notice_content));
		click(push, R.id.notice_buttontext);
		assertTrue(push.isFinishing());
		assertEquals(page, nextStarted(push).getDataString());
		assertEquals("77", KcAgwServer.await("statistic/push_notify", 15000).data.get("push_id"));

		KcNoticeContentActivity notice = open(KcNoticeContentActivity.class,
				message(KcNoticeContentActivity.class, "公告内容", "查看", "ddadspace://inline?param={\"page\":\"3018\"}", "in"));
		assertEquals("公告内容", text(notice, R.id.favourableInfoView));
		click(notice, R.id.back1);
		assertTrue(notice.isFinishing());
		assertEquals(KcHelpCenterActivity.class.getName(), nextStarted(notice).getComponent().getClassName());

		// A null button, link and type still leave the body shown.
		KcMsgDetailActivity detail = open(KcMsgDetailActivity.class, message(KcMsgDetailActivity.class, "话费已到帐", null, null, null));
		assertEquals("话费已到帐", text(detail, R.id.tv_msg_detail));
	}

	@Test
	public void termsOpenTheServiceTermsAndBackCloses() {
		KcProvisionActivity terms = Robolectric.buildActivity(KcProvisionActivity.class).setup().get();
		assertEquals("file:///android_asset/provision.html", shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl());
		click(terms, R.id.service_terms);
		ActivityController<KcHtmlActivity> page = Robolectric.buildActivity(KcHtmlActivity.class, nextStarted(terms)).setup();
		KcHtmlActivity html = page.get();
		ShadowWebView web = shadowOf((WebView) html.findViewById(R.id.webview));
		assertEquals("file:///android_asset/service_term_one.html", web.getLastLoadedUrl());
		// The terms page hides the button that the recharge page uses.
		assertEquals(View.GONE, html.findViewById(R.id.webbiewbutton).getVisibility());
		terms.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(terms.isFinishing());
		// the page is released on the UI thread once its screen closes
		page.pause().stop().destroy();
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue(web.wasDestroyCalled());
	}
}
