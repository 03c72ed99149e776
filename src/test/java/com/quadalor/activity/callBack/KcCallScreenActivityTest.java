/*
 * Runs a callback call end to end. CallHelper.dialCall starts the call screen, which sends the
 * call request to the server's call path. The tests check the callee sent, the screen's text, the
 * call-history row, and how the screen reacts to failed replies. After a good reply, a ringing
 * incoming call closes the screen on pause, and 2.6 s later a headset-hook key is dispatched to
 * answer the callback.
 */
package com.quadalor.activity.callBack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;

import com.cz.yuebo99.R;
import com.gl.app.AppConfig;
import com.gl.app.CallHelper;
import com.quadalor.AppTestBase;
import com.quadalor.server.KcAgwServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The callback call, from CallHelper's start to the server's call and the answered callback. */
public class KcCallScreenActivityTest extends AppTestBase {

	/**
	 * Kept so a test can drive the screen's lifecycle, as the first test does with pause.
	 */
	private ActivityController<KcCallScreenActivity> controller;

	private KcCallScreenActivity open(String number, String local) throws Exception {
		// Warm-up: a first screen loads slowly here, and the waiter asks for the call within 2 s.
		Robolectric.buildActivity(KcCallScreenActivity.class, new Intent().putExtra("called_num", "1").putExtra("local_name", "-")).setup().destroy();
		Activity caller = Robolectric.setupActivity(Activity.class);
		CallHelper.dialCall("张三", number, local, caller);
		// Robolectric does not launch the intent dialCall starts, so it is taken here and given to
		// a controller.
		Intent started = nextStarted(caller);
		controller = Robolectric.buildActivity(KcCallScreenActivity.class, started).setup();
		KcCallScreenActivity screen = controller.get();
		idle(1000); // the waiter sees the screen and sends the broadcast that asks for the call
		return screen;
	}

	@Test
	public void callbackCallReachesTheServerAndIsAnswered() throws Exception {
		KcAgwServer.Account account = login("13800138000", "123456");
		KcCallScreenActivity screen = open("139-1234-5678", "北京");
		KcAgwServer.Request call = request("call");
		assertTrue(call.signOk);
		// The dashes are stripped, so the server sees 11 digits.
		assertEquals("13912345678", call.data.get("callee"));
		assertTrue(account.calls.contains("13912345678"));
		assertEquals(app.getString(R.string.callrequestok) + "13800138000", text(screen, R.id.calling_text));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.calling_text2).getVisibility());
		// The app's own provider records the call; its first row must hold the name, the
		// digits-only number and type 2.
		Cursor c = app.getContentResolver().query(Uri.parse("content://" + AppConfig.providerAuthority + "/phonecallhistory"),
				new String[] { "callname", "callnumber", "calltype" }, null, null, null);
		assertTrue(c.moveToFirst());
		assertEquals("张三|13912345678|2", c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2));
		c.close();

		// The ringing state is set first, so the pause that follows sees an incoming call.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING, "02160000000");
		controller.pause(); // the ringing call's screen comes up and this one closes
		assertTrue(screen.isFinishing());
		// Advances the looper clock 2.6 s, so the delayed answer runs; the first media key
		// dispatched must be the headset hook.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(KeyEvent.KEYCODE_HEADSETHOOK, shadowOf(audio).getDispatchedMediaKeyEvents().get(0).getKeyCode());
	}

	@Test
	public void callLogRowKeepsTheLocationFoundForTheNumber() throws Exception {
		login("13800138000", "123456");
		// With an empty local name the screen finds the location from the number, and the same
		// location must reach the call-history row.
		KcCallScreenActivity screen = open("020-87654321", "");
		request("call");
		assertEquals("广州", text(screen, R.id.calling_local));
		Cursor c = app.getContentResolver().query(Uri.parse("content://" + AppConfig.providerAuthority + "/phonecallhistory"),
				new String[] { "calllocal" }, null, null, null);
		assertTrue(c.moveToFirst());
		assertEquals("广州", c.getString(0));
		c.close();
	}

	@Test
	public void failedRequestsShowTheReason() throws Exception {
		KcAgwServer.Account account = login("13800138000", "123456");
		// With an empty bound phone the first request fails, and both the toast and the calling
		// text must show why.
		account.boundPhone = "";
		KcCallScreenActivity screen = open("13912345678", "北京");
		request("call");
		assertEquals("需要绑定手机才能使用！", toast());
		assertEquals("请先绑定手机号码", text(screen, R.id.calling_text));
		// Each pair holds a reply and the text it must leave: a given reason is shown as is, and
		// an empty object falls back to the app's server-error text.
		String[][] replies = { { "{\"result\":\"1\",\"reason\":\"余额不足\"}", "余额不足" },
				{ "{}", app.getString(R.string.servicer_wrong) } };
		for (String[] reply : replies) {
			// Counting the requests before the broadcast lets the loop wait for exactly one new
			// request; this loop has no time limit.
			int sent = KcAgwServer.requests().size();
			KcAgwServer.setReply("call", reply[0]);
			app.sendBroadcast(new Intent(AppConfig.dialCallReceiverAction));
			while (KcAgwServer.requests().size() == sent) {
				idle(50);
			}
			idle(300);
			assertEquals(reply[1], text(screen, R.id.calling_text));
		}
		// Result 44 must make the screen close itself.
		KcAgwServer.setReply("call", "{\"result\":\"44\"}");
		app.sendBroadcast(new Intent(AppConfig.dialCallReceiverAction));
		request("call");
		idle(300);
		assertTrue(screen.isFinishing());
	}
}
