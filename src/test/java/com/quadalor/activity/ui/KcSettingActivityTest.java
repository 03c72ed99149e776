/*
 * Covers the settings hub, the update check reached from both Settings and About, and About's
 * website and hotline actions. Settings and switch states are read back from KcUserConfig, and
 * upgrade data stored there is what both screens' checks find. Dialog buttons are pressed through
 * ShadowDialog's latest dialog, and screens started after a reply or a download are collected with
 * awaitStarted rather than nextStarted.
 */
package com.quadalor.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.cz.yuebo99.R;
import com.gl.app.HorizontalProgressDialog;
import com.gl.app.PasswordCipher;
import com.quadalor.AppTestBase;
import com.quadalor.activity.frame.MainActivity;
import com.quadalor.base.KcUserConfig;
import com.quadalor.server.KcAgwServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The settings hub, the update check (Settings and About), About's website and hotline. */
public class KcSettingActivityTest extends AppTestBase {

	private static KcSettingActivity settings() {
		return Robolectric.buildActivity(KcSettingActivity.class).setup().get();
	}

	@Test
	public void rowsOpenTheirScreensAndSwitchesKeepTheirState() {
		login("13800138000", "123456");
		KcSettingActivity a = settings();
		assertEquals(View.VISIBLE, a.findViewById(R.id.setting_exit_btn).getVisibility());
		// rows and screens are parallel arrays: the row at each index must start the screen at the
		// same index.
		int[] rows = { R.id.relative_update_pwd, R.id.relative_change_p, R.id.relative_call_set, R.id.set_call_display,
				R.id.relative_defaut_dial, R.id.relative_contact_store, R.id.relative_app_about };
		Class[] screens = { KcUpdatePwdActivity.class, KcbindChangeActivity.class, KcDialSettingActivity.class,
				KcCallDisplayActivity.class, KcCanclDefDialActivity.class, KcContactBackUpActivity.class, KcAboutActivity.class };
		for (int i = 0; i < rows.length; i++) {
			click(a, rows[i]);
			assertEquals(screens[i].getName(), nextStarted(a).getComponent().getClassName());
		}
		// After one tap each, keypad tone reads true and auto-answer reads false. The opposite
		// defaults passed to the reads mean a missing key would fail the check.
		click(a, R.id.set_keypad_tone_id);
		click(a, R.id.image_call_auto);
		assertTrue(KcUserConfig.getDataBoolean(app, KcUserConfig.JKEY_SETTING_KEYPAD_TONE, false));
		assertFalse(KcUserConfig.getDataBoolean(app, KcUserConfig.JKEY_SETTING_AUTO_ANSWER, true));

		// without an account: no exit button, and the bound phone asks for a login first
		KcUserConfig.setData(app, "PREFS_ID_OF_KC", "");
		a = settings();
		assertEquals(View.GONE, a.findViewById(R.id.setting_exit_btn).getVisibility());
		click(a, R.id.relative_change_p);
		assertNull(nextStarted(a));
		assertEquals(a.getString(R.string.login_bind_prompt), dialogMessage());
	}

	@Test
	public void updateCheckDownloadsTheStoredUpgrade() throws Exception {
		KcSettingActivity a = settings();
		click(a, R.id.relative_app_update);
		// One second of main-looper time runs so that the check's toast or dialog is shown before
		// it is read.
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertEquals("您的99悦拨版本已是最新版本，无需升级！", toast());

		// With an upgrade address and notes stored, both About and Settings show the notes in a
		// dialog instead of the up-to-date toast.
		KcUserConfig.setData(app, "JKey_UpgradeUrl", KcAgwServer.host() + "/apk/new.apk");
		KcUserConfig.setData(app, "JKey_UpgradeInfo", "修复问题");
		KcAboutActivity about = Robolectric.buildActivity(KcAboutActivity.class).setup().get();
		click(about, R.id.check_upgrade);
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertEquals("修复问题", dialogMessage());
		click(a, R.id.relative_app_update);
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertEquals("修复问题", dialogMessage());
		// Pressing the negative button downloads the stored file and then starts an install intent
		// for it, which awaitStarted waits for.
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		Intent install = awaitStarted(a);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith("new.apk"));
		// The download's HorizontalProgressDialog is left as the latest dialog and ends up
		// dismissed.
		idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertTrue(ShadowDialog.getLatestDialog() instanceof HorizontalProgressDialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aboutOpensTheWebsiteAndCallsTheHotline() throws Exception {
		KcAboutActivity a = Robolectric.buildActivity(KcAboutActivity.class).setup().get();
		assertEquals("版本号：1.0.0", text(a, R.id.version_info_textview));
		click(a, R.id.kf_mobile_layout);
		// Without a login, the hotline row starts the phone's dialer directly, with no choice
		// dialog.
		Intent dial = nextStarted(a);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());

		// with an account in credit: a choice of the phone's dialer or a call by the app
		login("13800138000", "123456");
		// A stored balance and service number make the hotline row offer a dialog instead of
		// dialing directly.
		KcUserConfig.setData(app, "BASICBALANCE", "1.00");
		KcUserConfig.setData(app, "service_phone", "4001234567");
		KcAboutActivity about = Robolectric.buildActivity(KcAboutActivity.class).setup().get();
		click(about, R.id.about_website);
		// the account and password go in the page's POST body, not in its URL
		Intent website = nextStarted(about);
		assertTrue(website.getStringExtra("url").endsWith("/wap/index.php"));
		// postData must be the account id and the password passed through PasswordCipher.encrypt,
		// joined as form fields.
		assertEquals("userDto.account=" + KcUserConfig.getDataString(app, "PREFS_ID_OF_KC") + "&userDto.password="
				+ PasswordCipher.encrypt("123456"), website.getStringExtra("postData"));
		// Built from that intent, the web page has no URL recorded as loaded.
		assertNull(shadowOf((WebView) Robolectric.buildActivity(KcHtmlActivity.class, website).setup().get()
				.findViewById(R.id.webview)).getLastLoadedUrl());
		click(about, R.id.kf_mobile_layout);
		// The negative button dials the service number with the phone's dialer. The positive
		// button closes About and starts an in-app call whose called_num is that number.
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		assertEquals("tel:4001234567", nextStarted(about).getDataString());
		click(about, R.id.kf_mobile_layout);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertTrue(about.isFinishing());
		assertEquals("4001234567", awaitStarted(about).getStringExtra("called_num"));
		MainActivity.sVisible = true; // ends the app's wait for the main screen within this test
		// The test ends only after the app has cleared sVisible again.
		idleUntil(() -> !MainActivity.sVisible);
	}
}
