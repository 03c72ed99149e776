/*
 * handle merges a request's query and body params, with the body winning on a clash. It routes AGW
 * paths and the report setting to answer, /files/ to a placeholder body, and anything else to a
 * small HTML page. answer records every Request and wakes await's waiters before picking a reply,
 * in this order: a reply fixed by setReply, then 403 for an old key, then a sign failure (4 for an
 * unknown uid, 2 otherwise), then reply. All state is static and held under the class lock. start
 * must run first, since it sets the port host() uses, and reset clears everything except the port
 * and uid counter.
 */
package com.quadalor.server;

import com.gl.app.PasswordCipher;
import com.quadalor.KeyEncrypt;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the app's own server (its AGW `/<version>/<brandid>/<path>` and the web pages it
 * links to), which can't be had here: one HTTP server on 127.0.0.1. It checks each request's sign
 * as KcCoreService.getSign makes it (KeyEncrypt over the sorted params, plus the password digest
 * for auth_type=uid), keeps accounts, balances, bound phones, codes, backups, calls and orders, and
 * answers from them. Orders (order/pay, card recharge) stay UNPAID; only a test's payOrder pays one.
 * Texts it "sends by SMS" (passwords, codes) are kept per phone (sms/lastSms) and printed.
 * What it serves (latest version, notices, ads, sign-in texts, callback numbers, direct-call and
 * push servers, invite text, report setting) comes from KcAgwServer.json beside it, read at start;
 * "{host}", "{port}" and "{uid}" there stand for its address, its port and the asking account.
 * It signs with a key it issues (tk, an, kn; at first the app's defaults): a request signed with
 * an older key gets 403 and the new key. It also serves /files/NAME (plugins, updates) and the
 * report setting (/reportcontrol.action).
 * The app finds it through assets/config.properties agw_host (PORT) or the pref agw_host (host()).
 */
public class KcAgwServer {
	public static final int PORT = 18099;
	private static final Pattern AGW = Pattern.compile("^/\\d+(?:\\.\\d+)*/[^/]+/(.+)$");
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final String[][] GOODS = { // goods_id, name, price (元), goods_type (2 = minutes package), minutes
			{ "40010", "充值30元", "30", "1", "0" }, { "40011", "充值50元", "50", "1", "0" },
			{ "40012", "100分钟套餐", "20", "2", "100" } };
	private static final String[][] PAY_TYPES = { { "移动充值卡支付", "211", "701" }, { "联通充值卡支付", "213", "702" },
			{ "支付宝客户端支付", "31", "704" }, { "支付宝网页支付", "236", "707" }, { "银行卡支付", "225", "705" },
			{ "信用卡支付", "225", "706" } };

	/** One request as received: the outer params and the inner ones of "data". */
	public static class Request {
		public final String method, path;
		public final Map<String, String> params, data;
		public final boolean signOk;

		Request(String method, String path, Map<String, String> params, Map<String, String> data, boolean signOk) {
			this.method = method;
			this.path = path;
			this.params = params;
			this.data = data;
			this.signOk = signOk;
		}
	}

	/** An account; balance in fen. */
	public static class Account {
		public final String uid;
		public String phone, password, boundPhone;
		public int balance;
		public boolean showNum;
		public JSONArray contacts = new JSONArray();
		public String lastBackup = "", lastRenew = "", checkinDay = "";
		public final List<String> calls = new ArrayList<String>();
		public final JSONArray packages = new JSONArray();
		String code, codePhone;

		Account(String uid, String phone, String password) {
			this.uid = uid;
			this.phone = this.boundPhone = phone;
			this.password = password;
		}
	}

	/** An order; amount in fen. */
	public static class Order {
		public final String ordersn, uid, goodsId, payType;
		public final int amount;
		public boolean paid;

		Order(String ordersn, String uid, String goodsId, String payType, int amount) {
			this.ordersn = ordersn;
			this.uid = uid;
			this.goodsId = goodsId;
			this.payType = payType;
			this.amount = amount;
		}
	}

	private static HttpServer server;
	private static ExecutorService executor;
	private static int port;
	private static int nextUid = 10001;
	private static final Random random = new Random();
	private static final List<Request> requests = new ArrayList<Request>();
	private static final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private static final Map<String, Order> orders = new HashMap<String, Order>();
	private static final Map<String, List<String>> sms = new HashMap<String, List<String>>();
	private static final Map<String, String> replies = new HashMap<String, String>();
	private static final List<String[]> oldKeys = new ArrayList<String[]>();
	private static String[] key = { "", "1", "1" };
	private static JSONObject data = new JSONObject();

	/** Starts it on 127.0.0.1:port (0: a free port), after stopping a running one; gives the port. */
	public static synchronized int start(int port) throws Exception {
		stop();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "KcAgwServer");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", KcAgwServer::handle);
		server.start();
		KcAgwServer.port = server.getAddress().getPort();
		data = new JSONObject(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(
				"stubs/com/quadalor/server/KcAgwServer.json")), StandardCharsets.UTF_8).replace("{host}", host())
				.replace("{port}", String.valueOf(KcAgwServer.port)));
		return KcAgwServer.port;
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			executor.shutdownNow();
			server = null;
		}
	}

	/** "http://127.0.0.1:<port>", the value for the pref agw_host. */
	public static String host() {
		return "http://127.0.0.1:" + port;
	}

	/** Forgets everything it received and holds. */
	public static synchronized void reset() {
		requests.clear();
		accounts.clear();
		orders.clear();
		sms.clear();
		replies.clear();
		oldKeys.clear();
		key = new String[] { "", "1", "1" };
	}

	/** The test's own call: issues a new signing key; requests signed with the old one get 403. */
	public static synchronized void renewKey() {
		oldKeys.add(key);
		key = new String[] { Long.toHexString(random.nextLong()), String.valueOf(1 + random.nextInt(9)),
				String.valueOf(1 + random.nextInt(9)) };
	}

	public static synchronized List<Request> requests() {
		return new ArrayList<Request>(requests);
	}

	/** The last request for path, waiting up to timeoutMillis for one to come; null if none came. */
	public static synchronized Request await(String path, long timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (true) {
			for (int i = requests.size() - 1; i >= 0; i--) {
				if (requests.get(i).path.equals(path)) {
					return requests.get(i);
				}
			}
			long left = end - System.currentTimeMillis();
			if (left <= 0) {
				return null;
			}
			KcAgwServer.class.wait(left);
		}
	}

	/** Makes an account (bound to phone); gives it with its uid. */
	public static synchronized Account addAccount(String phone, String password) {
		Account account = new Account(String.valueOf(nextUid++), phone, password);
		accounts.put(account.uid, account);
		return account;
	}

	/** The account whose uid, login phone or bound phone this is, or null. */
	public static synchronized Account account(String id) {
		if (id == null || id.length() == 0) {
			return null;
		}
		if (accounts.containsKey(id)) {
			return accounts.get(id);
		}
		for (Account a : accounts.values()) {
			if (id.equals(a.phone) || id.equals(a.boundPhone)) {
				return a;
			}
		}
		return null;
	}

	public static synchronized List<String> sms(String phone) {
		return sms.containsKey(phone) ? new ArrayList<String>(sms.get(phone)) : new ArrayList<String>();
	}

	public static synchronized String lastSms(String phone) {
		List<String> texts = sms(phone);
		return texts.isEmpty() ? null : texts.get(texts.size() - 1);
	}

	public static synchronized Order order(String ordersn) {
		return orders.get(ordersn);
	}

	/** The test's own payment: marks the order paid and credits its account (a package adds minutes). */
	public static synchronized void payOrder(String ordersn) throws Exception {
		Order o = orders.get(ordersn);
		if (o == null || o.paid) {
			return;
		}
		o.paid = true;
		Account a = accounts.get(o.uid);
		String[] g = goods(o.goodsId);
		if (g != null && g[3].equals("2")) {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			a.packages.put(json("packagename", g[1], "call_time", g[4], "eff_time", f.format(new Date()), "exp_time",
					f.format(new Date(System.currentTimeMillis() + 30L * 86400000L))));
		} else {
			a.balance += o.amount;
		}
	}

	/** Answers path with this JSON from now on (null: answer it again from what it holds). */
	public static synchronized void setReply(String path, String json) {
		if (json == null) {
			replies.remove(path);
		} else {
			replies.put(path, json);
		}
	}

	private static void handle(HttpExchange ex) throws java.io.IOException {
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
		params.putAll(parse(body));
		String path = ex.getRequestURI().getPath();
		Matcher m = AGW.matcher(path);
		String reply, type = "application/json; charset=utf-8";
		if (m.matches() || path.equals("/reportcontrol.action")) {
			reply = answer(ex.getRequestMethod(), m.matches() ? m.group(1) : path.substring(1), params);
		} else if (path.startsWith("/files/")) {
			reply = "placeholder file " + path.substring(7);
			type = "application/octet-stream";
		} else {
			Order o = order(params.get("ordersn"));
			reply = "<html><body><p>" + (path.equals("/pay") && o != null ? o.ordersn + (o.paid ? " 已支付" : " 未支付") : path)
					+ "</p></body></html>";
			type = "text/html; charset=utf-8";
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static Map<String, String> parse(String query) {
		Map<String, String> map = new TreeMap<String, String>();
		if (query == null) {
			return map;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return map;
	}

	/** The sign KcCoreService.getSign gives these params with this key (tk, an, kn). */
	private static String sign(Map<String, String> params, Account account, String[] key) {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (!e.getKey().equals("sign") && e.getValue().length() > 0) {
				text.append(e.getKey()).append('=').append(e.getValue());
			}
		}
		text.append(account == null ? "" : PasswordCipher.digest(account.password));
		return KeyEncrypt.getInstance().encrypt(text.toString(), key[0], text.length(), Integer.parseInt(key[1]),
				Integer.parseInt(key[2]), key[0].length());
	}

	private static synchronized String answer(String method, String path, Map<String, String> params) {
		String auth = params.getOrDefault("auth_type", "");
		Account a = auth.equals("uid") ? accounts.get(params.get("uid")) : null;
		boolean signOk = auth.length() == 0 || (auth.equals("key") || a != null) && sign(params, a, key).equals(params.get("sign"));
		boolean oldKey = false;
		for (String[] old : oldKeys) {
			oldKey |= !signOk && (auth.equals("key") || a != null) && sign(params, a, old).equals(params.get("sign"));
		}
		Map<String, String> data = parse(params.get("data"));
		requests.add(new Request(method, path, params, data, signOk));
		KcAgwServer.class.notifyAll();
		String reply;
		try {
			if (replies.containsKey(path)) {
				reply = replies.get(path);
			} else if (oldKey) {
				reply = fail(403, "签名已更新").put("tk", key[0]).put("an", Integer.parseInt(key[1]))
						.put("kn", Integer.parseInt(key[2])).toString();
			} else if (!signOk) {
				reply = fail(a == null && auth.equals("uid") ? 4 : 2, a == null && auth.equals("uid") ? "帐号不存在，请重新登录" : "签名校验失败").toString();
			} else {
				reply = reply(path, data, a, params.getOrDefault("v", "")).toString();
			}
		} catch (Exception e) {
			reply = "{\"result\":1,\"reason\":\"" + e + "\"}";
		}
		System.out.println("[KcAgwServer] " + method + " " + path + " " + data + " -> " + reply);
		return reply;
	}

	/** The answer to path with data d, from account a (null: none) whose app is at version v. */
	private static JSONObject reply(String path, Map<String, String> d, Account a, String v) throws Exception {
		String host = host(), today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		if (a == null && (path.startsWith("user/") && !path.equals("user/find_pwd") || path.startsWith("contacts/") || path.equals("call")
				|| path.equals("check_in") || path.equals("statistic/feedback"))) {
			return fail(4, "请先登录");
		}
		switch (path) {
		case "account/reg": {
			String phone = d.getOrDefault("phone", "");
			if (!MOBILE.matcher(phone).matches()) {
				return fail(1, "请输入正确的手机号码");
			}
			if (account(phone) != null) {
				return fail(1, "该手机号码已注册");
			}
			Account n = addAccount(phone, String.valueOf(100000 + random.nextInt(900000)));
			sendSms(phone, "帐号:" + n.uid + " 密码:" + n.password);
			return ok("注册成功");
		}
		case "account/nobind_login": {
			Account u = account(d.get("account"));
			if (u == null) {
				return fail(4, "帐号不存在");
			}
			if (!u.password.equals(unbase64(d.get("passwd")))) {
				return fail(3, "密码错误");
			}
			return ok("登录成功").put("uid", u.uid).put("mobile", u.boundPhone);
		}
		case "user/find_pwd": {
			String phone = d.getOrDefault("account", "");
			Account u = account(phone);
			if (u == null || !phone.equals(u.boundPhone)) {
				return fail(24, "该手机号码没有绑定帐号");
			}
			sendSms(phone, "帐号:" + u.uid + " 密码:" + u.password);
			return ok("密码已发送到您的手机");
		}
		case "user/change_pwd": {
			String newPwd = unkey(d.get("new_passwd"));
			if (!a.password.equals(unkey(d.get("old_passwd")))) {
				return fail(3, "原密码错误");
			}
			if (newPwd.length() == 0) {
				return fail(1, "新密码不能为空");
			}
			a.password = newPwd;
			return ok("密码修改成功");
		}
		case "user/bind_req": {
			String phone = d.getOrDefault("new_phone", "");
			Account other = account(phone);
			if (!a.password.equals(unbase64(d.get("passwd")))) {
				return fail(3, "密码错误");
			}
			if (!MOBILE.matcher(phone).matches()) {
				return fail(1, "请输入正确的手机号码");
			}
			if (other != null && other != a) {
				return fail(1, "该号码已绑定其他帐号");
			}
			a.code = String.format("%04d", random.nextInt(10000));
			a.codePhone = phone;
			sendSms(phone, "验证码:" + a.code);
			return ok("验证码已发送");
		}
		case "user/bind_submit":
			if (a.code == null || !a.code.equals(d.get("code")) || !a.codePhone.equals(d.get("new_phone"))) {
				return fail(1, "验证码错误");
			}
			a.boundPhone = a.codePhone;
			a.code = null;
			return ok("绑定成功");
		case "user/show_num": {
			String op = d.getOrDefault("operate", "");
			if (!op.equals("search") && !op.equals("open") && !op.equals("stop")) {
				return fail(1, "参数错误").put("status", "-1");
			}
			a.showNum = op.equals("search") ? a.showNum : op.equals("open");
			return ok(op.equals("search") ? "查询成功" : a.showNum ? "来电显示已开通" : "来电显示已关闭").put("status",
					a.showNum ? "1" : "0");
		}
		case "user/wallet":
			return ok("查询成功").put("basicbalance", yuan(a.balance)).put("balance", yuan(a.balance))
					.put("giftbalance", "0.00").put("valid_date", "").put("calltime", "").put("balance_info", "")
					.put("packagelist", a.packages);
		case "call":
			if (a.boundPhone.length() == 0) {
				return fail(14, "请先绑定手机号码");
			}
			if (d.getOrDefault("callee", "").length() == 0) {
				return fail(1, "被叫号码不能为空");
			}
			a.calls.add(d.get("callee"));
			return ok("回拨请求已提交").put("caller", a.boundPhone);
		case "check_in":
			if (today.equals(a.checkinDay)) {
				return fail(1, "今天已经签到过了");
			}
			a.checkinDay = today;
			return merge(ok("签到成功"), data.getJSONObject("check_in"));
		case "contacts/info":
			return ok("").put("contactnum", a.contacts.length()).put("lastbackup", a.lastBackup).put("lastrenew",
					a.lastRenew);
		case "contacts/backup":
			a.contacts = new JSONArray(d.getOrDefault("contacts", "[]"));
			a.lastBackup = now;
			return ok("备份成功").put("contactnum", a.contacts.length());
		case "contacts/down":
			a.lastRenew = now;
			return ok("").put("contacts", a.contacts);
		case "order/pay": {
			Account payer = d.containsKey("account") ? account(d.get("account")) : a;
			String sn = d.getOrDefault("ordersn", "");
			if (payer == null) {
				return fail(4, "充值帐号不存在");
			}
			if (sn.length() == 0 || orders.containsKey(sn)) {
				return fail(1, "订单号无效");
			}
			String[] g = goods(d.get("goodsid"));
			Order o = new Order(sn, payer.uid, d.get("goodsid"), d.get("paytype"), g == null ? 0 : Integer.parseInt(g[2]) * 100);
			orders.put(sn, o);
			if (d.containsKey("cardpwd")) {
				return fail(3, "订单已提交，尚未支付");
			}
			return ok("订单已创建，尚未支付").put("ordersn", sn).put("url", host + "/pay?ordersn=" + sn).put("orderinfo",
					"ordersn=" + sn + "&total_fee=" + yuan(o.amount));
		}
		case "statistic/feedback":
			if (d.getOrDefault("content", "").length() == 0) {
				return fail(1, "反馈内容不能为空").put("code", "1");
			}
			return ok("感谢您的反馈").put("code", "0");
		case "config/update": {
			JSONObject update = data.getJSONObject("update");
			String[] latest = update.getString("new_version").split("\\."), have = v.split("\\.");
			int newer = 0;
			for (int i = 0; i < latest.length && newer == 0; i++) {
				newer = Integer.compare(latest[i].isEmpty() ? 0 : Integer.parseInt(latest[i]),
						i < have.length && !have[i].isEmpty() ? Integer.parseInt(have[i]) : 0);
			}
			return newer > 0 ? merge(ok(""), update) : ok("").put("update_addr", "").put("update_info", "").put("new_version", "")
					.put("mandatory", "").put("tips_number", "0");
		}
		case "config/app": {
			JSONArray payTypes = new JSONArray();
			for (String[] p : PAY_TYPES) {
				payTypes.put(json("name", p[0], "paytype", p[1], "paykind", p[2]));
			}
			return ok("").put("flag", "1").put("defaultconfig", json("bootini", merge(json("paytypes", payTypes, "url_online",
					host + "/wap/online", "service_phone", "4000000000", "service_time", "9:00-18:00", "recommend_award",
					json("title", "邀请好友", "prompt", "邀请好友", "onshow", "0", "content", json("headline", "邀请好友", "detail",
							"邀请好友")), "url_help", host + "/wap/help", "url_tariff", host + "/wap/tariff", "url_charge",
					host + "/wap/charge"), data.getJSONObject("bootini"))));
		}
		case "config/more":
			return ok("").put("flag", "1").put("data_list", new JSONArray().put(json("id", 1, "img", host + "/img/group1",
					"name", "推荐", "app_list", new JSONArray().put(json("name", "应用", "icon", host + "/img/app1", "type", "1",
							"target", "com.example.app1", "down_url", host + "/apk/app1.apk", "pkg_version", "1.0", "des", "",
							"tips", ""))))).put("checkin", json("tips", "每日签到", "title", "签到"));
		case "config/goods": {
			JSONArray list = new JSONArray();
			for (int i = 0; i < GOODS.length; i++) {
				list.put(json("recommend_flag", i == 0 ? "1" : "0", "sort_id", i + 1, "total_flag", "0", "bid", "", "goods_id",
						GOODS[i][0], "name", GOODS[i][1], "des", GOODS[i][1], "price", GOODS[i][2], "buy_limit", "0",
						"goods_type", GOODS[i][3]));
			}
			return ok("").put("flag", "1").put("goods_list", list).put("adver_list", new JSONArray().put(json("image",
					host + "/img/banner1", "url", host + "/wap/banner1", "name", "充值")));
		}
		case "config/ad_conf":
			return ok("").put("flag", "1").put("data", data.getJSONObject("ads"));
		case "config/tpl":
			return ok("").put("flag", "1").put("wap_target_url", json("wap_account_details", json("url",
					host + "/wap/account_details?uid=" + a.uid), "wap_call_log", json("url", host + "/wap/call_log?uid=" + a.uid),
					"wap_vip_center", json("url", host + "/wap/vip", "info", "会员中心", "desc", "会员中心"))).put("recommend_url",
					json("sms", data.getString("invite_sms").replace("{uid}", a.uid)));
		case "config/sysmsg":
			return ok("").put("pay_info", new JSONObject()).put("flag", "1").put("syslist", data.getJSONArray("syslist"));
		case "reportcontrol.action":
			return merge(ok(""), data.getJSONObject("report"));
		case "statistic/report":
		case "statistic/push_notify":
			return ok("已收到");
		default:
			return fail(1, "接口不存在");
		}
	}

	private static String[] goods(String id) {
		for (String[] g : GOODS) {
			if (g[0].equals(id)) {
				return g;
			}
		}
		return null;
	}

	private static void sendSms(String phone, String text) {
		sms.computeIfAbsent(phone, k -> new ArrayList<String>()).add(text);
		System.out.println("[KcAgwServer] SMS to " + phone + ": " + text);
	}

	/** A password as the app sends it (PasswordCipher.encrypt: Base64 of UTF-8); "" if it isn't one. */
	private static String unbase64(String text) {
		try {
			return new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}

	/** A password as the change-password request sends it (CipherUtil: Base64 of UTF-8 XOR "kcpwdkey"); "" if none. */
	private static String unkey(String text) {
		try {
			byte[] b = Base64.getDecoder().decode(text), k = "kcpwdkey".getBytes(StandardCharsets.UTF_8);
			for (int i = 0; i < b.length; i++) {
				b[i] ^= k[i % k.length];
			}
			return new String(b, StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}

	private static String yuan(int fen) {
		return String.format("%d.%02d", fen / 100, fen % 100);
	}

	private static JSONObject json(Object... pairs) throws Exception {
		JSONObject o = new JSONObject();
		for (int i = 0; i < pairs.length; i += 2) {
			o.put((String) pairs[i], pairs[i + 1]);
		}
		return o;
	}

	/** to, with every field of from added. */
	private static JSONObject merge(JSONObject to, JSONObject from) throws Exception {
		for (java.util.Iterator<String> names = from.keys(); names.hasNext();) {
			String name = names.next();
			to.put(name, from.get(name));
		}
		return to;
	}

	private static JSONObject ok(String reason) throws Exception {
		return json("result", 0, "reason", reason);
	}

	private static JSONObject fail(int result, String reason) throws Exception {
		return json("result", result, "reason", reason);
	}
}
