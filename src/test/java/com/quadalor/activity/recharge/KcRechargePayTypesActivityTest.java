/*
 * Covers KcRechargePayTypesActivity and its three paths. Bank pay, reached from the main screen's
 * package list, opens the order's pay page in KcHtmlActivity. Client pay uses the installed
 * payment app, whose answer is controlled through IAlixPay.Stub.setPaidForTest. When the payment
 * app is missing, KcCoreService has already downloaded the plugin apk, and a dialog offers it for
 * install. payTypes and row are also used by KcRechargeAllCardPayTest. The paid flag is set
 * through a static call, so the @After method sets it back to false before the next test.
 */
package com.quadalor.activity.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;

import com.alipay.android.app.IAlixPay;
import com.cz.yuebo99.R;
import com.quadalor.AppTestBase;
import com.quadalor.activity.ui.KcHtmlActivity;
import com.quadalor.base.KcUserConfig;
import com.quadalor.server.KcAgwServer;
import com.quadalor.service.KcCoreService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** Choosing a package and a pay type; payment through the payment app and its plugin. */
public class KcRechargePayTypesActivityTest extends AppTestBase {

	/**
	 * The list shows these in order, so tests choose by index: row 0 is the card (211/701), row 1
	 * the payment client (31/704), and row 2 the bank (225/705).
	 */
	static final String PAY_TYPES = "[{\"name\":\"移动充值卡支付\",\"paytype\":\"211\",\"paykind\":\"701\"},"
			+ "{\"name\":\"支付宝客户端支付\",\"paytype\":\"31\",\"paykind\":\"704\"},"
			+ "{\"name\":\"银行卡支付\",\"paytype\":\"225\",\"paykind\":\"705\"}]";

	@After
	public void unpaid() {
		IAlixPay.Stub.setPaidForTest(false);
	}

	/** The pay-type screen for goods 40011, as a package row opens it. */
	static KcRechargePayTypesActivity payTypes(android.content.Context app) {
		// The config entry must be written before the activity is built, so that its list is made
		// from these three rows.
		KcUserConfig.setData(app, "RechargePayTypesInfo", PAY_TYPES);
		Intent pick = new Intent(app, KcRechargePayTypesActivity.class).putExtra("goodsid", "40011").putExtra("mPakDesc", "充值50元");
		return Robolectric.buildActivity(KcRechargePayTypesActivity.class, pick).setup().get();
	}

	static View row(android.app.Activity a, int listId, int i) {
		ListView list = (ListView) a.findViewById(listId);
		// Asks the adapter for a fresh row view instead of a laid-out child, so no layout pass is
		// needed. A performClick on that view then relies on the listener the adapter attached to
		// the row itself.
		return list.getAdapter().getView(i, null, list);
	}

	@Test
	public void packageThenBankPayOpensTheUnpaidPayPage() throws Exception {
		login("13800138000", "123456");
		KcUserConfig.setData(app, "RechargePayTypesInfo", PAY_TYPES);
		KcRechargeMainActivity main = Robolectric.buildActivity(KcRechargeMainActivity.class).setup().get();
		// Waiting for config/goods lets the package list fill from the server reply. Its row 0 is
		// goods 40012, whose description reaches the pay page as mPakDesc.
		request("config/goods");
		idleUntil(() -> ((ListView) main.findViewById(R.id.charge_package_listview)).getAdapter() != null);
		row(main, R.id.charge_package_listview, 0).performClick();
		Intent pick = nextStarted(main);
		assertEquals("40012", pick.getStringExtra("goodsid"));
		KcRechargePayTypesActivity pay = Robolectric.buildActivity(KcRechargePayTypesActivity.class, pick).setup().get();
		// Row 2 is the bank entry, hence paytype 225 in the request.
		row(pay, R.id.charge_paytypes_listview, 2).performClick();
		KcAgwServer.Request r = request("order/pay");
		assertEquals("225", r.data.get("paytype"));
		assertEquals("40012", r.data.get("goodsid"));
		assertFalse(KcAgwServer.order(r.data.get("ordersn")).paid);
		idleWhileBusy();
		Intent page = nextStarted(pay);
		assertEquals(KcHtmlActivity.class.getName(), page.getComponent().getClassName());
		// The pay page address is the server host plus "/pay?ordersn=" plus the order number the
		// request carried.
		assertEquals(KcAgwServer.host() + "/pay?ordersn=" + r.data.get("ordersn"), page.getStringExtra("url"));
		assertEquals("100分钟套餐", page.getStringExtra("mPakDesc"));
	}

	@Test
	public void payAppAnswersUnpaidUntilTheTestPays() throws Exception {
		login("13800138000", "123456");
		PackageInfo payApp = new PackageInfo();
		payApp.packageName = "com.alipay.android.app";
		// Registering the payment app's package name in the shadow package manager makes the
		// screen take the client path instead of offering the plugin.
		shadowOf(app.getPackageManager()).installPackage(payApp);
		KcRechargePayTypesActivity pay = payTypes(app);
		row(pay, R.id.charge_paytypes_listview, 1).performClick();
		assertEquals("31", request("order/pay").data.get("paytype"));
		idleWhileBusy();
		assertEquals("未支付", dialogMessage());
		IAlixPay.Stub.setPaidForTest(true);
		// The second tap creates a new order. With the paid flag now true, it ends in the success
		// dialog.
		row(pay, R.id.charge_paytypes_listview, 1).performClick();
		request("order/pay");
		idleWhileBusy();
		assertEquals("充值成功，余额已更新", dialogMessage());
	}

	@Test
	public void pluginIsFetchedThenOfferedForInstall() throws Exception {
		String url = KcAgwServer.host() + "/plugin/alipay.apk";
		KcUserConfig.setData(app, "DfineAlipayDownUrl", url);
		// Both places the apk could already be are cleared, so the file found below can only come
		// from this download.
		new File(KcCoreService.mWldhFilePath, "alipay.apk").delete();
		new File(app.getFilesDir(), "alipay.apk").delete();
		KcCoreService.downAlipayApk(app);
		// downAlipayApk only asks for the service to start. The test builds the service from the
		// recorded intent and calls startCommand itself.
		Intent start = shadowOf((Application) app).getNextStartedService();
		Robolectric.buildService(KcCoreService.class, start).create().startCommand(0, 1);
		File apk = null;
		// Polls up to 300 times at 50 ms, about 15 s, because the file appears in SavePath only
		// after the download completes.
		for (int i = 0; i < 300 && !(apk = new File(KcCoreService.SavePath, "alipay.apk")).exists(); i++) {
			Thread.sleep(50);
		}
		assertTrue(apk.exists());
		login("13800138000", "123456");
		KcRechargePayTypesActivity pay = payTypes(app);
		// No payment app is registered in this test, so the client row ends in a dialog whose
		// positive button leads to installing the apk.
		row(pay, R.id.charge_paytypes_listview, 1).performClick();
		request("order/pay");
		idleWhileBusy();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		Intent install = nextStarted(pay);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("file://" + apk.getPath(), install.getDataString());
	}
}
