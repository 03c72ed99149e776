/*
 * Tests the welcome page's three buttons, then the login page against accounts created with
 * KcAgwServer.addAccount. typeAndLogin builds a new login screen, fills the account and password,
 * and presses login, in that order. The login cases are empty fields, which give local toasts, and
 * a wrong password, which gives a CustomDialog with nothing stored. A good login stores uid,
 * password and phone and opens MainActivity. An account with an empty boundPhone is sent to
 * KcBindPhoneActivity instead.
 */
package com.quadalor.activity.sildingscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cz.yuebo99.R;
import com.gl.app.CustomDialog;
import com.quadalor.AppTestBase;
import com.quadalor.activity.frame.MainActivity;
import com.quadalor.activity.ui.KcBindPhoneActivity;
import com.quadalor.activity.ui.KcHtmlActivity;
import com.quadalor.base.KcUserConfig;
import com.quadalor.server.KcAgwServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The welcome page's buttons and the login page against the server stand-in. */
public class KcWelcomeNewLoginActivityTest extends AppTestBase {

	/**
	 * Each call builds a fresh screen, so earlier calls leave no text or state behind. The screen
	 * is returned for the finishing and started-intent checks.
	 */
	private KcWelcomeNewLoginActivity typeAndLogin(String account, String password) {
		KcWelcomeNewLoginActivity login = Robolectric.buildActivity(KcWelcomeNewLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.welcome_logon)).setText(account);
		((EditText) login.findViewById(R.id.welcome_logon_pwd)).setText(password);
		login.findViewById(R.id.welcome_manual_login_btn).performClick();
		return login;
	}

	@Test
	public void welcomePageButtons() {
		KcWelcomeNewMainActivity welcome = Robolectric.buildActivity(KcWelcomeNewMainActivity.class).setup().get();
		welcome.findViewById(R.id.welcome_main_register_btn).performClick();
		// The register screen is checked by its class name string, as the button starts it.
		assertEquals("com.quadalor.KcRegisterActivity", nextStarted(welcome).getComponent().getClassName());
		welcome.findViewById(R.id.welcome_login_ll).performClick();
		assertEquals(KcWelcomeNewLoginActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
		welcome.findViewById(R.id.service_terms_1).performClick();
		Intent terms = nextStarted(welcome);
		assertEquals(KcHtmlActivity.class.getName(), terms.getComponent().getClassName());
		assertEquals("file:///android_asset/service_term_one.html", terms.getStringExtra("url"));
	}

	@Test
	public void refusesEmptyFieldsAndAWrongPassword() throws Exception {
		KcAgwServer.addAccount("13800138000", "123456");
		typeAndLogin("", "123456");
		assertEquals("请输入账号", toast());
		typeAndLogin("13800138000", "");
		assertEquals("请输入密码", toast());
		// A wrong password still reaches the server. The refusal arrives as a reply, which is why
		// the test waits for the dialog.
		typeAndLogin("13800138000", "654321");
		request("account/nobind_login");
		idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message);
		assertEquals(app.getString(R.string.input_pwd_fail_info), message.getText().toString());
		// After the refusal, no account is stored.
		assertFalse(KcUserConfig.checkHasAccount(app));
	}

	@Test
	public void goodLoginStoresTheAccountAndOpensTheMainScreen() throws Exception {
		KcAgwServer.Account account = KcAgwServer.addAccount("13800138000", "123456");
		// The account is typed with a +86 prefix, yet it is stored below as "13800138000", so the
		// prefix is removed before saving.
		KcWelcomeNewLoginActivity login = typeAndLogin("+8613800138000", "123456");
		assertTrue(request("account/nobind_login").signOk);
		idleUntil(() -> login.isFinishing());
		Intent main = nextStarted(login);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(account.uid, KcUserConfig.getDataString(app, "PREFS_ID_OF_KC"));
		assertEquals("123456", KcUserConfig.getDataString(app, "PREFS_PASSWORD_OF_KC"));
		assertEquals("13800138000", KcUserConfig.getDataString(app, "PREFS_PHONE_NUMBER"));
		// After login, a signed config/more request follows within 15 s.
		assertTrue(KcAgwServer.await("config/more", 15000).signOk);
	}

	@Test
	public void accountWithoutPhoneGoesToBinding() throws Exception {
		// Clearing boundPhone on the server account makes its login reply lead to binding.
		KcAgwServer.addAccount("13800138000", "123456").boundPhone = "";
		KcWelcomeNewLoginActivity login = typeAndLogin("13800138000", "123456");
		request("account/nobind_login");
		// The account is saved even though it is unbound. The extra 100 ms lets the binding screen
		// start before it is checked.
		idleUntil(() -> KcUserConfig.checkHasAccount(app));
		idle(100);
		assertEquals(KcBindPhoneActivity.class.getName(), nextStarted(login).getComponent().getClassName());
		// The login screen stays open, and the second nextStarted being null shows that only the
		// binding screen was started.
		assertFalse(login.isFinishing());
		assertNull(nextStarted(login));
	}
}
