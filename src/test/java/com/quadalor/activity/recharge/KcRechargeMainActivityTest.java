/*
 * Exercises KcRechargeMainActivity in two ways. The first is its card-password box: a logged-in
 * user's password becomes an order/pay request with paytype 5 and goodsid 40010. Before that
 * request, the screen asks for login and refuses blank or wrong-length passwords. The second is
 * the package list built from the saved RechargeGoodsInfo: it shows only the top package until the
 * more button expands it. recharge writes the box and presses the button in that order.
 */
package com.quadalor.activity.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cz.yuebo99.R;
import com.quadalor.AppTestBase;
import com.quadalor.base.ChargePackageItem;
import com.quadalor.base.KcUserConfig;
import com.quadalor.server.KcAgwServer;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Recharge by card password on the main recharge screen, and its package list. */
public class KcRechargeMainActivityTest extends AppTestBase {

	private KcRechargeMainActivity open() {
		return Robolectric.buildActivity(KcRechargeMainActivity.class).setup().get();
	}

	/**
	 * Writes the edit_card_number box, which holds the card password, then presses btn_rechange.
	 */
	private static void recharge(KcRechargeMainActivity a, String pwd) {
		((EditText) a.findViewById(R.id.edit_card_number)).setText(pwd);
		a.findViewById(R.id.btn_rechange).performClick();
	}

	@Test
	public void cardRechargeIsRefusedAsUnpaid() throws Exception {
		login("13800138000", "123456");
		KcRechargeMainActivity a = open();
		// Spaces in the typed password are dropped, so "1234 5678 9012 3456" arrives as cardpwd
		// "1234567890123456".
		recharge(a, "1234 5678 9012 3456");
		KcAgwServer.Request r = request("order/pay");
		assertTrue(r.signOk);
		assertEquals("1234567890123456", r.data.get("cardpwd"));
		assertEquals("5", r.data.get("paytype"));
		assertEquals("40010", r.data.get("goodsid"));
		assertFalse(KcAgwServer.order(r.data.get("ordersn")).paid);
		idleWhileBusy();
		assertEquals("订单已提交，尚未支付", dialogMessage());
		// The unpaid reply shows a dialog but leaves the recharge screen open.
		assertFalse(a.isFinishing());
	}

	@Test
	public void passwordChecksAndLogin() throws Exception {
		KcRechargeMainActivity a = open();
		// Without login, even a password of acceptable form gets the login dialog instead of being
		// sent.
		recharge(a, "123456789012");
		assertEquals("充值前请先登录", dialogMessage());
		login("13800138000", "123456");
		// A lone space is treated as no password at all.
		recharge(a, " ");
		assertEquals("请输入充值卡密码", toast());
		recharge(a, "12345678901");
		assertEquals("充值卡密码位数不正确", toast());
		// Waiting 300 ms gives any late request time to appear. None of the three attempts may
		// have produced an order/pay request.
		idle(300);
		for (KcAgwServer.Request r : KcAgwServer.requests()) {
			assertFalse(r.path.equals("order/pay"));
		}
	}

	@Test
	public void packagesHighestSortFirstThenAll() throws Exception {
		String goods = "";
		for (int sort : new int[] { 1, 3, 2 }) {
			// Sort ids are added out of order (1, 3, 2). Each entry starts with a comma, and
			// substring(1) below drops the first one.
			goods += ",{\"recommend_flag\":\"0\",\"sort_id\":" + sort + ",\"total_flag\":\"0\",\"bid\":\"\",\"goods_id\":\"g" + sort
					+ "\",\"name\":\"p" + sort + "\",\"des\":\"\",\"price\":\"1\",\"buy_limit\":\"0\",\"goods_type\":\"1\"}";
		}
		KcUserConfig.setData(app, "RechargeGoodsInfo", "[" + goods.substring(1) + "]");
		KcRechargeMainActivity a = open();
		ListView list = (ListView) a.findViewById(R.id.charge_package_listview);
		// Collapsed, the list holds only the highest sort_id, g3. Expanded, it holds all three in
		// the order 3, 2, 1, and the more button is hidden.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("g3", ((ChargePackageItem) list.getAdapter().getItem(0)).getGoods_id());
		a.findViewById(R.id.tv_charge_type_more).performClick();
		list = (ListView) a.findViewById(R.id.charge_package_listview);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("p2", ((ChargePackageItem) list.getAdapter().getItem(1)).getName());
		assertEquals("p1", ((ChargePackageItem) list.getAdapter().getItem(2)).getName());
		assertEquals(View.GONE, a.findViewById(R.id.tv_charge_type_more).getVisibility());
	}
}
