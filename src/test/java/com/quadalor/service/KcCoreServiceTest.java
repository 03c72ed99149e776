/*
 * Drives KcCoreService against the local KcAgwServer and checks three outcomes. Replies the
 * service passes on are broadcast under the request's action, with the JSON in the "msg" extra.
 * Replies it keeps are stored as prefs, and sometimes as provider rows, with no broadcast.
 * Failures broadcast an error result. The tests share one order: listen registers a receiver
 * before the request goes out, the server's await or request confirms arrival and the sign check,
 * and until or idle run the main looper so broadcasts and stores get delivered. The call-log and
 * download tests use the service's static list and path directly.
 */
package com.quadalor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;

import com.gl.app.ApiHelper;
import com.gl.app.AppConfig;
import com.gl.app.CallLogGroup;
import com.gl.app.CallLogRecord;
import com.quadalor.AppTestBase;
import com.quadalor.base.KcUserConfig;
import com.quadalor.base.db.provider.KcCommonContactHistory;
import com.quadalor.item.KcContactItem;
import com.quadalor.server.KcAgwServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.function.BooleanSupplier;

/** KcCoreService's requests to the server, the replies it keeps itself, its call-log storage. */
public class KcCoreServiceTest extends AppTestBase {

	/** The "msg" extras of the broadcasts under action. */
	private List<String> listen(String action) {
		// Filled on the main looper as broadcasts are delivered, so callers must idle before
		// reading it.
		final List<String> msgs = new ArrayList<String>();
		// Each call adds a fresh receiver, never unregistered here, so a list sees only broadcasts
		// sent after it was made.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				msgs.add(intent.getStringExtra("msg"));
			}
		}, new IntentFilter(action));
		return msgs;
	}

	/** Runs the main looper until done holds (at most 15 s), and checks that it does. */
	private static void until(BooleanSupplier done) throws InterruptedException {
		idleUntil(done);
		// If idling stops before done holds, this assert is what fails the test.
		assertTrue(done.getAsBoolean());
	}

	private String pref(String key) {
		// The waits below call length() on the result, so it must not be null for a key not yet
		// stored.
		return KcUserConfig.getDataString(app, key);
	}

	private static Hashtable<String, String> params(String... pairs) {
		// Takes key, value, key, value; an odd count runs past the array, and a null in any slot
		// throws because Hashtable takes no nulls.
		Hashtable<String, String> t = new Hashtable<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			t.put(pairs[i], pairs[i + 1]);
		}
		return t;
	}

	/** Sends a request whose reply the service keeps itself: once key is stored, nothing was broadcast. */
	private void kept(String path, Hashtable<String, String> params, String action, String mode, final String key)
			throws Exception {
		// The receiver must exist before the request, or a wrongly sent broadcast could go unseen.
		List<String> msgs = listen(action);
		KcCoreService.requstServiceMethod(app, path, params, action, mode);
		// Confirms the request reached the server and that the service's sign matched before
		// waiting on the store.
		assertTrue(KcAgwServer.await(path, 5000).signOk);
		until(() -> pref(key).length() > 0);
		// The extra idle lets a broadcast sent after the store arrive before the list is checked
		// for emptiness.
		idle(100);
		assertTrue(msgs.isEmpty());
	}

	@Test
	public void requestReachesServerSignedAndReplyIsBroadcast() throws Exception {
		// show_num uses uid auth, so it needs a logged-in account whose uid the server can match.
		KcAgwServer.Account a = login("13800000001", "123456");
		final List<String> msgs = listen(KcCoreService.KC_ACTION_OPENSERVICE);
		KcCoreService.requstServiceMethod(app, "user/show_num", params("operate", "open"),
				KcCoreService.KC_ACTION_OPENSERVICE, "uid");
		KcAgwServer.Request r = request("user/show_num");
		assertTrue(r.signOk);
		// The uid travels among the outer params, while operate arrives inside the data param.
		assertEquals(a.uid, r.params.get("uid"));
		assertEquals("open", r.data.get("operate"));
		assertTrue(a.showNum);
		until(() -> msgs.size() == 1);
		JSONObject reply = new JSONObject(msgs.get(0));
		assertEquals(0, reply.getInt("result"));
		// After "open" the server sets showNum and answers status "1"; "stop" would give "0".
		assertEquals("1", reply.getString("status"));
	}

	@Test
	public void upgradeInfoIsKept() throws Exception {
		// A fixed reply bypasses the server's version comparison, so the update fields arrive
		// whatever version the app reports.
		KcAgwServer.setReply("config/update", "{\"result\":0,\"update_addr\":\"" + KcAgwServer.host()
				+ "/apk/new.apk\",\"update_info\":\"新版本\",\"new_version\":\"2.0\",\"mandatory\":\"force\",\"tips_number\":\"3\"}");
		kept("config/update", params("package_name", app.getPackageName(), "netmode", "wifi"),
				KcCoreService.KC_ACTION_UPGRADE, "auto", "JKey_UpgradeUrl");
		assertEquals(KcAgwServer.host() + "/apk/new.apk", pref("JKey_UpgradeUrl"));
		assertEquals("新版本", pref("JKey_UpgradeInfo"));
		assertEquals("2.0", pref("JKey_new_version"));
		assertEquals("force", pref("JKey_UpgradeMandatory"));
		assertEquals("3", pref("jkey_upgradetipsnumber"));
	}

	@Test
	public void goodsAreKeptAndPackagesReloaded() throws Exception {
		final List<String> reload = listen("rechage_package");
		kept("config/goods", params("flag", ""), KcCoreService.KC_ACTION_TERM_CONF_GOODS_CFG, "auto", "bannerimageurl");
		// The server lists three goods, so the stored goods info is a three-element array; its one
		// advert supplies the banner image and web URLs.
		assertEquals(3, new JSONArray(pref("RechargeGoodsInfo")).length());
		assertEquals("1", pref("APPSERVER_GOODS_CONFIG_FLAG"));
		assertEquals(KcAgwServer.host() + "/img/banner1", pref("bannerimageurl"));
		assertEquals(KcAgwServer.host() + "/wap/banner1", pref("bannerweburl"));
		// A stored goods reply is followed by exactly one reload broadcast under
		// "rechage_package".
		assertEquals(1, reload.size());
	}

	@Test
	public void adConfigIsKept() throws Exception {
		kept("config/ad_conf", params("flag", ""), KcCoreService.KC_ACTION_AD_CONFIG, "auto", "JKEY_AD_CONFIG_000001");
		assertEquals("帮助中心", new JSONArray(pref("JKEY_AD_CONFIG_000001")).getJSONObject(0).getString("name"));
		assertEquals("", pref("JKEY_AD_CONFIG_300002"));
		assertEquals("1", pref("APPSERVER_AD_CONFIG_FLAG"));
	}

	@Test
	public void moreAppsAreKeptInProvider() throws Exception {
		login("13800000001", "123456");
		// The checkin block of the reply fills sign_header from its title ("签到") and sign_explain
		// from its tips ("每日签到").
		kept("config/more", params("flag", ""), KcCoreService.KC_ACTION_MOREAPPINFO, "uid", "sign_header");
		assertEquals("签到", pref("sign_header"));
		assertEquals("每日签到", pref("sign_explain"));
		assertEquals(1, new JSONArray(pref("JKey_MoreDataList")).length());
		// One group with one app gives one provider row, carrying the group's name and the app's
		// target.
		Cursor c = app.getContentResolver().query(Uri.parse("content://" + AppConfig.providerAuthority + "/moreapp"),
				null, null, null, null);
		assertTrue(c.moveToFirst());
		assertEquals(1, c.getCount());
		assertEquals("推荐", c.getString(c.getColumnIndex("groupname")));
		assertEquals("com.example.app1", c.getString(c.getColumnIndex("target")));
		assertEquals("y", c.getString(c.getColumnIndex("userappflag")));
		c.close();
	}

	@Test
	public void templateUrlsAreKept() throws Exception {
		KcAgwServer.Account a = login("13800000001", "123456");
		kept("config/tpl", params("flag", ""), KcCoreService.KC_ACTION_APPSERVER_TEMPLATE_CONFIG, "uid", "account_details");
		// The server builds these two URLs with the asking account's uid; the vip URL has no uid.
		assertEquals(KcAgwServer.host() + "/wap/account_details?uid=" + a.uid, pref("account_details"));
		assertEquals(KcAgwServer.host() + "/wap/call_log?uid=" + a.uid, pref("call_log"));
		assertEquals(KcAgwServer.host() + "/wap/vip", pref("vip_center_url"));
	}

	@Test
	public void contactInfoIsKept() throws Exception {
		KcAgwServer.Account a = login("13800000001", "123456");
		// Two empty objects are enough because only the array's length is reported, as contactnum
		// 2.
		a.contacts = new JSONArray("[{},{}]");
		a.lastBackup = "2024-05-06 07:08:09";
		kept("contacts/info", null, KcCoreService.KC_ACTION_CHECK_CONTACTS, "uid", "ContactBakTime");
		assertEquals(2, KcUserConfig.getDataInt(app, "ContactServerNum"));
		// The server's date and time come back as the date alone, in year, month and day
		// characters followed by a space; an empty lastrenew stays empty.
		assertEquals("2024年05月06日 ", pref("ContactBakTime"));
		assertEquals("", pref("ContactRenewBakTime"));
	}

	@Test
	public void appConfigIsKept() throws Exception {
		// This request has no action and no receiver, so success shows only as the charge URL pref
		// appearing.
		KcCoreService.requstConfigAppMethod(app, "config/app", params("flag", ""), "auto");
		assertTrue(KcAgwServer.await("config/app", 100).signOk);
		until(() -> pref(KcUserConfig.JKEY_URL_CHARGE).length() > 0);
		// The server offers six pay types, so the stored list has six entries.
		assertEquals(6, new JSONArray(pref("RechargePayTypesInfo")).length());
		assertEquals("1", pref("APPSERVER_DEFAULT_CONFIG"));
		assertEquals("4000000000", pref("service_phone"));
		assertEquals(KcAgwServer.host() + "/wap/online", pref("UpompWebsite"));
		assertEquals(KcAgwServer.host() + "/wap/help", pref(KcUserConfig.JKEY_URL_HELP));
		assertEquals("邀请好友", pref("friend_title"));
	}

	@Test
	public void callLogIsAddedLoadedAndDeleted() throws Exception {
		// callLogs is static and shared by all tests, so it is cleared before counting.
		KcCoreService.callLogs.clear();
		long now = System.currentTimeMillis();
		KcCoreService.addCallLog(app, call("13900000002", "张三", now - 60000));
		KcCoreService.addCallLog(app, call("13900000002", "张三", now));
		KcCoreService.addCallLog(app, call("13900000003", "13900000003", now));
		// Two calls to 13900000002 form one group and 13900000003 forms another, so three records
		// give size 2.
		assertEquals(2, KcCoreService.callLogs.size());
		// the service's loadcalllog start reads them back from the provider
		KcCoreService.callLogs.clear();
		ApiHelper.startCallLogService(app);
		Intent start;
		// Skips started services whose action is not loadcalllog until the one started just above
		// appears.
		do { // an earlier test's config thread may have started the service for its heartbeat meanwhile
			start = Shadows.shadowOf((Application) app).getNextStartedService();
		} while (!KcCoreService.KC_ACTION_LOADCALLLOG.equals(start.getStringExtra("action")));
		// startCommand runs the load, which reads the provider back; until waits for both groups
		// to reappear.
		Robolectric.buildService(KcCoreService.class, start).create().startCommand(0, 1);
		until(() -> KcCoreService.callLogs.size() == 2);
		CallLogGroup first = (CallLogGroup) KcCoreService.callLogs.get(0);
		assertEquals("13900000002", first.getFirstRecord().number);
		assertEquals(2, first.getRecords().size());
		// The group's first record is the later call, so its timestamp is now rather than now -
		// 60000.
		assertEquals(now, first.getFirstRecord().timestamp);
		// Fills COMMON_CONTACTLIST from the stored calls; of the two numbers, only the one named
		// 张三 is expected in it.
		KcCommonContactHistory.selectContact(app);
		assertEquals(1, KcCoreService.COMMON_CONTACTLIST.size());
		assertEquals("张三", ((KcContactItem) KcCoreService.COMMON_CONTACTLIST.get(0)).contactName);
		// Deleting by number drops that whole group from memory and its two rows from the
		// provider, leaving the third call's single row.
		KcCoreService.delCallLog(app, "13900000002");
		assertEquals(1, KcCoreService.callLogs.size());
		Cursor c = app.getContentResolver().query(Uri.parse("content://" + AppConfig.providerAuthority
				+ "/phonecallhistory"), null, null, null, null);
		assertEquals(1, c.getCount());
		c.close();
	}

	@Test
	public void firstDownloadToExternalStorageMakesItsFolders() throws Exception {
		// Mounted storage makes the service write under mWldhFilePath, whose parent folder is
		// removed below.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File folder = new File(KcCoreService.mWldhFilePath), data = folder.getParentFile();
		if (data.exists()) {
			// Reverse order deletes files before their folders, so the download has to create both
			// levels itself.
			Files.walk(data.toPath()).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
		KcCoreService.getDownLoadFile(KcAgwServer.host() + "/files/alipay.apk", false, app);
		// The server answers /files/NAME with "placeholder file NAME", so this content shows the
		// bytes came from it.
		assertEquals("placeholder file alipay.apk", new String(Files.readAllBytes(new File(folder, "alipay.apk").toPath()), "UTF-8"));
	}

	private static CallLogRecord call(String number, String name, long time) {
		CallLogRecord r = new CallLogRecord();
		r.number = number;
		r.name = name;
		r.timestamp = time;
		r.type = "2";
		r.duration = "30";
		r.money = "0";
		r.location = "";
		return r;
	}

	@Test
	public void noServerNoNetworkOrBadReplyGiveFallback() throws Exception {
		login("13800000001", "123456");
		final List<String> msgs = listen(KcCoreService.KC_ACTION_SEARCHBALANCE);
		// An HTML body is not JSON, the first of the three failing cases.
		KcAgwServer.setReply("user/wallet", "<html></html>");
		KcCoreService.requstServiceMethod(app, "user/wallet", null, KcCoreService.KC_ACTION_SEARCHBALANCE, "uid");
		until(() -> msgs.size() == 1);
		// A stopped server makes the connection fail, the second case.
		KcAgwServer.stop();
		KcCoreService.requstServiceMethod(app, "user/wallet", null, KcCoreService.KC_ACTION_SEARCHBALANCE, "uid");
		until(() -> msgs.size() == 2);
		// With no active network, the third case.
		Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		KcCoreService.requstServiceMethod(app, "user/wallet", null, KcCoreService.KC_ACTION_SEARCHBALANCE, "uid");
		until(() -> msgs.size() == 3);
		// Each case must broadcast exactly once, which the counts 1, 2 and 3 checked in turn.
		for (String msg : msgs) {
			JSONObject reply = new JSONObject(msg);
			assertEquals(-99, reply.getInt("result"));
			assertEquals("网络连接失败，请检查你的网络!", reply.getString("reason"));
		}
	}

	@Test
	public void failureReachesReceiverAndKeepsNothing() throws Exception {
		login("13800000001", "123456");
		// The stored password feeds the digest the service appends to its sign, so a wrong one
		// fails the sign check while the uid still matches, giving result 2.
		KcUserConfig.setData(app, "PREFS_PASSWORD_OF_KC", "wrong");
		final List<String> msgs = listen(KcCoreService.KC_ACTION_SEARCHBALANCE);
		KcCoreService.requstServiceMethod(app, "user/wallet", null, KcCoreService.KC_ACTION_SEARCHBALANCE, "uid");
		assertFalse(request("user/wallet").signOk);
		until(() -> msgs.size() == 1);
		assertEquals(2, new JSONObject(msgs.get(0)).getInt("result"));
		// a failed reply of a kept path stores nothing and broadcasts nothing
		KcAgwServer.setReply("config/goods", "{\"result\":1,\"reason\":\"busy\"}");
		final List<String> reload = listen("rechage_package");
		KcCoreService.requstServiceMethod(app, "config/goods", params("flag", ""),
				KcCoreService.KC_ACTION_TERM_CONF_GOODS_CFG, "auto");
		// Makes sure the request reached the server before the fixed idle, so the 300 ms covers
		// only the handling of its reply.
		request("config/goods");
		idle(300);
		assertEquals("", pref("RechargeGoodsInfo"));
		assertTrue(reload.isEmpty());
	}
}
