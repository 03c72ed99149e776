/*
 * Checks the balance screen against the fake server's wallet reply, and the package history screen
 * it leads to. query() builds the screen, waits for its user/wallet request and idles until
 * background work ends, so every assertion after it sees the rendered reply. Tests change the
 * logged-in Account's fields or the server's reply before calling it. pack() builds one package
 * record in the shape the server returns.
 */
package com.quadalor.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cz.yuebo99.R;
import com.gl.app.ApiHelper;
import com.quadalor.AppTestBase;
import com.quadalor.base.KcUserConfig;
import com.quadalor.server.KcAgwServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Balance query, package history and account details. */
public class KcSearchBalanceActivityTest extends AppTestBase {

	private KcSearchBalanceActivity query() throws Exception {
		KcSearchBalanceActivity a = Robolectric.buildActivity(KcSearchBalanceActivity.class).setup().get();
		request("user/wallet");
		// A recorded request does not mean the reply is on screen yet; idling until the app is not
		// busy lets the reply be handled first.
		idleWhileBusy();
		return a;
	}

	private static JSONObject pack(String name, String exp) throws Exception {
		return new JSONObject().put("packagename", name).put("call_time", "30").put("eff_time", "2020-01-01 00:00:00")
				.put("exp_time", exp);
	}

	@Test
	public void balanceShowsTheServersBalance() throws Exception {
		// The account balance is given in hundredths: 1234 shows as 12.34元 and is stored under
		// total_balance as 12.34.
		login("13800138000", "123456").balance = 1234;
		KcSearchBalanceActivity a = query();
		assertEquals("12.34元", text(a, R.id.tv_balance));
		assertEquals("12.34", KcUserConfig.getDataString(app, "total_balance"));
		assertEquals("暂无套餐", text(a, R.id.tv_date));
		assertEquals(View.GONE, a.findViewById(R.id.tv_type_history).getVisibility());
	}

	@Test
	public void aNewSigningKeyIsTakenOnceAndTheBalanceShown() throws Exception {
		login("13800138000", "123456").balance = 500;
		// With a renewed signing key, the screen sends user/wallet twice, the second time with the
		// new key, and never calls account/nobind_login.
		KcAgwServer.renewKey();
		KcSearchBalanceActivity a = query();
		assertEquals("5.00元", text(a, R.id.tv_balance));
		assertEquals(2, KcAgwServer.requests().stream().filter(r -> r.path.equals("user/wallet")).count());
		assertEquals(null, KcAgwServer.await("account/nobind_login", 0));
	}

	@Test
	public void historyListsPackagesNewestFirst() throws Exception {
		KcAgwServer.Account account = login("13800138000", "123456");
		// The later expiry is shown as the current package and is listed first, so 2099-01-02
		// comes before 2098-01-01.
		account.packages.put(pack("包一", "2098-01-01 00:00:00")).put(pack("包二", "2099-01-02 00:00:00"));
		KcSearchBalanceActivity a = query();
		assertEquals("2099年01月02日", text(a, R.id.tv_date));
		assertEquals("历史购买套餐详情(2)个", text(a, R.id.tv_type_history));
		a.findViewById(R.id.tv_type_history).performClick();
		KcRechargeHistoryPackageActivity h = Robolectric.buildActivity(KcRechargeHistoryPackageActivity.class, nextStarted(a))
				.setup().get();
		ListView list = (ListView) h.findViewById(R.id.bytc_another_info);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("包二", list.getAdapter().getItem(0));
		assertEquals("包一", list.getAdapter().getItem(1));
	}

	@Test
	public void accountDetailsOpenTheRecordsPage() throws Exception {
		login("13800138000", "123456");
		ApiHelper.requestTemplateConfig(app);
		request("config/tpl");
		// The account details link arrives with the template config, so the test waits until it is
		// stored before opening the screen.
		idleUntil(() -> KcUserConfig.getDataString(app, "account_details").length() > 0);
		KcSearchBalanceActivity a = query();
		a.findViewById(R.id.balance_rechage_list).performClick();
		Intent page = nextStarted(a);
		assertEquals(KcHtmlActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("url").startsWith(KcAgwServer.host() + "/wap/account_details"));
		assertEquals("充值记录", page.getStringExtra("title"));
	}

	@Test
	public void failuresAndExpiredPackage() throws Exception {
		KcAgwServer.Account account = login("13800138000", "123456");
		KcSearchBalanceActivity a = query();
		a.findViewById(R.id.balance_rechage_list).performClick();
		// When no link is stored, the records row shows a failure toast instead of opening a page.
		assertEquals("查询失败", toast());
		account.packages.put(pack("包一", "2000-01-01 00:00:00"));
		a = query();
		// An expiry in the past shows 套餐已到期 in place of a date.
		assertEquals("套餐已到期", text(a, R.id.tv_date));
		KcAgwServer.setReply("user/wallet", "{\"result\":\"5\",\"reason\":\"查询太频繁\"}");
		query();
		assertEquals("查询太频繁", toast());
		// A reply with result 0 and only a string balance still ends in the busy-server toast.
		KcAgwServer.setReply("user/wallet", "{\"result\":\"0\",\"balance\":\"1.00\"}");
		query();
		assertEquals("服务器繁忙，请稍后再试", toast());
	}
}
