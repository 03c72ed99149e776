/*
 * Gives each test a fresh KcAgwServer on a free port and points the app's agw and report hosts at
 * it, then stops the server after the test. The helpers pump Robolectric's main looper in 20 ms
 * slices while the app's real background threads run, so replies posted from those threads reach
 * the UI. request() pairs a wait for a server path with a short idle so the app can handle the
 * reply. login() creates the server account and also stores the matching credentials in the app.
 */
package com.quadalor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.quadalor.base.KcUserConfig;
import com.quadalor.server.KcAgwServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the app's tests: the server stand-in on a free port with the app pointed at it, and
 * helpers to let the app's threads and its main looper run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/**
	 * The Robolectric application, set again before each test; every config write here goes into
	 * it.
	 */
	protected Context app;

	@Before
	public void startServer() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// reset() clears what an earlier test left on the server; port 0 lets the system choose a
		// free port, which host() then reports.
		KcAgwServer.reset();
		KcAgwServer.start(0);
		KcUserConfig.setData(app, "agw_host", KcAgwServer.host());
		KcUserConfig.setData(app, "report_host", KcAgwServer.host());
		// The main screen's first-run guide arrives 600 ms late, from a thread: it would reach the next test.
		KcUserConfig.setData(app, "jkey_show_daohange", false);
	}

	@After
	public void stopServer() {
		KcAgwServer.stop();
	}

	/** Runs the main looper for the given time while the app's threads work. */
	protected static void idle(long millis) throws InterruptedException {
		// The loop runs at least once even for 0 ms and ends with one more idle, so work posted
		// during the last sleep still runs; idle(300) pumps about 15 times.
		long end = System.currentTimeMillis() + millis;
		do {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		ShadowLooper.idleMainLooper();
	}

	/** Runs the main looper until the condition holds, for at most 15 s. */
	protected static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		// The condition is checked before each slice, so one already true returns at once; after
		// 15 s the method returns quietly and the caller's assertion reports the failure.
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			idle(20);
		}
	}

	/** Waits for the request the app sends to path, then lets its reply arrive. */
	protected static KcAgwServer.Request request(String path) throws InterruptedException {
		KcAgwServer.Request request = KcAgwServer.await(path, 15000);
		// The 300 ms idle lets the app's handler process the server's reply before the caller
		// asserts on the UI.
		idle(300);
		return request;
	}

	/** Stores a logged-in account, as a good login leaves it. */
	protected KcAgwServer.Account login(String phone, String password) {
		KcAgwServer.Account account = KcAgwServer.addAccount(phone, password);
		// Stores the server's uid, so the app's later requests name the account the server holds.
		KcUserConfig.setData(app, "PREFS_ID_OF_KC", account.uid);
		KcUserConfig.setData(app, "PREFS_PASSWORD_OF_KC", password);
		KcUserConfig.setData(app, "PREFS_PHONE_NUMBER", phone);
		return account;
	}

	protected static Intent nextStarted(Activity activity) {
		return Shadows.shadowOf(activity).getNextStartedActivity();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** Runs the main looper until activity starts another one (at most 15 s); gives its intent. */
	protected static Intent awaitStarted(Activity activity) throws InterruptedException {
		// getNextStartedActivity removes the intent it returns, so the lambda keeps it in a
		// one-element array instead of reading it twice.
		Intent[] started = new Intent[1];
		idleUntil(() -> (started[0] = nextStarted(activity)) != null);
		return started[0];
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Runs the main looper while a progress dialog shows (the app awaits its server or a payment). */
	protected static void idleWhileBusy() throws InterruptedException {
		// Also returns when no dialog exists yet, so call it only after the busy dialog is up.
		idleUntil(() -> !(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog
				&& org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()));
	}

	/** The message of the latest dialog (DialogBuilder's layout). */
	protected static String dialogMessage() {
		return ((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.cz.yuebo99.R.id.message))
				.getText().toString();
	}
}
