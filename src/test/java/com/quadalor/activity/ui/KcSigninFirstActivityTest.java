/*
 * Drives the daily sign-in screen: its explain text, the check_in request and the result dialog it
 * opens, the sign button's label afterwards, and the reminder time picker. Each test logs in
 * first. Setting the account's checkinDay to today's date makes the server refuse a second
 * sign-in. screen() builds a new instance, which the reminder test uses to show that the chosen
 * time is stored and not only displayed.
 */
package com.quadalor.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.DialogInterface;

import com.cz.yuebo99.R;
import com.quadalor.AppTestBase;
import com.quadalor.activity.recharge.KcRechargeMainActivity;
import com.quadalor.base.KcUserConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Daily sign-in, its result dialog, the button's next target and the reminder time. */
public class KcSigninFirstActivityTest extends AppTestBase {

	private static KcSigninFirstActivity screen() {
		return Robolectric.buildActivity(KcSigninFirstActivity.class).setup().get();
	}

	@Test
	public void signsInAndShowsTheResult() throws Exception {
		login("13800138000", "123456");
		KcUserConfig.setData(app, "sign_explain", "每日签到");
		KcSigninFirstActivity a = screen();
		assertEquals("每日签到", text(a, R.id.sign_explain));
		click(a, R.id.btn_sign);
		request("check_in");
		// The result appears in a separate dialog activity started after the reply arrives, so it
		// is collected with awaitStarted.
		KcDrainageDialog d = Robolectric.buildActivity(KcDrainageDialog.class, awaitStarted(a)).setup().get();
		assertEquals("签到成功，获得通话时长", text(d, R.id.signin_info));
		assertEquals("明天继续签到", text(d, R.id.signin_info_target));
		click(d, R.id.btn_text);
		assertTrue(d.isFinishing());
		// After a successful sign-in, the button's label and target change to recharge.
		assertEquals("去充值", text(a, R.id.btn_sign));
		click(a, R.id.btn_sign);
		assertEquals(KcRechargeMainActivity.class.getName(), nextStarted(a).getComponent().getClassName());
	}

	@Test
	public void remindTimeIsKeptAndASecondSignInIsRefused() throws Exception {
		login("13800138000", "123456").checkinDay = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		KcSigninFirstActivity a = screen();
		assertEquals("09:00", text(a, R.id.sign_remind_time));
		click(a, R.id.sign_remind_time);
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// Seven and five format as 07:05, zero-padded like the 09:00 default.
		picker.updateTime(7, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("07:05", text(a, R.id.sign_remind_time));
		assertEquals("07:05", text(screen(), R.id.sign_remind_time));

		click(a, R.id.btn_sign);
		request("check_in");
		idleUntil(() -> "今天已经签到过了".equals(toast()));
		assertEquals("今天已经签到过了", toast());
		// A refused sign-in leaves the button on its sign-in label.
		assertEquals("立即签到", text(a, R.id.btn_sign));
	}
}
