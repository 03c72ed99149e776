/*
 * Drives CallHelper.dialNumber from a bare Activity, then reads back the next started intent and
 * the latest dialog, so each test asserts which screen a call opens and with which extras. login,
 * nextStarted, toast, idle and app come from AppTestBase. The tests that set JKEY_FIRST_START get
 * no first-call notice. userDialValue selects the mode: 1 asks with a chooser and 2 picks by
 * network type.
 */
package com.gl.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cz.yuebo99.R;
import com.gl.softphone.IncallActivity;
import com.quadalor.AppTestBase;
import com.quadalor.activity.callBack.KcCallScreenActivity;
import com.quadalor.activity.frame.MainActivity;
import com.quadalor.base.KcUserConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** How a call goes (checks, first-call notice, the chooser, the userDialValue mode). */
public class CallHelperTest extends AppTestBase {

	/** Sets the active network: TYPE_WIFI (named "WIFI" as on a phone), TYPE_MOBILE, or none for -1. */
	static void network(int type) {
		// A negative type leaves no active network at all; otherwise ShadowNetworkInfo builds a
		// connected info of that type.
		NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
		if (type == ConnectivityManager.TYPE_WIFI) {
			// Only the type number is passed to newInstance, so the type name a phone reports for
			// Wi-Fi is set by reflection.
			ReflectionHelpers.setField(info, "mTypeName", "WIFI");
		}
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
	}

	private Activity dial(String number) {
		Activity a = Robolectric.setupActivity(Activity.class);
		CallHelper.dialNumber("张三", number, "北京", a);
		return a;
	}

	private static String started(Activity a, String extra) {
		Intent i = nextStarted(a);
		// Joins the started class name and one extra with a colon, or gives null when nothing was
		// started, so a single assertEquals checks both.
		return i == null ? null : i.getComponent().getClassName() + ":" + i.getStringExtra(extra);
	}

	@Test
	public void dialPadCallOpensTheCallbackScreen() throws Exception {
		login("13800138000", "123456");
		KcUserConfig.setData(app, KcUserConfig.JKEY_FIRST_START, true);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Gives MainActivity's startup posts 300 ms to run before the dial pad is used.
		idle(300);
		((EditText) main.findViewById(R.id.PhoneNumberView)).setText("13912345678");
		main.findViewById(R.id.CallButton).performClick();
		Intent i;
		// Consumes any other started intents until the callback screen's; if none arrives, i is
		// null at the assert.
		while ((i = nextStarted(main)) != null && !i.getComponent().getClassName().equals(KcCallScreenActivity.class.getName())) {
		}
		assertEquals("13912345678", i.getStringExtra("called_num"));
	}

	@Test
	public void modeChoice() throws Exception {
		login("13800138000", "123456");
		KcUserConfig.setData(app, KcUserConfig.JKEY_FIRST_START, true);
		KcUserConfig.setData(app, "userDialValue", "1");
		Activity a = dial("139-1234 5678");
		Dialog chooser = ShadowDialog.getLatestDialog();
		// In mode 1 the chooser's second button makes the direct call, which opens IncallActivity
		// with the dash and space stripped from the number; the first button leads to the callback
		// screen.
		assertEquals("直拨", ((TextView) chooser.findViewById(R.id.alert_dialog_btn_2)).getText().toString());
		chooser.findViewById(R.id.alert_dialog_btn_2).performClick();
		assertEquals(IncallActivity.class.getName() + ":13912345678", started(a, "called_num"));
		ShadowDialog.reset();
		a = dial("13912345678");
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_btn_1).performClick();
		assertEquals(KcCallScreenActivity.class.getName() + ":13912345678", started(a, "called_num"));

		// Mode 2 chooses without a dialog: Wi-Fi makes a direct call and passes the location as
		// local_name, and mobile data makes a callback and passes the contact name as called_name.
		KcUserConfig.setData(app, "userDialValue", "2");
		network(ConnectivityManager.TYPE_WIFI);
		assertEquals(IncallActivity.class.getName() + ":北京", started(dial("13912345678"), "local_name"));
		network(ConnectivityManager.TYPE_MOBILE);
		assertEquals(KcCallScreenActivity.class.getName() + ":张三", started(dial("13912345678"), "called_name"));
	}

	@Test
	public void numberNetworkAndAccountChecks() throws Exception {
		login("13800138000", "123456");
		KcUserConfig.setData(app, KcUserConfig.JKEY_FIRST_START, true);
		String invalid = app.getString(R.string.invalide_phone);
		// Numbers starting 400 or 800 and a four-digit number are rejected with the invalid-number
		// toast and start nothing.
		for (String n : new String[] { "4001234567", "8001234567", "1234" }) {
			assertNull(started(dial(n), "called_num"));
			assertEquals(n, invalid, toast());
		}
		// With no network the call stops at a dialog whose message begins with a fixed network
		// text; after that, an empty PREFS_ID_OF_KC counts as logged out and gives the login
		// prompt.
		network(-1);
		dial("13912345678");
		assertTrue(message().startsWith("当前网络不支持"));
		network(ConnectivityManager.TYPE_MOBILE);
		KcUserConfig.setData(app, "PREFS_ID_OF_KC", "");
		assertNull(started(dial("13912345678"), "called_num"));
		assertEquals(app.getString(R.string.dial_layout_login_prompt), message());
	}

	@Test
	public void firstCallNoticeShowsThreeTimes() throws Exception {
		login("13800138000", "123456");
		// Without JKEY_FIRST_START the notice comes before each of the first three calls and holds
		// the call until its positive button is pressed; the fourth call goes straight through
		// with no dialog.
		for (int n = 0; n < 3; n++) {
			ShadowDialog.reset();
			Activity a = dial("13912345678");
			assertEquals(app.getString(R.string.call_dialog_message_info_1), message());
			assertNull(started(a, "called_num"));
			ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
			assertEquals(KcCallScreenActivity.class.getName() + ":13912345678", started(a, "called_num"));
		}
		ShadowDialog.reset();
		assertEquals(KcCallScreenActivity.class.getName() + ":13912345678", started(dial("13912345678"), "called_num"));
		assertNull(ShadowDialog.getLatestDialog());

		KcUserConfig.setData(app, "JKey_FIRST_CALLBACK", 0); // "don't show again" ends the prompts at once
		// The reset brings the notice back for this call, and checking img_show_check before
		// confirming suppresses it for the next one.
		dial("13912345678");
		((android.widget.CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.img_show_check)).setChecked(true);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		ShadowDialog.reset();
		dial("13912345678");
		assertNull(ShadowDialog.getLatestDialog());
	}

	/**
	 * Text of the message view in the most recent dialog; it throws if no dialog has been shown.
	 */
	private static String message() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
	}
}
