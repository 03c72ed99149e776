/*
 * Base for the main-screen tests: before each test it installs a fresh fake address book and
 * resets the dial pad's static state. It also writes call records into the app's call-history
 * provider, starts MainActivity and waits until its call-log adapter exists. The remaining helpers
 * read views from the lists, the pad and popups. loadCallLogs must follow start(), since it runs
 * the service starts that the screen queued.
 */
package com.quadalor.activity.frame;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;

import com.cz.yuebo99.R;
import com.gl.app.ContactConstants;
import com.quadalor.AppTestBase;
import com.quadalor.FakeContactsProvider;
import com.quadalor.service.KcCoreService;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Starts the main screen as the app does, with an address book and the app's call records (tag t4). */
public abstract class MainScreenBase extends AppTestBase {

	/**
	 * The app's own call-history provider; tests both write to it and query it.
	 */
	static final Uri CALLS = Uri.parse("content://com.cz.yuebo99.provider.customprovider/phonecallhistory");

	FakeContactsProvider book;

	@Before
	public void cleanScreen() {
		// ContactConstants keeps static state that outlives a test, so matches and the typed
		// number are reset so that nothing leaks into the next test.
		book = FakeContactsProvider.install();
		ContactConstants.matchedContacts.clear();
		ContactConstants.dialNumber = "";
	}

	/**
	 * Writes one full record. Only name, number, type and time vary; money, duration and the
	 * direct flag are fixed.
	 */
	void callRecord(String name, String number, String type, long timestamp) {
		ContentValues v = new ContentValues();
		v.put("calltimestamp", timestamp);
		v.put("callname", name);
		v.put("callnumber", number);
		v.put("calltype", type);
		v.put("callmoney", "0");
		v.put("calltimelength", "60");
		v.put("directCall", 0);
		app.getContentResolver().insert(CALLS, v);
	}

	MainActivity start(Intent intent) throws InterruptedException {
		MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// setup() runs the activity through resume, but the call-log adapter is attached
		// asynchronously; waiting for it makes callCount and row usable.
		idleUntil(() -> ((ListView) a.findViewById(R.id.calllog_list)).getAdapter() != null);
		return a;
	}

	MainActivity start() throws InterruptedException {
		return start(new Intent(app, MainActivity.class));
	}

	/** Runs the call-log load the screen asked KcCoreService for, until the list shows rows. */
	static void loadCallLogs(MainActivity a, int rows) throws InterruptedException {
		Intent service;
		// Drains every queued service start. Only loadcalllog actions are run, by creating the
		// service and delivering the intent; the rest are dropped.
		while ((service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if ("com.kc.logic.loadcalllog".equals(service.getStringExtra("action"))) {
				Robolectric.buildService(KcCoreService.class, service).create().startCommand(0, 1);
			}
		}
		idleUntil(() -> callCount(a) == rows);
		// After the count matches, the looper runs a further 200 ms so that posted work can
		// finish.
		idle(200);
	}

	static int callCount(MainActivity a) {
		return ((ListView) a.findViewById(R.id.calllog_list)).getAdapter().getCount();
	}

	/** Lets the main looper's clock run on, so messages sent with a delay arrive. */
	static void later(long millis) {
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	static KcDialFrame dial(MainActivity a) {
		return (KcDialFrame) a.dialFragment;
	}

	/** Presses the dial pad's keys for the given digits. */
	static void type(MainActivity a, String digits) {
		int[] keys = { R.id.DigitZeroButton, R.id.DigitOneButton, R.id.DigitTwoButton, R.id.DigitThreeButton,
				R.id.DigitFourButton, R.id.DigitFiveButton, R.id.DigitSixButton, R.id.DigitSevenButton,
				R.id.DigitEightButton, R.id.DigitNineButton };
		for (char c : digits.toCharArray()) {
			// '*' and '#' map to the star and JinHao keys, and digits index keys by c - '0', so
			// '9' presses keys[9]; any other character runs past the array.
			a.findViewById(c == '*' ? R.id.StarButton : c == '#' ? R.id.JinHaoButton : keys[c - '0']).performClick();
		}
	}

	static String number(MainActivity a) {
		return text(a, R.id.PhoneNumberView);
	}

	/** The row view the list's adapter gives for position. */
	static View row(MainActivity a, int listId, int position) {
		ListView list = (ListView) a.findViewById(listId);
		// A null convertView makes the adapter build a fresh row, so rows that were never laid out
		// can still be inspected.
		return list.getAdapter().getView(position, null, list);
	}

	/** A view with this id in a shown popup window or dialog, or null. */
	static View shown(int id) {
		// Searches every window root, which covers popups and dialogs, and returns the first shown
		// view with this id.
		WindowManagerGlobal g = WindowManagerGlobal.getInstance();
		for (String name : g.getViewRootNames()) {
			View v = g.getRootView(name).findViewById(id);
			if (v != null && v.isShown()) {
				return v;
			}
		}
		return null;
	}
}
