/*
 * Drives the phone-card recharge screen KcRechargeAllCardPay and checks what it sends to
 * KcAgwServer. The first test reaches the screen the way a user does: it logs in, taps a row on
 * the pay-type list, and builds the card screen from the intent that tap started. The second test
 * builds the screen straight from an intent and runs one length case per call through check. It
 * then counts how many cases actually produced an order/pay request. Both tests go through charge,
 * which fills the fields before it presses the button, because the screen reads the fields when
 * the button is clicked.
 */
package com.quadalor.activity.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.cz.yuebo99.R;
import com.quadalor.AppTestBase;
import com.quadalor.server.KcAgwServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Recharge by phone card (number and password) for the chosen package. */
public class KcRechargeAllCardPayTest extends AppTestBase {

	/**
	 * A null card leaves the serial field untouched, as the kind-708 cases need. The password is
	 * always written, even when it is empty.
	 */
	private static void charge(KcRechargeAllCardPay pay, String card, String pwd) {
		if (card != null) {
			((EditText) pay.findViewById(R.id.InputSerialField)).setText(card);
		}
		((EditText) pay.findViewById(R.id.InputPwdField)).setText(pwd);
		pay.findViewById(R.id.DoChargeButton).performClick();
	}

	@Test
	public void phoneCardRechargeIsRefusedAsUnpaid() throws Exception {
		login("13800138000", "123456");
		KcRechargePayTypesActivity types = KcRechargePayTypesActivityTest.payTypes(app);
		// Row 0 is the first PAY_TYPES entry (paytype 211, paykind 701), so the request below
		// carries paytype 211. It also carries goodsid 40011, which payTypes put in the screen's
		// intent.
		KcRechargePayTypesActivityTest.row(types, R.id.charge_paytypes_listview, 0).performClick();
		KcRechargeAllCardPay pay = Robolectric.buildActivity(KcRechargeAllCardPay.class, nextStarted(types)).setup().get();
		assertEquals("移动充值卡支付", text(pay, R.id.title_bar_text));
		charge(pay, "1234567890123456", "12345678");
		KcAgwServer.Request r = request("order/pay");
		assertEquals("1234567890123456", r.data.get("cardno"));
		assertEquals("12345678", r.data.get("cardpwd"));
		assertEquals("211", r.data.get("paytype"));
		assertEquals("40011", r.data.get("goodsid"));
		assertFalse(KcAgwServer.order(r.data.get("ordersn")).paid);
		idleWhileBusy();
		assertEquals("订单已提交，尚未支付", dialogMessage());
	}

	/** The toast a charge of this kind shows, or "sent" when it goes to the server. */
	private String check(String kind, String card, String pwd) {
		// Going straight to the screen skips login and the pay-type list. Paytype 211 and goodsid
		// 40010 are fixed, so only the pay kind changes between cases.
		Intent it = new Intent(app, KcRechargeAllCardPay.class).putExtra("mPayKind", kind).putExtra("mPayType", "211")
				.putExtra("goodsid", "40010");
		KcRechargeAllCardPay pay = Robolectric.buildActivity(KcRechargeAllCardPay.class, it).setup().get();
		// Clearing the toasts first means a non-null toast() can only come from this charge, and
		// null is reported as "sent".
		ShadowToast.reset();
		charge(pay, card, pwd);
		return toast() == null ? "sent" : toast();
	}

	@Test
	public void cardLengthChecks() throws Exception {
		// d has 21 digits, and substring(0, n) gives its first n digits, for example substring(0,
		// 15) is "123456789012345".
		String d = "123456789012345678901";
		String cardError = "充值卡卡号位数不正确", pwdError = "充值卡密码位数不正确";
		assertEquals("请输入充值卡卡号", check("701", "", "12345678"));
		assertEquals("请输入充值卡密码", check("701", "1234567890", ""));
		// For kind 701, a 10-digit card with a 21-digit password is sent, and so is a 17-digit
		// card with an 18-digit password. A 15-digit card is refused, and so is a 16-digit card
		// with a 9-digit password, each with its own toast.
		assertEquals("sent", check("701", d.substring(0, 10), d.substring(0, 21)));
		assertEquals("sent", check("701", d.substring(0, 17), d.substring(0, 18)));
		assertEquals(cardError, check("701", d.substring(0, 15), d.substring(0, 8)));
		assertEquals(pwdError, check("701", d.substring(0, 16), d.substring(0, 9)));
		// For kind 702, a 15-digit card with a 19-digit password is sent. A 16-digit card is
		// refused, and so is an 18-digit password.
		assertEquals("sent", check("702", d.substring(0, 15), d.substring(0, 19)));
		assertEquals(cardError, check("702", d.substring(0, 16), d.substring(0, 19)));
		assertEquals(pwdError, check("702", d.substring(0, 15), d.substring(0, 18)));
		// Kind 703 sends an 18-digit password and refuses a 19-digit one. Kind 708 has no card
		// number and sends 12 digits but refuses 11.
		assertEquals("sent", check("703", d.substring(0, 19), d.substring(0, 18)));
		assertEquals(pwdError, check("703", d.substring(0, 19), d.substring(0, 19)));
		assertEquals("sent", check("708", null, d.substring(0, 12)));
		assertEquals(pwdError, check("708", null, d.substring(0, 11)));
		// The five "sent" cases should give exactly five order/pay requests. The assertion after
		// the wait fails the test on any other count.
		idleUntil(() -> KcAgwServer.requests().stream().filter(r -> r.path.equals("order/pay")).count() == 5);
		assertEquals(5, KcAgwServer.requests().stream().filter(r -> r.path.equals("order/pay")).count());
	}
}
