/*
 * Launches SplashActivity under Robolectric and reads which activity it started, to check routing.
 * With no account the app goes to the welcome pages, with the logout flag to login, and with a
 * stored account to the main screen after the splash delay. startupWork checks that an account's
 * start sends the config and contacts requests, records the version and install date, requests a
 * shortcut and starts the call-log service. The logout test ends where the first one began, on the
 * login route.
 */
package com.quadalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.cz.yuebo99.R;
import com.gl.app.CustomDialog;
import com.quadalor.activity.frame.MainActivity;
import com.quadalor.activity.sildingscreen.KcWelcomeNewLoginActivity;
import com.quadalor.activity.sildingscreen.KcWelcomeNewMainActivity;
import com.quadalor.activity.ui.KcSettingActivity;
import com.quadalor.base.KcUserConfig;
import com.quadalor.server.KcAgwServer;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/** The launcher start: routing, the startup work, and the logout that leads back to the login page. */
public class SplashActivityTest extends AppTestBase {

	private static Intent launcher() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
	}

	private static String startsFrom(Intent intent) {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
		// The intent is taken right after setup, so the routes without an account must start their
		// activity at once, without idling.
		return nextStarted(splash).getComponent().getClassName();
	}

	@org.junit.Test
	public void routesByAccount() {
		assertEquals(KcWelcomeNewMainActivity.class.getName(), startsFrom(launcher()));
		KcUserConfig.setData(app, KcUserConfig.JKEY_ISLOGOUTBUTTON, true);
		assertEquals(KcWelcomeNewLoginActivity.class.getName(), startsFrom(launcher()));

		login("13800138000", "123456");
		// The number is URL-encoded (%2B is a plus, %20 a space), and the main screen must receive
		// it as the bare 11 digits.
		Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:%2B86138%200013%208000"));
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, dial).setup().get();
		assertNotNull(splash.findViewById(R.id.splash_screen_iv));
		// Advances the main looper's clock 1.9 s, so the delayed start of the main screen runs.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		Intent main = nextStarted(splash);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("13800138000", main.getStringExtra("systemCallNumber"));
		assertTrue(splash.isFinishing());
	}

	@org.junit.Test
	public void startupWork() throws Exception {
		login("13800138000", "123456");
		Robolectric.buildActivity(SplashActivity.class, launcher()).setup();
		for (String path : new String[] { "config/update", "config/app", "config/more", "config/goods",
				"config/ad_conf", "contacts/info" }) {
			// signOk tells whether the server accepted each request's signature; each path gets
			// its own wait of up to 15 s.
			assertTrue(path, KcAgwServer.await(path, 15000).signOk);
		}
		long end = System.currentTimeMillis() + 15000;
		// ShortCut reads true, its default, until the app makes the shortcut, so its change to
		// false marks the end of the startup work.
		while (KcUserConfig.getDataBoolean(app, "ShortCut", true) && System.currentTimeMillis() < end) {
			idle(50);
		}
		assertEquals("1.0.0", KcUserConfig.getDataString(app, "DfineV"));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), KcUserConfig.getDataString(app, "InstallTime"));
		Intent shortcut = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).findFirst().get();
		assertEquals(app.getString(R.string.app_name), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		java.util.List<String> services = new java.util.ArrayList<String>();
		// getNextStartedService removes one intent per call, so the loop drains every service
		// start and keeps each one's action extra.
		for (Intent i; (i = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			services.add(i.getStringExtra("action"));
		}
		assertTrue(services.toString(), services.contains("com.kc.logic.loadcalllog"));
	}

	@org.junit.Test
	public void logoutLeadsToTheLoginPage() {
		login("13800138000", "123456");
		KcSettingActivity setting = Robolectric.buildActivity(KcSettingActivity.class).setup().get();
		setting.findViewById(R.id.setting_exit_btn).performClick();
		((CustomDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.positiveButton).performClick();
		assertEquals(KcWelcomeNewLoginActivity.class.getName(), nextStarted(setting).getComponent().getClassName());
		// Logout removed the stored account, so the next launcher start must route to login.
		assertFalse(KcUserConfig.checkHasAccount(app));
		assertEquals(KcWelcomeNewLoginActivity.class.getName(), startsFrom(launcher()));
	}
}
