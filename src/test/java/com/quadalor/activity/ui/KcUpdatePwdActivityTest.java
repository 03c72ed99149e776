/*
 * Tests the account screens for changing and recovering a password, binding a phone and changing
 * the bound phone, each against the fake server. fromSettings() reaches a screen the way a user
 * does, through the Settings row that starts it. fill() types values into a list of field ids in
 * order, and the PWD, BIND and CHANGE arrays fix those orders. Texted codes are delivered through
 * SmsInbox, and the screens read them back into their code field. awaitToast() idles until the
 * expected toast appears, so replies handled later are not missed.
 */
package com.quadalor.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cz.yuebo99.R;
import com.quadalor.AppTestBase;
import com.quadalor.activity.frame.MainActivity;
import com.quadalor.base.KcUserConfig;
import com.quadalor.server.KcAgwServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The account screens: change, find and set a password, bind a phone and change the bound phone. */
public class KcUpdatePwdActivityTest extends AppTestBase {

	/** The screen a Settings row opens. */
	private <T extends Activity> T fromSettings(int row, Class<T> screen) {
		// The intent that Settings starts is used to build the target screen, so its extras reach
		// that screen.
		KcSettingActivity setting = Robolectric.buildActivity(KcSettingActivity.class).setup().get();
		click(setting, row);
		return Robolectric.buildActivity(screen, nextStarted(setting)).setup().get();
	}

	/**
	 * values needs at least as many entries as ids. Extra values are ignored, which lets the
	 * bad-input table pass three values to screens with fewer fields.
	 */
	private static void fill(Activity a, int[] ids, String... values) {
		for (int i = 0; i < ids.length; i++) {
			type(a, ids[i], values[i]);
		}
	}

	private static final int[] PWD = { R.id.edit_old, R.id.edit_pwd_new, R.id.edit_pwd_again };
	private static final int[] BIND = { R.id.inputPhoneNumEt, R.id.inputVerificationCodeEt };
	private static final int[] CHANGE = { R.id.edit_bind_pwd, R.id.edit_bind_phone, R.id.edit_bind_code };

	private KcBindPhoneActivity bindScreen() {
		// The stored bound number is cleared before each bind screen is built, and the bad-input
		// table calls this again to get a fresh screen.
		KcUserConfig.setData(app, "PREFS_PHONE_NUMBER", "");
		return Robolectric.buildActivity(KcBindPhoneActivity.class).setup().get();
	}

	private static void awaitToast(String text) throws InterruptedException {
		idleUntil(() -> text.equals(toast()));
		assertEquals(text, toast());
	}

	@Test
	public void changesThePassword() throws Exception {
		KcAgwServer.Account account = login("13800138000", "123456");
		KcUpdatePwdActivity a = fromSettings(R.id.relative_update_pwd, KcUpdatePwdActivity.class);
		fill(a, PWD, "123456", "654321", "654321");
		click(a, R.id.btn_update_pwd);
		assertTrue(request("user/change_pwd").signOk);
		idleUntil(a::isFinishing);
		assertEquals("修改密码成功", toast());
		// The new password is taken by both the server account and the locally stored copy.
		assertEquals("654321", account.password);
		assertEquals("654321", KcUserConfig.getDataString(app, "PREFS_PASSWORD_OF_KC"));
	}

	@Test
	public void findsThePasswordAndOffersTheServiceLine() throws Exception {
		login("13800138000", "123456");
		KcUpdatePwdActivity update = fromSettings(R.id.relative_update_pwd, KcUpdatePwdActivity.class);
		click(update, R.id.tv_forget_pwd);
		KcFindPwdActivity a = Robolectric.buildActivity(KcFindPwdActivity.class, nextStarted(update)).setup().get();
		// Spaces in the typed account are removed before sending: the toast and the SMS both use
		// 13800138000.
		type(a, R.id.e_acount, "138 0013 8000");
		click(a, R.id.btn_find_pwd);
		request("user/find_pwd");
		awaitToast("新密码已发送至手机13800138000\n请注意查收短信");
		// The text sent to 13800138000 must contain 123456, the account's password.
		assertTrue(KcAgwServer.lastSms("13800138000").contains("123456"));
		// After one second of looper time, the button shows its retry countdown text.
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertEquals("30秒后可重新找回", text(a, R.id.btn_find_pwd));

		click(a, R.id.tv_findwrong);
		KcFindPwdServiceActivity service = Robolectric.buildActivity(KcFindPwdServiceActivity.class, nextStarted(a)).setup().get();
		assertEquals("客服时间:9:00-18:00", text(service, R.id.text_time));
		click(service, R.id.layout_call);
		Intent call = nextStarted(service);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}

	@Test
	public void bindsWithTheTextedCodeThenSetsThePassword() throws Exception {
		// boundPhone is emptied on the server account and, through bindScreen, locally as well, so
		// the bind flow starts with no phone.
		login("13800138000", "123456").boundPhone = "";
		KcBindPhoneActivity a = bindScreen();
		fill(a, BIND, "139 0013 9000", "");
		click(a, R.id.getVerificationCodeBtn);
		request("user/bind_req");
		awaitToast("获取验证码成功，请稍后查看短信！");
		// The server's last text to the new number is delivered as an incoming SMS. The screen
		// fills its code field from it, so the field must equal the text without its 验证码: prefix.
		SmsInbox.receive(KcAgwServer.lastSms("13900139000"));
		idle(50);
		assertEquals(KcAgwServer.lastSms("13900139000"), "验证码:" + text(a, R.id.inputVerificationCodeEt));
		click(a, R.id.welcomeMainBindBtn);
		request("user/bind_submit");
		idleUntil(a::isFinishing);
		assertEquals("13900139000", KcAgwServer.account("13800138000").boundPhone);
		assertEquals("13900139000", KcUserConfig.getDataString(app, "PREFS_PHONE_NUMBER"));

		// After binding, the next screen is the password screen in its set-password layout, with
		// new and repeat fields.
		KcUpdatePwdActivity pwd = Robolectric.buildActivity(KcUpdatePwdActivity.class, nextStarted(a)).setup().get();
		assertEquals(View.VISIBLE, pwd.findViewById(R.id.layout_update_1).getVisibility());
		fill(pwd, new int[] { R.id.edit_pwd_new_1, R.id.edit_pwd_again_1 }, "888888", "888888");
		click(pwd, R.id.btn_update_pwd);
		request("user/change_pwd");
		// Setting the password ends at the main screen, which is started after the reply.
		assertEquals(MainActivity.class.getName(), awaitStarted(pwd).getComponent().getClassName());
		assertEquals("888888", KcAgwServer.account("13800138000").password);
	}

	@Test
	public void changesTheBoundPhoneWithTheTextedCode() throws Exception {
		login("13800138000", "123456");
		KcbindChangeActivity a = fromSettings(R.id.relative_change_p, KcbindChangeActivity.class);
		fill(a, CHANGE, "123456", "13900139000", "");
		click(a, R.id.btn_get_code);
		request("user/bind_req");
		awaitToast("获取验证码成功，请稍后查看短信！");
		SmsInbox.receive(KcAgwServer.lastSms("13900139000"));
		idle(50);
		assertEquals(KcAgwServer.lastSms("13900139000"), "验证码:" + text(a, R.id.edit_bind_code));
		click(a, R.id.btn_bind);
		request("user/bind_submit");
		idleUntil(a::isFinishing);
		assertEquals("绑定成功", toast());
		assertEquals("13900139000", KcAgwServer.account("13800138000").boundPhone);
		assertEquals("13900139000", KcUserConfig.getDataString(app, "PREFS_PHONE_NUMBER"));
	}

	@Test
	public void badInputSendsNothing() throws Exception {
		login("13800138000", "123456");
		Activity pwd = fromSettings(R.id.relative_update_pwd, KcUpdatePwdActivity.class);
		Activity change = fromSettings(R.id.relative_change_p, KcbindChangeActivity.class);
		Activity find = Robolectric.buildActivity(KcFindPwdActivity.class).setup().get();
		// Every row must be refused before any request. A ten-digit number, a five-character
		// password, a missing code or a mismatched repeat each give their own toast, and even the
		// wrong old password 111111 is caught without the server.
		Object[][] cases = { // screen, fields, button, values, toast
				{ pwd, PWD, R.id.btn_update_pwd, "", "654321", "654321", "请输入旧密码" },
				{ pwd, PWD, R.id.btn_update_pwd, "111111", "654321", "654321", "旧密码错误" },
				{ pwd, PWD, R.id.btn_update_pwd, "123456", "", "654321", "请输入新密码" },
				{ pwd, PWD, R.id.btn_update_pwd, "123456", "abcdef", "ABCDEF", "两次输入的新密码不一致" },
				{ pwd, PWD, R.id.btn_update_pwd, "123456", "654321", "654322", "两次输入的新密码不一致" },
				{ find, new int[] { R.id.e_acount }, R.id.btn_find_pwd, "1380013800", "", "", "请输入正确的手机号码" },
				{ change, CHANGE, R.id.btn_get_code, "", "13900139000", "", "请输入密码" },
				{ change, CHANGE, R.id.btn_get_code, "123456", "1390013900", "", "手机号码格式不正确" },
				{ change, CHANGE, R.id.btn_bind, "12345", "13900139000", "1234", "请输入正确的密码！" },
				{ change, CHANGE, R.id.btn_bind, "123456", "2390013900", "1234", "请输入正确的手机号码" },
				{ change, CHANGE, R.id.btn_bind, "123456", "13900139000", "", "请输入验证码" },
				{ bindScreen(), BIND, R.id.getVerificationCodeBtn, "2390013900", "", "", "手机号码格式不正确" },
				{ bindScreen(), BIND, R.id.welcomeMainBindBtn, "13900139000", "", "", "请输入验证码" } };
		for (Object[] c : cases) {
			fill((Activity) c[0], (int[]) c[1], (String) c[3], (String) c[4], (String) c[5]);
			// Screens are reused across rows, so each fill overwrites the previous row's values.
			click((Activity) c[0], (Integer) c[2]);
			assertEquals(c[6], toast());
		}
		// Zero-wait lookups show that none of the four request paths was sent by the table above.
		for (String path : new String[] { "user/change_pwd", "user/find_pwd", "user/bind_req", "user/bind_submit" }) {
			assertNull(path, KcAgwServer.await(path, 0));
		}
	}

	@Test
	public void serverRefusalsAreShown() throws Exception {
		login("13800138000", "123456");
		KcAgwServer.setReply("user/change_pwd", "{\"result\":\"3\",\"reason\":\"原密码错误\"}");
		KcUpdatePwdActivity pwd = fromSettings(R.id.relative_update_pwd, KcUpdatePwdActivity.class);
		fill(pwd, PWD, "123456", "654321", "654321");
		click(pwd, R.id.btn_update_pwd);
		request("user/change_pwd");
		awaitToast("原密码错误");
		// A refused change leaves the stored password at 123456 and the screen open.
		assertEquals("123456", KcUserConfig.getDataString(app, "PREFS_PASSWORD_OF_KC"));
		assertFalse(pwd.isFinishing());

		KcFindPwdActivity find = Robolectric.buildActivity(KcFindPwdActivity.class).setup().get();
		type(find, R.id.e_acount, "13900139000");
		click(find, R.id.btn_find_pwd);
		request("user/find_pwd");
		awaitToast("该账号未绑定手机号");
		assertTrue(find.findViewById(R.id.btn_find_pwd).isClickable());

		KcBindPhoneActivity bind = bindScreen();
		fill(bind, BIND, "13900139000", "0000x");
		click(bind, R.id.welcomeMainBindBtn);
		request("user/bind_submit");
		awaitToast("验证码错误");
		// A wrong code leaves the stored bound number empty, as bindScreen set it.
		assertEquals("", KcUserConfig.getDataString(app, "PREFS_PHONE_NUMBER"));
		assertFalse(bind.isFinishing());

		click(bind, R.id.welcomeMainBindBtn);
		click(bind, R.id.welcomeMainBindBtn); // tapped twice: once the replies are in, nothing listens on
		// The earlier submit plus these two taps gives three bind_submit requests.
		idleUntil(() -> KcAgwServer.requests().stream().filter(r -> r.path.equals("user/bind_submit")).count() == 3);
		// A short idle lets both replies be handled before the receiver count is read.
		idle(500);
		assertEquals(0, Shadows.shadowOf(bind.getApplication()).getReceiversForIntent(new Intent("com.kc.logic.bind_new_phone")).size());
	}
}
