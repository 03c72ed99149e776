/*
 * Covers the app as the phone dialer. The first test registers SplashActivity as the preferred
 * tel: ACTION_DIAL handler. It then opens KcCanclDefDialActivity from the settings' default-dial
 * row, and that screen's cancel button removes the registration. The second test shows that tel:
 * intents resolve to SplashActivity. The splash passes the number to MainActivity as
 * systemCallNumber, and MainActivity shows it on the dial pad.
 */
package com.quadalor.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import com.cz.yuebo99.R;
import com.quadalor.AppTestBase;
import com.quadalor.SplashActivity;
import com.quadalor.activity.frame.MainActivity;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;

/** The app as the dialer (tel: to the dial pad) and clearing it as the default from the settings. */
public class KcCanclDefDialActivityTest extends AppTestBase {

	@org.junit.Test
	public void clearsTheDefaultDialer() throws Exception {
		PackageManager pm = app.getPackageManager();
		IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
		dial.addDataScheme("tel");
		ComponentName splash = new ComponentName(app, SplashActivity.class);
		// The count of 1 right after this call confirms the preferred handler exists before the
		// screen is asked to clear it.
		pm.addPreferredActivity(dial, IntentFilter.MATCH_CATEGORY_SCHEME, new ComponentName[] { splash }, splash);
		assertEquals(1, pm.getPreferredActivities(new ArrayList<IntentFilter>(), new ArrayList<ComponentName>(), app.getPackageName()));
		KcSettingActivity settings = Robolectric.setupActivity(KcSettingActivity.class);
		settings.findViewById(R.id.relative_defaut_dial).performClick();
		KcCanclDefDialActivity screen = Robolectric.buildActivity(KcCanclDefDialActivity.class, nextStarted(settings)).setup().get();
		screen.findViewById(R.id.btn_cancle).performClick();
		assertEquals(app.getString(R.string.def_call_clean_suc_str), toast());
		// A count of 0 shows that the button removed this package's preferred activity.
		assertEquals(0, pm.getPreferredActivities(new ArrayList<IntentFilter>(), new ArrayList<ComponentName>(), app.getPackageName()));
	}

	@org.junit.Test
	public void telIntentReachesTheDialPad() throws Exception {
		login("13800138000", "123456");
		Intent nextStartedIntent = null;
		// Each pair is a tel URI and the number expected in systemCallNumber. The second pair puts
		// a percent-encoded +86 prefix and space before the number, and it must reduce to the same
		// 11 digits.
		String[][] uris = { { "tel:13912345678", "13912345678" }, { "tel:%2B86%2013912345678", "13912345678" } };
		for (String[] uri : uris) {
			Intent tel = new Intent(Intent.ACTION_DIAL, Uri.parse(uri[0]));
			assertEquals(SplashActivity.class.getName(), app.getPackageManager().resolveActivity(tel, 0).activityInfo.name);
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tel).setup().get();
			// Advances the main looper by 2000 ms, so anything the splash posted with a delay runs
			// before the started intent is read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
			Intent main = nextStartedIntent = nextStarted(splash);
			assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
			assertEquals(uri[1], main.getStringExtra("systemCallNumber"));
			assertTrue(splash.isFinishing());
		}
		// Only the last case's intent is kept. Both cases expect the same number, so MainActivity
		// shows 13912345678 either way.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStartedIntent).setup().get();
		assertEquals("13912345678", text(main, R.id.PhoneNumberView));
	}
}
