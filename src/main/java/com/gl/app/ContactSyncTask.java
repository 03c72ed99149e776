/*
 * Applies a server configuration reply on a worker thread: run passes the JSON to handleConfig,
 * which saves each setting through KcUserConfig, publishes the push hosts and ports into
 * ContactConstants, starts the heartbeat service and ranks the direct-call SIP addresses by
 * measured time. A non-zero result only records the fetch time and may create the contact. The
 * call-back number list is mirrored into one device contact found by a fixed display name:
 * syncContacts chooses the numbers, and hasContact decides between insertContacts and
 * updateContacts. Each step catches and prints its own exceptions, so a missing key skips only
 * that setting.
 */
package com.gl.app;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;

import com.quadalor.base.CustomLog;
import com.quadalor.base.KcJsonTool;
import com.quadalor.base.KcUserConfig;
import com.quadalor.json.me.JSONArray;
import com.quadalor.json.me.JSONObject;
import com.quadalor.service.KcCoreService;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 线程:处理配置信息
 */
public class ContactSyncTask implements Runnable {
	/**
	 * Reply handed to handleConfig by run; when it is null nothing happens.
	 */
	private final JSONObject config;
	private final Context context;

	public ContactSyncTask(JSONObject config, Context context) {
		this.config = config;
		this.context = context;
	}

	/**
	 * Reads result first: a non-zero value stops after the timestamp, while zero continues with
	 * defaultconfig.bootini held in ret. Each later setting sits in its own try block, so a
	 * missing or malformed key is printed and the next setting is still applied.
	 */
	private void handleConfig(JSONObject config) {
		if (config != null) {
			JSONObject ret;
			try {
				int response = config.getInt("result");
				if (response != 0) {
					// Seconds since the epoch; the same key is written again after the push setup
					// below succeeds.
					KcUserConfig.setData(context, "jkey_getdefaulttime", System.currentTimeMillis() / 1000);

					// Only result 101 can create the contact here, and only when none exists yet;
					// other non-zero codes leave contacts untouched.
					if (config.getInt("result") == 101 && !hasContact(context)) { // 判断配置返回没有联系人则add
						syncContacts(context);
					}
					return;
				}
				ret = null;
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

			try {
				ret = config.getJSONObject("defaultconfig").getJSONObject("bootini");
				KcUserConfig.setData(context, "RechargePayTypesInfo", ret.getJSONArray("paytypes").toString()); // 充值方式
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				KcUserConfig.setData(context, "call_default_type", KcJsonTool.GetStringFromJSON(ret, "call_default_type"));
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// flag is read from the top level of the reply, not from bootini.
				KcUserConfig.setData(context, "APPSERVER_DEFAULT_CONFIG", config.getString("flag")); // appserver_Flag
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				KcUserConfig.setData(context, "UpompWebsite", KcJsonTool.GetStringFromJSON(ret, "url_online"));
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				JSONObject payconfig = ret.getJSONObject("plugins");
				KcUserConfig.setData(context, "DfinePhoneNumberUrl", payconfig.getString("location") );
				KcUserConfig.setData(context, "DfineAlipayDownUrl", payconfig.getString("alipay") );
				// Not reached if either plugin key is missing, because getString throws before it.
				KcCoreService.downAlipayApk(context);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				String oldCallBackStr = KcUserConfig.getDataString(context, "call_back_name");
				String newCallBackStr = KcJsonTool.GetStringFromJSON(ret, "display_num_list");
				// Skips the sync only when the stored list is longer than two characters and
				// equals the new one; an empty stored value, or "a,b" against "a,c", saves the new
				// list and rewrites the contact.
				if (oldCallBackStr.length() > 2 && oldCallBackStr.equals(newCallBackStr)) {

				} else {
					KcUserConfig.setData(context, "call_back_name", KcJsonTool.GetStringFromJSON(ret, "display_num_list")); // 回拨显示号码列表
					syncContacts(context);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 推荐好友的活动保存
			try {
				JSONObject json = ret.getJSONObject("recommend_award");
				KcUserConfig.setData(context, "friend_title", json.getString("title")); // 标题
				KcUserConfig.setData(context, "friend_promot", json.getString("prompt")); // 提示
				KcUserConfig.setData(context, "friend_onshow", json.getString("onshow")); // 是否显示通知
				KcUserConfig.setData(context, "friend_headline", json.getJSONObject("content").getString("headline")); // 标题
				KcUserConfig.setData(context, "friend_detail", json.getJSONObject("content").getString("detail")); // 内容

			} catch (Exception e1) {
				e1.printStackTrace();
			}

			try {
				JSONObject hostJson = ret.getJSONObject("push_connect_url");
				JSONArray ips = hostJson.getJSONArray("ip");
				JSONArray ports = hostJson.getJSONArray("port");

				// Static fields shared with other code, which sees the raw JSON arrays; the joined
				// strings built below are the persisted copies.
				ContactConstants.pushIps = ips;
				ContactConstants.pushPorts = ports;

				String ipsString = "";
				for (int i = 0; i < ContactConstants.pushIps.length(); i++) {
					Object obj = ContactConstants.pushIps.get(i);
					if (obj != null) {
						if (ipsString.length() > 0) {
							ipsString = ipsString + "," + obj.toString();
						} else {
							ipsString = obj.toString();
						}
					}
				}
				KcUserConfig.setData(context, "jkey_tcp_host", ipsString);
				String portsString = "";
				for (int i = 0; i < ContactConstants.pushPorts.length(); i++) {
					Object obj = ContactConstants.pushPorts.get(i);
					if (obj != null) {
						if (portsString.length() > 0) {
							portsString = portsString + "," + obj.toString();
						} else {
							portsString = obj.toString();
						}
					}
				}
				KcUserConfig.setData(context, "jkey_tcp_port", portsString);

				// Hosts and ports are saved before the service is started with the heartbeat
				// action, and the fetch time is refreshed only if every step above in this block
				// succeeded.
				Bundle requestParam = new Bundle();
				requestParam.putString("action", "com.kc.tcp.heartbear");
				Intent intentTcpHeartbear = new Intent(context, KcCoreService.class);
				intentTcpHeartbear.putExtras(requestParam);
				context.startService(intentTcpHeartbear);
				KcUserConfig.setData(context, "jkey_getdefaulttime", System.currentTimeMillis() / 1000); // 更新成功时间
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs even when the block above failed, so it logs whatever pushPorts held before.
			CustomLog.i("KcCoreService", "Resource.sipPortJsonArr=" + ContactConstants.pushPorts);

			// 客服电话号码
			try {
				KcUserConfig.setData(context, "service_phone", KcJsonTool.GetStringFromJSON(ret, "service_phone")); // 客服电话号码
				System.out.println("q=" + KcJsonTool.GetStringFromJSON(ret, "service_phone"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 服务时间
			try {
				KcUserConfig.setData(context, "service_time", KcJsonTool.GetStringFromJSON(ret, "service_time")); // 客服服务时间
				System.out.println("=q==" + KcJsonTool.GetStringFromJSON(ret, "service_time"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 直拨设置
			try {
				JSONObject directCall = ret.getJSONObject("driect_call");
				// Resolves names and runs HostTester probes on this thread, so the remaining
				// settings wait until it returns.
				loadDirectCallAddrs(directCall);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// push消息提示
			try {
				KcUserConfig.setData(context, "jkey_rechargetips", KcJsonTool.GetStringFromJSON(ret, "push_rechargeTips")); // 充值提示消息
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// getString throws when url_help is absent, so setData is skipped and the stored
				// value stays unchanged; the two blocks below behave the same.
				String url_help = ret.getString("url_help");
				KcUserConfig.setData(context, KcUserConfig.JKEY_URL_HELP, url_help);// 帮助中心url
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				String url_tariff = ret.getString("url_tariff");
				KcUserConfig.setData(context, KcUserConfig.JKEY_URL_TARIFF, url_tariff);// 资费说明url
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				String url_charge = ret.getString("url_charge");
				KcUserConfig.setData(context, KcUserConfig.JKEY_URL_CHARGE, url_charge);// 充值url
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A stored list longer than one character is split on commas, e.g. "111,222" gives two
	 * numbers; otherwise the built-in sixteen numbers are used. An existing contact has its
	 * numbers replaced, otherwise a new contact is created, and any failure is only printed.
	 */
	private void syncContacts(Context context) {
		String callBackPhones = KcUserConfig.getDataString(context, "call_back_name");
		String[] callBackArray = new String[] { "4000000001", "4000000002", "4000000003", "4000000004", "4000000005", "4000000006", "4000000007", "4000000008", "4000000009", "4000000010",
				"4000000011", "4000000012", "4000000013", "4000000014", "4000000015", "4000000016" };
		if (callBackPhones != null && callBackPhones.length() > 1) {
			callBackArray = callBackPhones.split(",");
		}
		try {
			if (hasContact(context)) {
				updateContacts(context, callBackArray);
			} else {
				insertContacts(context, callBackArray);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	private void loadDirectCallAddrs(JSONObject directCall) {
		try {
			ArrayList<String> addrs = new ArrayList<String>();
			JSONArray listadd = directCall.getJSONArray("sip_addr");
			JSONArray listport = directCall.getJSONArray("sip_port");
			for (int i = 0; i < listadd.length(); i++) {
				for (int j = 0; j < listport.length(); j++) {
					String add = InetAddress.getByName(listadd.get(i).toString()).getHostAddress();
					String addrstr = add + ":" + listport.get(j).toString();
					// Strips spaces from the whole pair, including any inside the port value.
					addrstr = addrstr.replaceAll(" ", "");
					addrs.add(addrstr);
				}
			}
			// 键为测得的时间,值为地址:端口
			HashMap<Double, String> times = HostTester.testHosts(addrs, 3000l, true);
			ArrayList<Map.Entry<Double, String>> keyList = new ArrayList<Map.Entry<Double, String>>(times.entrySet());
			Collections.sort(keyList, new EntryKeyComparator());
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < keyList.size(); i++) {
				sb.append(keyList.get(i).getValue()).append(",");
			}
			KcUserConfig.setData(context, "JKEY_DRIECTCALLADDRANDPORT", sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds one batch: the raw contact insert at index 0, then a name row, then one phone row per
	 * number, so 3 numbers make 5 operations. The name and phone rows take raw_contact_id from the
	 * result of operation 0 by back reference, so that insert must stay first. Exceptions from
	 * applyBatch propagate to syncContacts.
	 */
	public void insertContacts(Context context, String[] callBackArray) throws RemoteException, OperationApplicationException {
		// 获得插入raw_id
		Uri rawContactUri = Uri.parse("content://com.android.contacts/raw_contacts");
		// 讲主键插入
		ContentResolver resolver = context.getContentResolver();
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		ContentProviderOperation op1 = ContentProviderOperation.newInsert(rawContactUri).withValue("account_name", null).build();
		operations.add(op1);

		// 获得插入data值
		Uri uri = Uri.parse("content://com.android.contacts/data");

		// 插入姓名
		ContentProviderOperation op2 = ContentProviderOperation.newInsert(uri).withValueBackReference("raw_contact_id", 0).withValue("mimetype", "vnd.android.cursor.item/name")
				.withValue("data2", "99悦拨").build();
		operations.add(op2);

		// 插入号码
		for (int i = 0; i < callBackArray.length; i++) {
			ContentProviderOperation op3 = ContentProviderOperation.newInsert(uri).withValueBackReference("raw_contact_id", 0).withValue("mimetype", "vnd.android.cursor.item/phone_v2")
					.withValue("data1", callBackArray[i]).withValue("data2", "1").build();
			operations.add(op3);
		}

		resolver.applyBatch("com.android.contacts", operations);
	}

	/**
	 * Queries raw contacts whose display_name equals the fixed contact name and returns true only
	 * when the first match has a non-zero _id; no match returns false. Only the first row is read,
	 * so duplicates do not change the result.
	 */
	public boolean hasContact(Context context) {
		boolean hasContact = false;
		Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
		Cursor cursor = context.getContentResolver().query(uri, new String[] { "_id" }, "display_name=?", new String[] { "99悦拨" }, null);
		if (cursor.moveToFirst()) {
			int id = cursor.getInt(0);
			if (cursor != null) {
				cursor.close();
			}
			if (id == 0) {
				hasContact = false;
			} else {
				hasContact = true;
			}
			return hasContact;
		}
		cursor.close();
		return hasContact;
	}

	/**
	 * Uses the first raw contact with the fixed name, deletes all of its phone rows, then inserts
	 * one row per number, so its phone list ends up as exactly the given array. If nothing
	 * matches, nothing is written. data2 is written as 2 here, while insertContacts writes "1".
	 */
	public void updateContacts(Context context, String[] callBackArray) {
		Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(uri, new String[] { "_id" }, "display_name=?", new String[] { "99悦拨" }, null);
		if (cursor.moveToFirst()) {
			int id = cursor.getInt(0);
			resolver.delete(Uri.parse("content://com.android.contacts/data"), "mimetype=? and raw_contact_id=?", new String[] { "vnd.android.cursor.item/phone_v2", id + "" });
			ContentValues values = new ContentValues();
			for (int i = 0; i < callBackArray.length; i++) {
				// One ContentValues object is reused, so it is cleared before each number is put
				// in.
				values.clear();
				values.put("raw_contact_id", id);
				values.put("mimetype", "vnd.android.cursor.item/phone_v2");
				values.put("data1", callBackArray[i]);
				values.put("data2", 2);
				context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	@Override
	public void run() {
		// All the work, including contacts access and host probing, runs on whichever thread
		// executes this task.
		handleConfig(config);
	}

}
