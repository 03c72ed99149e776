/*
 * Drives the register screen. A number that is too short is refused with a toast. A spaced number
 * is then sent to account/reg as bare digits, and the server creates the account and an SMS.
 * Confirming the result dialog opens the login page and finishes the register screen.
 */
package com.quadalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.cz.yuebo99.R;
import com.gl.app.CustomDialog;
import com.quadalor.activity.sildingscreen.KcWelcomeNewLoginActivity;
import com.quadalor.server.KcAgwServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Registering an account with the server stand-in. */
public class KcRegisterActivityTest extends AppTestBase {

	@org.junit.Test
	public void registersAndLeadsToLogin() throws Exception {
		KcRegisterActivity register = Robolectric.buildActivity(KcRegisterActivity.class).setup().get();
		EditText phone = (EditText) register.findViewById(R.id.e_acount);
		phone.setText("1390");
		register.findViewById(R.id.e_register).performClick();
		// The toast is read right after the click, with no request awaited, so the refusal happens
		// before anything is sent.
		assertEquals(app.getString(R.string.login_bind_hint_phone), toast());

		phone.setText("139 0013 9000");
		register.findViewById(R.id.e_register).performClick();
		// The spaces typed in the field are removed before sending, so the server receives 11
		// digits.
		assertEquals("13900139000", request("account/reg").data.get("phone"));
		assertNotNull(KcAgwServer.account("13900139000"));
		assertNotNull(KcAgwServer.lastSms("13900139000"));
		// The result dialog comes after the reply, so the looper runs until a CustomDialog is the
		// latest one.
		idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message);
		assertTrue(message.getText().toString().startsWith("系统已把帐号、密码以短信方式发送"));
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertEquals(KcWelcomeNewLoginActivity.class.getName(), nextStarted(register).getComponent().getClassName());
		assertTrue(register.isFinishing());
	}
}
