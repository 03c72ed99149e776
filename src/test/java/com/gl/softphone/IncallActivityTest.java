/*
 * Runs IncallActivity against the test server and its VoIP engine, with JKEY_DRIECTCALLADDRANDPORT
 * set before each call. A test either sets the activity up fully, so the call registers and is
 * answered, or only creates it and feeds engine events in by hand through callBack, callState and
 * logBack. Afterwards it checks the screen's texts, the audio and tone state, the ongoing-call
 * notification and the row written to the phonecallhistory provider.
 */
package com.gl.softphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.cz.yuebo99.R;
import com.gl.app.AppConfig;
import com.quadalor.AppTestBase;
import com.quadalor.SplashActivity;
import com.quadalor.server.KcAgwServer;
import com.quadalor.service.KcCoreService;
import com.quadalor.base.KcUserConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToneGenerator;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A direct VoIP call through the engine stand-in: registration, answer, controls, hang-up, call log. */
public class IncallActivityTest extends AppTestBase {

	private Intent call() {
		// Two comma-separated servers; directCallRegistersAnswersAndHangsUp checks through
		// screen.ip that the first one is used.
		KcUserConfig.setData(app, "JKEY_DRIECTCALLADDRANDPORT", "127.0.0.1:5061, 127.0.0.1:5062");
		return new Intent(app, IncallActivity.class).putExtra("called_num", "13912345678").putExtra("called_name", "张三")
				.putExtra("local_name", "北京");
	}

	private String rows() {
		// Reads every call-log row as name|number|location|duration-is-mm:ss|type, so the whole
		// log is compared in one assertEquals.
		Cursor c = app.getContentResolver().query(Uri.parse("content://" + AppConfig.providerAuthority + "/phonecallhistory"),
				new String[] { "callname", "callnumber", "calllocal", "calltimelength", "calltype" }, null, null, null);
		StringBuilder sb = new StringBuilder();
		while (c.moveToNext()) {
			sb.append(c.getString(0)).append('|').append(c.getString(1)).append('|').append(c.getString(2)).append('|')
					.append(c.getString(3).matches("\\d\\d:\\d\\d")).append('|').append(c.getString(4)).append(';');
		}
		c.close();
		return sb.toString();
	}

	@Test
	public void directCallRegistersAnswersAndHangsUp() throws Exception {
		login("13800138000", "123456");
		IncallActivity screen = Robolectric.buildActivity(IncallActivity.class, call()).setup().get();
		// 1.2 s lets registration and the answer finish, so the state text is a running timer such
		// as 00:01.
		idle(1200);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("127.0.0.1:5061", screen.ip);
		assertEquals("张三", text(screen, R.id.txt_call_name));
		assertTrue(text(screen, R.id.txt_call_state).matches("00:0\\d"));
		// Notification 1's content intent must carry the number back, and reopening the screen
		// from it shows the same contact.
		Intent back = shadowOf(shadowOf(nm).getNotification(1).contentIntent).getSavedIntent();
		assertEquals("13912345678", back.getStringExtra("called_num"));
		assertEquals("张三", text(Robolectric.buildActivity(IncallActivity.class, back).setup().get(), R.id.txt_call_name));

		// Mute swaps the button's drawable, hands-free turns the speaker on, and the keypad button
		// shows the bottom keyboard.
		screen.findViewById(R.id.kc_callphone_void_btn).performClick();
		assertEquals(R.drawable.kc_callphone_voice_click, shadowOf(screen.findViewById(R.id.kc_callphone_void_btn).getBackground()).getCreatedFromResId());
		screen.findViewById(R.id.kc_callphone_hf_btn).performClick();
		assertTrue(((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());
		screen.findViewById(R.id.kc_callphone_keyboard_btn).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_bottom_keyborad).getVisibility());
		List<Integer> tones = new ArrayList<Integer>();
		for (int key : new int[] { R.id.DigitFiveButton, R.id.DigitZeroButton, R.id.StarButton, R.id.JinHaoButton }) {
			screen.findViewById(key).performClick();
			idle(100);
		}
		for (ShadowToneGenerator.Tone tone : ShadowToneGenerator.getPlayedTones()) {
			// Keeps only tones of 100 ms, the length the keypad presses are expected to play.
			if (tone.duration().toMillis() == 100) {
				tones.add(tone.type());
			}
		}
		assertEquals("50*#", text(screen, R.id.txt_call_edit));
		// Sorted, so only which tones played is compared, not their order.
		Collections.sort(tones);
		assertEquals("[0, 5, 10, 11]", tones.toString()); // TONE_DTMF_0, _5, _S, _P

		screen.findViewById(R.id.btn_end_call).performClick();
		// The state text changes at once on hang-up; finishing needs up to 2 s more of looper
		// time, after which the speaker is off and one row of type 2 with an mm:ss duration is
		// logged.
		assertEquals(app.getString(R.string.incall_0), text(screen, R.id.txt_call_state));
		idle(500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertTrue(screen.isFinishing());
		assertFalse(((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());
		assertEquals("张三|13912345678|北京|true|2;", rows());
	}

	@Test
	public void backOnTheCallScreenTheProximitySensorIsOnAgain() throws Exception {
		login("13800138000", "123456");
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
		IncallActivity screen = Robolectric.buildActivity(IncallActivity.class, call()).setup().pause().stop().restart().start()
				.resume().get();
		// Counted before hang-up, so it reflects the listener registered again after pause, stop,
		// restart and resume: exactly one, with no duplicate.
		int listening = shadowOf(sensors).getListeners().size();
		screen.findViewById(R.id.btn_end_call).performClick();
		assertEquals(1, listening);
	}

	@Test
	public void afterAStartAnEngineErrorIsReported() throws Exception {
		login("13800138000", "123456");
		// The splash start and the core service make the app fetch reportcontrol.action; the flag
		// reading "0" afterwards is the state in which the engine error below is expected in the
		// statistic/report list.
		Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
		Robolectric.buildService(KcCoreService.class).create();
		request("reportcontrol.action");
		assertEquals("0", KcUserConfig.getDataString(app, KcUserConfig.JKEY_REPORT_CONFIGFLAG));
		IncallActivity screen = Robolectric.buildActivity(IncallActivity.class, call()).create().get();
		// A level-4 log line and a call ending with code 503 must both reach the report, as
		// softphone_error and the call id.
		screen.logBack("call-1", "proxy answered 503", 4);
		screen.callState(3, 0, "", 503);
		idle(300);
		KcAgwServer.Request report = request("statistic/report");
		assertTrue(report.params.get("list").contains("softphone_error"));
		assertTrue(report.params.get("list").contains("call-1"));
	}

	@Test
	public void engineEventsEndTheCall() throws Exception {
		login("13800138000", "123456");
		// create() leaves the engine's answers queued, so these events come before the call is answered
		IncallActivity screen = Robolectric.buildActivity(IncallActivity.class, call()).create().get();
		// callBack(5, 1) before the answer ends the call with incall_1 and still logs the row;
		// callState with reason 486 shows incall_486 and finishes the screen within 2 s.
		screen.callBack(5, 1, "");
		idle(300);
		assertEquals(app.getString(R.string.incall_1), text(screen, R.id.txt_call_state));
		assertEquals("张三|13912345678|北京|true|2;", rows());

		screen = Robolectric.buildActivity(IncallActivity.class, call()).create().get();
		screen.callState(3, 0, "", 486);
		idle(300);
		assertEquals(app.getString(R.string.incall_486), text(screen, R.id.txt_call_state));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertTrue(screen.isFinishing());
	}
}
