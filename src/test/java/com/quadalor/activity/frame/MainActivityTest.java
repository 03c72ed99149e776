/*
 * Checks the main screen's own work: tab switching, the first-run guide, the server notice,
 * upgrade prompts and their daily quotas, pushed links, the more menu, the web tab and the back
 * key. Before start(), tests put settings into KcUserConfig and server replies into KcAgwServer.
 * Afterwards they read started intents, shown popups and stored settings. SETTINGS_LINK is one
 * in-app link, used to check that both a push extra and a web page open the settings screen.
 */
package com.quadalor.activity.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.cz.yuebo99.R;
import com.quadalor.activity.recharge.KcRechargeMainActivity;
import com.quadalor.activity.sildingscreen.KcWelcomeNewLoginActivity;
import com.quadalor.activity.ui.KcFeedBackActivity;
import com.quadalor.activity.ui.KcHelpCenterActivity;
import com.quadalor.activity.ui.KcHtmlActivity;
import com.quadalor.activity.ui.KcMakeMoneyActivity;
import com.quadalor.activity.ui.KcSearchBalanceActivity;
import com.quadalor.activity.ui.KcSettingActivity;
import com.quadalor.activity.ui.KcSigninFirstActivity;
import com.quadalor.base.KcUserConfig;
import com.quadalor.server.KcAgwServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.net.URLEncoder;

/** The main screen's jobs (tag t4), each from the screen as the app opens it. */
public class MainActivityTest extends MainScreenBase {

	/**
	 * The link's param is URL-encoded JSON naming a page; the push extra and the web client both
	 * route it to KcSettingActivity.
	 */
	static final String SETTINGS_LINK = "ddadspace://inline?param=" + URLEncoder.encode("{\"page\":\"3011\"}");

	/**
	 * Takes the next started intent off the queue, so each call sees a newer start.
	 */
	static String started(MainActivity a) {
		return nextStarted(a).getComponent().getClassName();
	}

	@Test
	public void tabsMoveThePagerAndTheHighlight() throws Exception {
		MainActivity a = start();
		ViewPager pager = (ViewPager) a.findViewById(R.id.vPager);
		TextView calls = (TextView) a.findViewById(R.id.text_calllog), contacts = (TextView) a.findViewById(R.id.text_contact);
		int pressed = a.getResources().getColor(R.color.main_color_presse_top);
		// Three pages. Clicking a tab selects its page and gives its label the pressed colour,
		// while the other labels keep the normal colour.
		assertEquals(3, pager.getAdapter().getCount());
		contacts.performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(pressed, contacts.getCurrentTextColor());
		assertEquals(a.getResources().getColor(R.color.main_color_normal_top), calls.getCurrentTextColor());
		// Passing through the index tab before going back to calls checks that returning to page 0
		// also moves the highlight back.
		a.findViewById(R.id.text_index).performClick();
		calls.performClick();
		assertEquals(0, pager.getCurrentItem());
		assertEquals(pressed, calls.getCurrentTextColor());
	}

	@Test
	public void firstRunGuideShowsOnceAndATouchClosesIt() throws Exception {
		// With the first-run flag set, the guide popup shows once and clears the flag, so it will
		// not show again; a touch dismisses it.
		KcUserConfig.setData(app, "jkey_show_daohange", true);
		MainActivity a = start();
		idleUntil(() -> a.sysMsgPopup != null);
		assertTrue(a.sysMsgPopup.isShowing());
		assertFalse(KcUserConfig.getDataBoolean(app, "jkey_show_daohange", true));
		a.sysMsgPopup.getContentView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertFalse(a.sysMsgPopup.isShowing());
		// No config/sysmsg request arrives while the guide is handled.
		assertNull(KcAgwServer.await("config/sysmsg", 0));
	}

	@Test
	public void systemNoticeShowsTheServersMessageAndItsLink() throws Exception {
		// The stored flag 7 goes out with the request, and the reply's flag 8 replaces it, so the
		// next request reports 8.
		KcUserConfig.setData(app, "appserver_sysmsg__flag", "7");
		KcAgwServer.setReply("config/sysmsg", "{\"result\":\"0\",\"pay_info\":{},\"flag\":\"8\",\"syslist\":[{\"title\":\"公告\","
				+ "\"content\":\"今日优惠\",\"redirect_type\":\"out\",\"redirect_target\":\"\",\"url\":\"http%3A%2F%2Fexample.com%2Fa\","
				+ "\"redirect_btn_text\":\"去看看\",\"id\":\"1\"}]}");
		MainActivity a = start();
		assertEquals("7", request("config/sysmsg").data.get("flag"));
		idleUntil(() -> KcUserConfig.getDataString(app, "appserver_sysmsg__flag").equals("8"));
		// The notice popup appears after a delay, so the main looper's clock is moved 500 ms on.
		later(500);
		assertEquals("公告", ((TextView) shown(R.id.tv_title)).getText().toString());
		assertEquals("今日优惠", ((TextView) shown(R.id.tv_content)).getText().toString());
		assertEquals("去看看", ((TextView) shown(R.id.image_go)).getText().toString());
		// The reply gives the url percent-encoded and the started view intent carries it decoded;
		// the click also closes the popup.
		shown(R.id.image_go).performClick();
		Intent link = nextStarted(a);
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://example.com/a", link.getDataString());
		assertNull(shown(R.id.tv_title));
	}

	@Test
	public void upgradePromptDownloadsThePackageForTheInstaller() throws Exception {
		// An upgrade url on the fake server, an info text and a tip count of 1 make start() show
		// the prompt.
		KcUserConfig.setData(app, "JKey_UpgradeUrl", KcAgwServer.host() + "/apk/new.apk");
		KcUserConfig.setData(app, "JKey_UpgradeInfo", "修复若干问题");
		KcUserConfig.setData(app, "jkey_upgradetipsnumber", "1");
		MainActivity a = start();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("修复若干问题", dialogMessage());
		// In this prompt the negative button starts the download; the installer intent that
		// follows has the package MIME type and points at a non-empty downloaded file.
		prompt.findViewById(R.id.negativeButton).performClick();
		assertFalse(prompt.isShowing());
		idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent install = nextStarted(a);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(install.getData().getPath()).length() > 0);
		// the download's progress timer closes its dialog (its message would reach the next test)
		idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void upgradeRules() throws Exception {
		KcUserConfig.setData(app, "JKey_UpgradeUrl", KcAgwServer.host() + "/apk/new.apk");
		KcUserConfig.setData(app, "JKey_UpgradeMandatory", "manual");
		KcUserConfig.setData(app, "jkey_upgradetipsnumber", "1");
		MainActivity a = start();
		// In manual mode start() shows no prompt. The quota is granted once, refused a second time
		// the same day, and renewed after the stored day is set to a past date.
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(a.checkUpgradeTipQuota());
		assertFalse(a.checkUpgradeTipQuota());
		KcUserConfig.setData(app, "jkey_upgrade_day", "2000-01-01");
		assertTrue(a.checkUpgradeTipQuota());
		// a forced upgrade leaves the app when it is put off
		KcUserConfig.setData(app, "JKey_UpgradeMandatory", "force");
		KcUserConfig.setData(app, "jkey_upgrade_day", "2000-01-01");
		MainActivity forced = start();
		// In force mode the positive button finishes the activity.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertTrue(forced.isFinishing());
	}

	@Test
	public void noticeQuotaIsOncePerDay() throws Exception {
		MainActivity a = start();
		// The system notice has the same once-a-day quota, kept under its own day key.
		assertTrue(a.checkSystemTipQuota());
		assertFalse(a.checkSystemTipQuota());
		KcUserConfig.setData(app, "jkey_system_upgrade_day", "2000-01-01");
		assertTrue(a.checkSystemTipQuota());
	}

	@Test
	public void pushedLinkOpensItsScreen() throws Exception {
		MainActivity a = start(new Intent(app, MainActivity.class).putExtra("messagelink", SETTINGS_LINK));
		assertEquals(KcSettingActivity.class.getName(), started(a));
	}

	@Test
	public void moreMenuOpensEachScreen() throws Exception {
		KcAgwServer.Account me = login("13800138000", "123456");
		MainActivity a = start();
		request("config/tpl");
		// items and screens are parallel arrays. Each pass reopens the menu, checks the account
		// header, clicks one item, checks the screen it starts and that the popup has closed.
		int[] items = { R.id.tv_balance, R.id.tv_recharge, R.id.tv_set, R.id.tv_help, R.id.tv_opinion, R.id.tv_friend, R.id.tv_sign };
		Class[] screens = { KcSearchBalanceActivity.class, KcRechargeMainActivity.class, KcSettingActivity.class,
				KcHelpCenterActivity.class, KcFeedBackActivity.class, KcMakeMoneyActivity.class, KcSigninFirstActivity.class };
		for (int i = 0; i < items.length; i++) {
			a.findViewById(R.id.layout_more).performClick();
			assertEquals(me.uid, ((TextView) shown(R.id.tv_name)).getText().toString());
			assertEquals("13800138000", ((TextView) shown(R.id.tv_phone)).getText().toString());
			shown(items[i]).performClick();
			assertEquals(screens[i].getName(), started(a));
			assertNull(shown(R.id.tv_name));
		}
		// the call bill is the page config/tpl named; without an account it asks for a login first
		a.findViewById(R.id.layout_more).performClick();
		shown(R.id.tv_bill).performClick();
		Intent bill = nextStarted(a);
		assertEquals(KcHtmlActivity.class.getName(), bill.getComponent().getClassName());
		assertEquals(KcAgwServer.host() + "/wap/call_log?uid=" + me.uid, bill.getStringExtra("url"));
		// An empty stored password makes the bill item ask for a login first, and confirming opens
		// the login screen.
		KcUserConfig.setData(app, "PREFS_PASSWORD_OF_KC", "");
		shown(R.id.tv_bill).performClick();
		assertEquals(a.getString(R.string.seach_bill_login_prompt), dialogMessage());
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertEquals(KcWelcomeNewLoginActivity.class.getName(), started(a));
	}

	@Test
	public void moreMenuOpenedThriceListensForPluginLinksOnceUntilTheScreenCloses() throws Exception {
		// Opening the more menu three times registers one receiver for com.kc_startplugin, and
		// destroying the screen removes it.
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = screen.get();
		for (int i = 0; i < 3; i++) {
			a.findViewById(R.id.layout_more).performClick();
			a.moreMenu.dismiss();
		}
		assertEquals(1, shadowOf(a.getApplication()).getReceiversForIntent(new Intent("com.kc_startplugin")).size());
		screen.pause().stop().destroy();
		assertEquals(0, shadowOf(a.getApplication()).getReceiversForIntent(new Intent("com.kc_startplugin")).size());
	}

	@Test
	public void htmlTabLoadsTheMallPage() throws Exception {
		MainActivity a = start();
		a.findViewById(R.id.text_contact).performClick();
		a.findViewById(R.id.text_index).performClick();
		// After the tab switch a spinner dialog shows until both the progress reaches 100 and the
		// page has finished loading.
		idle(300);
		Dialog spinner = ShadowDialog.getLatestDialog();
		assertTrue(spinner.isShowing());
		WebView web = KcCopyHtmlFrame.getWebView((KcCopyHtmlFrame) a.htmlFragment);
		ShadowWebView page = shadowOf(web);
		assertEquals(a.getString(R.string.mall_connection), page.getLastLoadedUrl());
		assertFalse(web.getSettings().getSavePassword() || web.getSettings().getSaveFormData()); // the page's forms keep nothing
		page.getWebChromeClient().onProgressChanged(web, 100);
		page.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl());
		assertFalse(spinner.isShowing());
		// a page already loaded shows no spinner when the tab comes back
		a.findViewById(R.id.text_calllog).performClick();
		a.findViewById(R.id.text_index).performClick();
		idle(100);
		// The latest dialog is still the old spinner, so no new one opened when the tab came back.
		assertEquals(spinner, ShadowDialog.getLatestDialog());
		// The web client takes over the in-app link, returns true and opens settings; a download
		// becomes a view intent for the file's url.
		assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web, SETTINGS_LINK));
		assertEquals(KcSettingActivity.class.getName(), started(a));
		page.getDownloadListener().onDownloadStart("http://example.com/a.apk", "", "", "", 1);
		assertEquals("http://example.com/a.apk", nextStarted(a).getDataString());
	}

	@Test
	public void backKeyClosesTheApp() throws Exception {
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = screen.get();
		idle(300);
		// At the top level, Back finishes the activity; destroy then ends the screen's lifecycle.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
		screen.pause().stop().destroy();
	}
}
