/*
 * Drives the whole app from its launcher intent in one Robolectric test, moving from screen to
 * screen only through follow, which returns the screen the app settles on. Registration, login and
 * the call need the server's replies, so each step waits on KcAgwServer.await for its request
 * before following. The server is stopped in finally, whatever happens.
 */
package com.quadalor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.cz.yuebo99.R;
import com.quadalor.server.KcAgwServer;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The start command (see README): runs the app in Robolectric, its host here. It starts the server
 * stand-in on the port of config.properties, launches SplashActivity with the launcher's intent and
 * follows the screens the app opens, printing each screen, the windows over it and their texts. The
 * phone's address book is FakeContactsProvider. With -Daccount=PHONE it registers that phone, logs in
 * with the password the server sent by SMS and goes on to the main screen; with -Dcall=NUMBER it then
 * dials that number from the dial pad; then it starts the app again from the launcher, as a next start.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	/**
	 * The dialog follow last answered; it is kept so that a dialog still showing isn't clicked
	 * twice.
	 */
	private Dialog shownDialog;

	@org.junit.Test
	public void start() throws Exception {
		KcAgwServer.start(KcAgwServer.PORT);
		FakeContactsProvider.install();
		try {
			Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
			Activity screen = follow(launch(launcher));
			String account = System.getProperty("account", "");
			// Without an account property the run ends at the first screen the app settles on.
			if (account.length() == 0) {
				return;
			}
			screen.findViewById(R.id.welcome_main_register_btn).performClick();
			screen = follow(screen);
			((EditText) screen.findViewById(R.id.e_acount)).setText(account);
			screen.findViewById(R.id.e_register).performClick();
			KcAgwServer.await("account/reg", 15000);
			screen = follow(screen);
			String sms = KcAgwServer.lastSms(account);
			System.out.println("SMS to " + account + ": " + sms);
			((EditText) screen.findViewById(R.id.welcome_logon)).setText(account);
			((EditText) screen.findViewById(R.id.welcome_logon_pwd)).setText(sms.substring(sms.indexOf("密码:") + 3));
			screen.findViewById(R.id.welcome_manual_login_btn).performClick();
			KcAgwServer.await("account/nobind_login", 15000);
			screen = follow(screen);
			String call = System.getProperty("call", "");
			if (call.length() > 0) {
				EditText number = (EditText) screen.findViewById(R.id.PhoneNumberView);
				number.setText(call);
				screen.findViewById(R.id.CallButton).performClick();
				follow(screen);
				KcAgwServer.Request request = KcAgwServer.await("call", 15000);
				// A null from await, when no call request arrived within 15 s, is printed rather
				// than failing the run.
				System.out.println("Server received: " + (request == null ? "no call request" : request.path + " " + request.data));
			}
			System.out.println("-- Next start, from the launcher");
			follow(launch(launcher));
		} finally {
			KcAgwServer.stop();
		}
	}

	private Activity launch(Intent intent) throws Exception {
		// Builds whatever activity class the intent names, so screens the app starts are launched
		// the same way as the first.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		return activity;
	}

	/** Lets the app work, answers its dialogs with OK and opens the screens it starts; prints each one. */
	private Activity follow(Activity screen) throws Exception {
		// follow returns only after 2.5 s with no dialog answered and no screen started; each such
		// action pushes this deadline back.
		long quiet = System.currentTimeMillis() + 2500;
		while (true) {
			idle(100);
			Dialog dialog = ShadowDialog.getLatestDialog();
			Intent next = Shadows.shadowOf(screen).peekNextStartedActivity();
			// Only a showing dialog that has a positiveButton and hasn't been answered yet is
			// clicked; any other dialog is left alone until the deadline passes.
			if (dialog != null && dialog != shownDialog && dialog.isShowing() && dialog.findViewById(R.id.positiveButton) != null) {
				shownDialog = dialog;
				System.out.println("-- Dialog: " + texts(dialog.getWindow().getDecorView()));
				dialog.findViewById(R.id.positiveButton).performClick();
			} else if (next != null && next.getComponent() != null) {
				// getNextStartedActivity consumes the intent peeked above, so the same start isn't
				// followed twice.
				screen = launch(Shadows.shadowOf(screen).getNextStartedActivity());
			} else if (System.currentTimeMillis() < quiet) {
				// continue skips the deadline reset at the end of the loop, so plain waiting
				// doesn't extend it.
				continue;
			} else {
				System.out.println("== Screen: " + screen.getClass().getSimpleName() + "\n   " + texts(screen.getWindow().getDecorView()));
				for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
					View root = WindowManagerGlobal.getInstance().getRootView(name);
					// Popup windows are separate view roots, not part of the screen's decor view,
					// so they are found by class name; hidden or textless ones are skipped.
					if (root.getClass().getName().startsWith("android.widget.PopupWindow") && root.isShown() && !texts(root).isEmpty()) {
						System.out.println("-- Window: " + texts(root));
					}
				}
				return screen;
			}
			quiet = System.currentTimeMillis() + 2500;
		}
	}

	private static void idle(long millis) throws InterruptedException {
		// Idles in 50 ms steps while real time passes, so work on other threads can finish and
		// post back to the main looper.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS); // its clock runs with the time
			Thread.sleep(50);
		}
	}

	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// A hidden subtree contributes nothing; a TextView gives its text, or its hint in brackets
		// when the text is empty, and a ViewGroup adds its children's texts depth-first in child
		// order.
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			CharSequence hint = ((TextView) view).getHint();
			if (text.length() > 0) {
				texts.add(text.toString());
			} else if (hint != null && hint.length() > 0) {
				texts.add("[" + hint + "]");
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
