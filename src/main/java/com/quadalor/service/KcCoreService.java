/*
 * An Android Service that sets up app storage, watches the contacts provider, registers a
 * broadcast receiver and starts the SoftManager engine when created. It then handles start
 * requests by the "action" extra to load call logs, load notices or run a download. Static lists
 * callLogs and CONTACTLIST hold in-memory call-log groups and contacts; background tasks and the
 * static helpers here fill them, then send broadcasts so screens refresh. System call-log entries
 * are copied into the app's own "phonecallhistory" provider table (loadSysCallLogData,
 * saveColllogToMyCollog), and loadCallLogDataMy reads them back into per-number groups. Outgoing
 * requests get a sorted, signed query string from returnParamStr, getSign and enmurParse, and are
 * sent through KcHttpTools.doGetMethod; diagnostic reports are sent only if GetReportConfig stored
 * settings that allow them.
 */
package com.quadalor.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cz.yuebo99.R;
import com.gl.softphone.SoftManager;
import com.gl.app.CallLogRecord;
import com.gl.app.CallLogGroup;
import com.gl.app.ContactObserver;
import com.gl.app.ContactSyncTask;
import com.gl.app.ServiceRequestTask;
import com.gl.app.HttpPostTask;
import com.gl.app.ServiceRequestRunner;
import com.gl.app.AccountSwitchReceiver;
import com.gl.app.ContactLoadTask;
import com.gl.app.LocalDataLoadTask;
import com.gl.app.CallLogLoadThread;
import com.gl.app.CallLogDescComparator;
import com.gl.app.ReportPostTask;
import com.gl.app.AlipayDownloadTask;
import com.gl.app.ServiceBinder;
import com.gl.app.PhoneNumberChecker;
import com.gl.app.PasswordCipher;
import com.gl.app.DownloadTask;
import com.gl.app.ApiHelper;
import com.gl.app.AppConfig;
import com.quadalor.KeyEncrypt;
import com.quadalor.base.ApnNode;
import com.quadalor.base.CustomLog;
import com.quadalor.base.GetContactStringAbstract;
import com.quadalor.base.KcHttpClient;
import com.quadalor.base.KcHttpTools;
import com.quadalor.base.KcNetWorkTools;
import com.quadalor.base.KcUserConfig;
import com.quadalor.item.KcContactItem;
import com.quadalor.json.me.JSONArray;
import com.quadalor.json.me.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Every client gets the same binder, and most state lives in static fields, so the static helpers
 * below work on that shared state whether or not a service instance exists.
 */
public class KcCoreService extends Service {
	/**
	 * Read once, when the class is loaded.
	 */
	public static String mobilPhone = Build.MODEL;
	/**
	 * Action strings. Of these, onStart checks only KC_ACTION_LOADCALLLOG, KC_ACTION_LOADNOTICE
	 * and KC_ACTION_ALIPAYDOWN, by suffix against the "action" extra; KC_ACTION_TCP_WORKUP_SYSTEM
	 * is the filter for the receiver registered in onCreate.
	 */
	public static final String KC_LOGIC_ACTION = "kc.logic";
	public static final String KC_ACTION_SIGNIN_FRONT = "com.kc.logic.sign_in_front";
	public static final String KC_ACTION_SIGNIN = "com.kc.logic.sign_in";
	public static final String KC_ACTION_REGISTER = "com.kc.logic.register";
	public static final String KC_ACTION_LOGIN = "com.kc.logic.login";
	public static final String KC_ACTION_FINDPASSWORD = "com.kc.logic.findpassword";
	public static final String KC_ACTION_UPDATEPWD = "com.kc.logic.updatepwd";
	public static final String KC_ACTION_RECHARGE = "com.kc.logic.recharge";
	public static final String KC_ACTION_SEARCHBALANCE = "com.kc.logic.search_balance";
	public static final String KC_ACTION_SHAREPHONENUMBER = "com.kc.logic.share_phonenumber";
	public static final String KC_ACTION_CHANGEPHONE = "com.kc.logic.change_phone";
	public static final String KC_ACTION_CALL = "com.kc.logic.call";
	public static final String KC_ACTION_CHECK_CONTACTS = "com.kc.logic.check_contacts";
	public static final String KC_ACTION_RENEW_CONTACTS = "com.kc.logic.renew_contacts";
	public static final String KC_ACTION_BIND_NEW_PHONE = "com.kc.logic.bind_new_phone";
	public static final String KC_ACTION_BACKUP_CONTACTS = "com.kc.logic.backup_conacts";
	
	public static final String KC_ACTION_GETREGTYPEREG = "com.regtype.reg";
	public static final String KC_ACTION_TRACEORDER = "com.kc.logic.traceorder";
	public static final String KC_ACTION_SEARCHSHAREBALANCE = "com.kc.logic.search_share_balance";
	public static final String KC_ACTION_OPENSERVICE = "com.kc.logic.openservice";
	public static final String KC_ACTION_SYSMSG = "com.kc.logic.sysmsg";

	public static final String KC_ACTION_LOADCALLLOG = "com.kc.logic.loadcalllog";
	public static final String KC_ACTION_LOADNOTICE = "com.kc.logic.loadnotice";

	public static final String KC_ACTION_REPORTACTIVE = "com.kc_reportactive";
	public static final String KC_ACTION_SENDNOTE_SENT = "com.kc_call_sendnote_sent";
	public static final String KC_ACTION_STARTPLUGIN = "com.kc_startplugin";
	public static final String KC_ACTION_SENDNOTE_ISRECEIVEDRECEIVER = "com.kc_sangcall_sendnote_isreceivedreceiver";


	public static final String KC_ACTION_TERM_CONF_GOODS_CFG = "com.eliao.action.term_conf_goods_cfg";

	public static final String KC_ACTION_AD_CONFIG = "com.eliao.action.ad_config";
	public static final String KC_ACTION_APPSERVER_TEMPLATE_CONFIG = "com.eliao.action.appserver_template_config";
	public static final String KC_ACTION_SETCALLPHONE = "com.sangcall.action.setcallphone";

	public static final String KC_ACTION_PHONE_REG = "com.kc_sangcall_phone_number_register";
	public static final String KC_ACTION_POSTSENDNOTE_NUMBER = "com.kc.postsendnote.number";
	public static final String KC_ACTION_RECORDINSTALL = "com.kc.logic.recordinstall";
	public static final String KC_ACTION_TCP_WORKUP_SYSTEM = "com.kc.tcp.workup_system";
	public static final String KC_ACTION_TCP_HEARTBEAR = "com.kc.tcp.heartbear";

	public static final String KC_ACTION_FEEDBACK = "com.kc.logic.feedback";
	public static final String KC_ACTION_SUBMITFEEDBACK = "com.kc.logic.submitfeedback";

	public static final String KC_ACTION_MOREAPPINFO = "com.eliao.action.moreappinfo";

	public static final String KC_ACTION_UPGRADE = "com.quadalor.action.upgrade";
	public static final String KC_ACTION_SAS_CPCACTIVE = "com.quadalor.action.sas_cpcactive";

	public static final String KC_ACTION_ARARM_BROADCASTRECEIVER = "com.kc.alarm.broadcastreceiver";

	public static final String KC_ACTION_ALIPAYDOWN = "com.kc.alipaydown";

	public static final String KC_ACTION_RECHARGE_ALIPAY = "com.kc.logic.rechargealipay";
	public static final String KC_ACTION_RECHARGE_WAPALIPAY = "com.kc.logic.rechargewapalipay";
	public static final String KC_ACTION_RECHARGE_ONLINE = "com.kc.logic.rechargeonline";
	public static final String KC_ACTION_RECHARGE_CREDITCARD = "com.kc.logic.recharge.creditcard";
	public static final String KC_ACTION_SUBMIT_SUGGESTION = "com.kc.logic.submit_suggestion";


	/**
	 * Keys under which the message text and the result code travel in result data.
	 */
	public static final String KC_KeyMsg = "msg";
	public static final String KC_KeyResult = "result";

	public static final String KC_ACTION_COUNTACTION = "com.kc.logic.countaction";



	/**
	 * Strategy object that getContacNumberByContactName delegates to.
	 */
	public static GetContactStringAbstract mgetContact = GetContactStringAbstract.InitialGetContact();
	/**
	 * CallLogGroup entries, one per phone number; a group is matched by its first record's number
	 * (see isInMyLogList). Several background loaders write to this list without any locking.
	 */
	public static ArrayList callLogs = new ArrayList();
	public static ArrayList callLogViewList = new ArrayList();

	public static HashMap _id_map = new HashMap();
	/**
	 * KcContactItem entries. loadContactsAndLocal treats an empty list as "contacts not loaded
	 * yet".
	 */
	public static ArrayList CONTACTLIST = new ArrayList(200);
	public static ArrayList COMMON_CONTACTLIST = new ArrayList();
	public static long StartMoTime = 0;
	public static boolean moThreading = false;
	public static boolean sendMsSucc = true;
	public static boolean isAppOnForeground = true;
	
	public static final String actionPullMsg = "action_pull_msg";
	
	/**
	 * External storage path ending in a separator, so file names can be appended to it directly
	 * (creatFile, readFromFile, getDownLoadFile).
	 */
	public static final String mWldhFilePath = Environment.getExternalStorageDirectory() + java.io.File.separator+"data"+ java.io.File.separator+
			AppConfig.resources.getString(R.string.package_name)+ java.io.File.separator ;


	/**
	 * getDownLoadFile sets this again on every call, to external storage or to the internal files
	 * directory.
	 */
	public static String SavePath = mWldhFilePath;

	public static boolean isGetPhoneThreading = false;
	/**
	 * loadContactData sets this to true before its loader thread starts; nothing in this class
	 * sets it back to false, so the guards in loadInitialContacts and loadContactsAndLocal allow
	 * only one contact load.
	 */
	public static boolean isloadContact = false;



	public Context mContext = this;
	private boolean contactSyncing = false;

	public String sendMsNote = null;
	public long startMsSendTime;
	/**
	 * Registered in onCreate for the Contacts URI and its descendants, unregistered in onDestroy.
	 */
	public ContentObserver mObserver = new ContactObserver(this, new Handler());
	private final IBinder binder = new ServiceBinder(this);
	
	private ApnNode apnNode = null;

	public ArrayList contactT9Search(String txtSearch) {
		return null;
	}

	/**
	 * Makes sure the data directory exists, then creates an empty "<brandid>_1.txt" in it and
	 * returns that path. The path is returned even if creation fails. readFromFile reads the same
	 * "_1.txt" name when it is given the brand id.
	 */
	public String creatFile() {

		File file = new File(mWldhFilePath);

		if (!file.exists()) {
			try {
				// The result of mkdirs is not checked; if the directory still is missing,
				// createNewFile below throws an IOException, which is caught.
				file.mkdirs();
			} catch (Exception e) {
			}

		}

		String filename = mWldhFilePath + AppConfig.resources.getString(R.string.brandid) + "_1.txt";
		file = new File(filename);
		try {
			// createNewFile leaves an existing file untouched, so repeated onCreate calls keep its
			// content.
			file.createNewFile();
			return filename;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return filename;
	}

	@Override
	public IBinder onBind(Intent intent) {
		CustomLog.i("KcCoreService", "onBind()");
		return binder;
	}

	/**
	 * Order matters: the file and observer come first, then the receiver, then the engine. The
	 * engine must be loaded and given a context before sm_spInit runs. Its return code is saved as
	 * "spinitsucc" for other code to check. Any exception is swallowed, so the service still
	 * starts if the engine fails.
	 */
	@Override
	public void onCreate() {
		CustomLog.i("KcCoreService", "onCreate()... this.toString() = " + toString());
		creatFile();




		getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, mObserver);
		registerReceiver(receiver, new android.content.IntentFilter(KC_ACTION_TCP_WORKUP_SYSTEM));
		try {
			SoftManager.getInstance().sm_loadMediaEngine(0);
			SoftManager.getInstance().sm_setAndroidContext(mContext);
			// Passes the brand id and the stored "DfineV" version string to the engine.
			int nRet = SoftManager.getInstance().sm_spInit(null, "android", AppConfig.resources.getString(R.string.brandid),
					KcUserConfig.getDataString(mContext, "DfineV"));
			SoftManager.getInstance().sm_enableKeepAlive(true);
			KcUserConfig.setData(mContext, "spinitsucc", nRet);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Undoes onCreate. Setting receiver to null keeps a second onDestroy from calling
	 * unregisterReceiver again, which would throw for a receiver that is no longer registered.
	 * sm_spDestroy pairs with the sm_spInit in onCreate.
	 */
	@Override
	public void onDestroy() {
		CustomLog.i("KcCoreService", "onDestroy()");
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		SoftManager.getInstance().sm_spDestroy();
		getContentResolver().unregisterContentObserver(mObserver);
	}



	/**
	 * Reached through downAlipayApk, which starts this service with KC_ACTION_ALIPAYDOWN so that
	 * onStart ends up here; the download runs on its own thread.
	 */
	public void downalipay(Context context) {
		new Thread(new AlipayDownloadTask(this, context)).start();
	}

	@Override
	public void onRebind(Intent intent) {
		CustomLog.i("KcCoreService", "onRebind()");
		super.onRebind(intent);
	}

	/**
	 * Called by the default onStartCommand. Dispatch uses endsWith, so any action string with a
	 * matching suffix is accepted. A null intent, or a bundle without "action", throws inside the
	 * try block and is only logged.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		CustomLog.i("KcCoreService", "onStart()..." + startId + "this.toString() = " + toString());
		super.onStart(intent, startId);
		try {

			Bundle b = intent.getExtras();
			if (b != null) {
				String action = b.getString("action");
				if (action.endsWith(KC_ACTION_LOADCALLLOG)) {
					CustomLog.i("KcCoreService", "通讯记录自己loadCallLog(mContext)");
						// Starts a CallLogLoadThread and returns at once.
						loadContactAndCallLog(mContext);
				} else if (action.endsWith(KC_ACTION_LOADNOTICE)) {
					CustomLog.i("KcCoreService", "加载通话消息 了");
					Uri myNoticeService_url = Uri.parse("content://" + AppConfig.providerAuthority + "/notice");
					ApiHelper.loadNotices(mContext, myNoticeService_url);
				} else if (action.endsWith(KC_ACTION_ALIPAYDOWN)) {
					downalipay(mContext);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Field initializers run when the service object is constructed, so this exists before
	 * onCreate registers it.
	 */
	private BroadcastReceiver receiver = new AccountSwitchReceiver(this);

	/**
	 * The default implementation calls onStart(intent, startId), which is where the action
	 * dispatch happens; its return value is passed on unchanged.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
	 CustomLog.i("KcCoreService", "onStartCommand()");
	 return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		CustomLog.i("KcCoreService", "onUnbind()");
		return super.onUnbind(intent);
	}


	/**
	 * Posts an already built report body on a new thread; no gating happens here.
	 */
	public static void ReportConfig(String Value, Context context) {
			Thread loadThread = new Thread(new ReportPostTask(Value, context));
			loadThread.start();
	}

	/**
	 * Sends only if the stored report flag is "0" and the report fits the stored size limit, where
	 * a size of "0" means no limit. Example: size "2048" drops a 3000-byte report. The size is
	 * parsed before the "0" test, so a non-numeric stored size throws, and the report is dropped
	 * in the catch. Both values come from GetReportConfig.
	 */
	public static void ReportConfig(String reportStr, String category, Context context) {
		try {
			if (KcUserConfig.getDataString(context, KcUserConfig.JKEY_REPORT_CONFIGFLAG).equals("0")) {
				if (reportStr.getBytes().length <= Integer.parseInt(KcUserConfig.getDataString(context,
						KcUserConfig.JKEY_REPORT_CONFIGSIZE))
						|| KcUserConfig.getDataString(context, KcUserConfig.JKEY_REPORT_CONFIGSIZE).equals("0")) {



					JSONObject jsonSave = new JSONObject();
					jsonSave.put("bid", AppConfig.resources.getString(R.string.brandid));
					jsonSave.put("uid", KcUserConfig.getDataString(context, "PREFS_ID_OF_KC"));
					jsonSave.put("pv", "android");
					jsonSave.put("v", KcUserConfig.getDataString(context, "DfineV"));
					jsonSave.put("sipv", SoftManager.getInstance().sm_getVersion());

					// Builds an identifier of the form "<brandid>_<DfineV>_android_<package
					// name>".
					StringBuffer src = new StringBuffer();
					src.append(AppConfig.resources.getString(R.string.brandid));
					src.append("_");
					src.append(KcUserConfig.getDataString(context, "DfineV"));
					src.append("_");
					src.append("android");
					src.append("_");
					src.append(context.getPackageName());

					JSONArray jsonArray = new JSONArray();

					JSONObject jsonList = new JSONObject();
					jsonList.put("src", src.toString());
					jsonList.put("category", category);
					jsonList.put("summary", android.os.Build.VERSION.RELEASE);
					// The detail is URL-encoded here, and the whole list is encoded again below,
					// so in the posted body the detail is encoded twice.
					jsonList.put("detail", URLEncoder.encode(reportStr));
					jsonArray.put(jsonList);
					CustomLog.i("GDK", jsonArray.toString());

					StringBuffer sb = new StringBuffer();

					// The body starts with "&content=" and carries the identity JSON unencoded,
					// with the encoded list after it.
					sb.append("&content=").append(jsonSave.toString());
					sb.append("&list=").append(URLEncoder.encode(jsonArray.toString()));
					ReportConfig(sb.toString(), context);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Queued on the shared KcUserConfig.fixedThreadPool, so the pool size limits how many run at
	 * once; the requstServiceMethod overloads start a new thread for each call instead.
	 */
	public static void StartThread(Context context, String Url, Hashtable Parms, String key, String name) {

		ServiceRequestTask task = new ServiceRequestTask(context, Url, Parms, key, name);
		KcUserConfig.fixedThreadPool.execute(task);

	}

	/**
	 * Saves the device contact count as "ContactLocalNum", then starts the one-time contact load.
	 */
	private void loadInitialContacts() {

		if (!isloadContact) {
			KcUserConfig.setData(mContext, "ContactLocalNum", KcHttpTools.getContactsCount(mContext));
			KcCoreService.loadContactData(mContext, 0);
		}
	}

	/**
	 * Static entry point to the private instance method, for callers that hold a service
	 * reference.
	 */
	public static void loadInitialContacts(KcCoreService service) {
		service.loadInitialContacts();
	}

	/**
	 * Runs on the caller's thread. It inserts the record into the provider table, then merges it
	 * into the in-memory groups: an existing group for the number is sorted again with
	 * CallLogDescComparator, while a new group gets its location and carrier looked up once and is
	 * appended to the end. A refresh broadcast follows.
	 */
	public static void addCallLog(Context context, CallLogRecord callLogItem) {
		Uri calllog = Uri.parse("content://" + AppConfig.providerAuthority + "/phonecallhistory");
		ContentValues values = new ContentValues();
		CustomLog.i("KcCoreService", "kcCallLogItem.callName=" + callLogItem.name);
		values.put("calltimestamp", callLogItem.timestamp);
		values.put("callname", callLogItem.name);
		values.put("callnumber", callLogItem.number);
		values.put("calllocal", callLogItem.location);
		values.put("calltimelength", callLogItem.duration);
		values.put("callmoney", callLogItem.money);
		values.put("calltype", callLogItem.type);
		values.put("directCall", callLogItem.directCall);

		context.getContentResolver().insert(calllog, values);
			CallLogGroup groupview = KcCoreService.isInMyLogList(callLogItem.number);

			if (groupview != null) {
				groupview.getRecords().add(callLogItem);
				Collections.sort(groupview.getRecords(), new CallLogDescComparator());
			} else {

				groupview = new CallLogGroup();
				groupview.getRecords().add(callLogItem);
				groupview.setLocation(PhoneNumberChecker.getNumberLocation(callLogItem.number, false, context));
				groupview.setCarrier(ApiHelper.getCarrierName(callLogItem.number));
				callLogs.add(groupview);
			}
			Intent intent = new Intent();
			intent.setAction(AppConfig.showCallLogAction);
			context.sendBroadcast(intent);
	}

	/**
	 * Clears the in-memory groups and every provider row, broadcasts a refresh, then deletes
	 * system call-log entries newer than "LoadedSysCallLogfirst_time", the moment of the first
	 * system import. Example: if that value is 500, system calls dated after 500 are removed and
	 * older ones stay. A null context does nothing.
	 */
	public static void delAllCallLog(Context context) {
		Uri calllog = Uri.parse("content://" + AppConfig.providerAuthority + "/phonecallhistory");
		if (context != null) {
			callLogs.clear();
			context.getContentResolver().delete(calllog, null, null);
			Intent intent = new Intent();
			intent.setAction(AppConfig.showCallLogAction);
			context.sendBroadcast(intent);
			deleteSysCalllog(context, KcUserConfig.getDataString(context, "LoadedSysCallLogfirst_time"));
		}
	}

	/**
	 * Deletes system CallLog rows with a date after savedlastime. Any exception, such as a missing
	 * permission, is dropped without notice.
	 */
	public static void deleteSysCalllog(Context mcontext, String savedlastime) {
		try {
			mcontext.getContentResolver().delete(CallLog.Calls.CONTENT_URI, "date>?", new String[] { savedlastime });
		} catch (Exception e) {
		}
	}

	/**
	 * Removes the groups whose first record has this number, deletes all provider rows with that
	 * callnumber, and broadcasts a refresh.
	 */
	public static void delCallLog(Context context, String numberKey) {
		Uri calllog = Uri.parse("content://" + AppConfig.providerAuthority + "/phonecallhistory");
		if (context != null) {
			for (int i = 0; i < callLogs.size(); i++) {
				if (((CallLogGroup) callLogs.get(i)).getFirstRecord().number.equals(numberKey)) {
					callLogs.remove(i);
				}
			}
			context.getContentResolver().delete(calllog, "callnumber=?", new String[] { numberKey });
			Intent intent = new Intent();
			intent.setAction(AppConfig.showCallLogAction);
			context.sendBroadcast(intent);
		}
	}
	
	/**
	 * Deletes provider rows older than savedlastime whose callmoney is "-1", the value
	 * loadSysCallLogData gives to records copied from the system log, so rows recorded by
	 * addCallLog with a real charge are kept.
	 */
	public static void delCallogByTimeAmoney(Context context, String savedlastime){
		Uri calllog = Uri.parse("content://" + AppConfig.providerAuthority + "/phonecallhistory");
		if (context != null) {
			context.getContentResolver().delete(calllog, "callmoney=? and calltimestamp<?", new String[] { "-1",savedlastime });
		}
	}
	
	/**
	 * Accepts mobile numbers starting with 13, 14, 15, 17 or 18 only if they are exactly 11 digits
	 * long, e.g. "13812345678". A leading "0" with at least 4 characters passes if the second
	 * character is also "0", or if the length is between 10 and 12, e.g. "0101234567". "+86" is
	 * stripped and the rest checked again, so "+8613812345678" passes; a "+860..." number also
	 * enters that branch and is then checked by the zero rule. "86" is stripped only when the
	 * length is at least 13. Anything else fails. A null argument throws.
	 */
	public static boolean checkPhone(String StrPhone){
		boolean isCheck = true;
		if(StrPhone.startsWith("18")||StrPhone.startsWith("15")||StrPhone.startsWith("13")||StrPhone.startsWith("14")||StrPhone.startsWith("17")){
			if(StrPhone.length()!=11){
				isCheck = false;
			}
		}else if(StrPhone.startsWith("0") && StrPhone.length()>=4){
			
			if(StrPhone.charAt(1)==StrPhone.charAt(0)){
			
			}else if(StrPhone.length()>=10 && StrPhone.length()<=12){
				
			}else{
				isCheck = false;
			}
		}else if(StrPhone.startsWith("+86")){
			return checkPhone(StrPhone.substring("+86".length()));
		}else if(StrPhone.startsWith("+860")){
			return checkPhone(StrPhone.substring("+860".length()));
		}else if(StrPhone.startsWith("86") && StrPhone.length()>=13){
			return checkPhone(StrPhone.substring("86".length()));
		}else{
			isCheck = false;
		}
		return isCheck;
	}

	/**
	 * Reads the provider rows, newest first, and appends each one to its number's group. Because
	 * the rows arrive in descending time, every group's records stay newest first without sorting,
	 * and groups are added in order of each number's latest call. Location is not set here;
	 * loadSysCallLogLocal fills it later.
	 */
	public static void loadCallLogDataMy(Context context, Uri mycallService_url) {
		if (context != null) {
			Cursor cursor = null;
			long startTime = System.currentTimeMillis();
			try {
				// only records of the last 90 days
				long timme = System.currentTimeMillis() - 7776000000L;

				cursor = context.getContentResolver().query(mycallService_url, null, "calltimestamp>?",
						new String[] { timme + "" }, "calltimestamp desc");

				if (cursor != null) {
					Integer mlength = cursor.getCount();
					cursor.moveToFirst();
					// Walks by position until it equals the row count taken before the loop.
					for (; cursor.getPosition() != mlength;) {
						CallLogRecord callLog = new CallLogRecord();
						callLog.name = cursor.getString(cursor.getColumnIndex("callname"));
						callLog.number = cursor.getString(cursor.getColumnIndex("callnumber"));
						callLog.duration = cursor.getString(cursor.getColumnIndex("calltimelength"));
						callLog.money = cursor.getString(cursor.getColumnIndex("callmoney"));
						// A non-numeric timestamp throws, and the outer catch ends the loop.
						// Groups built so far are kept, and the refresh broadcast below is still
						// sent.
						callLog.timestamp = Long.parseLong(cursor.getString(cursor.getColumnIndex("calltimestamp")));
						callLog.type = cursor.getString(cursor.getColumnIndex("calltype"));
						callLog.location = cursor.getString(cursor.getColumnIndex("calllocal"));

						callLog.directCall = cursor.getInt(cursor.getColumnIndex("directCall"));
						
						callLog.carrier = ApiHelper.getCarrierName(callLog.number);
						CallLogGroup groupview = KcCoreService.isInMyLogList(callLog.number);
						if (groupview != null) {
							groupview.getRecords().add(callLog);
						} else {
							groupview = new CallLogGroup();
							groupview.getRecords().add(callLog);
							callLogs.add(groupview);
						}
						cursor.moveToNext();
					}
					CustomLog.i("KcCoreService", "加入后通话录条数=" + cursor.getCount());

					CustomLog.i("KcCoreService", "--加载自己通讯记录数据库时间--" + (System.currentTimeMillis() - startTime));
				} else {
					// no cursor: nothing loaded, no refresh broadcast
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			Intent intent = new Intent();
			intent.setAction(AppConfig.showCallLogAction);
			context.sendBroadcast(intent);

		}
	}
	
	public static void loadContactAndCallLog(Context mcontext) {
		try {
			new CallLogLoadThread(mcontext).start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The flag is set before the thread starts, so a caller that checks it right away sees a load
	 * in progress. infoNum and the start time are passed to ContactLoadTask.
	 */
	public static void loadContactData(Context mcontext, int infoNum) {
		long startTime = System.currentTimeMillis();
		isloadContact = true;
		new Thread(new ContactLoadTask(mcontext, infoNum, startTime)).start();

	}
	
	/**
	 * Runs on the caller's thread: fills location and carrier for every contact, then sends
	 * AppConfig.refreshListAction.
	 */
	public static void loadContactLocal(Context mcontext) {
		if (CONTACTLIST != null) {
			for (int i = 0; i < CONTACTLIST.size(); i++) {
				loadMoreContactLocal(mcontext, i);
			}
			sendSpecialBroadcast(mcontext, AppConfig.refreshListAction);
		}
	}

	/**
	 * An empty contact list starts a contact load, unless one is already running. Otherwise, since
	 * && binds tighter than ||, a location lookup thread starts when the last contact has an empty
	 * numberLocation or the last call group has an empty location. Only the last entry is checked,
	 * as a sign that lookups have not finished.
	 */
	public static void loadContactsAndLocal(Context mcontext) {
		try {
			if (CONTACTLIST != null) {
				if (CONTACTLIST.size() == 0) {
					long startTime = System.currentTimeMillis();
					if (!isloadContact) {
						KcCoreService.loadContactData(mcontext, 0);
						CustomLog.i("KcCoreService", "--LoadContactData--" + (System.currentTimeMillis() - startTime));
					}
				} else if (CONTACTLIST.size() > 0
						&& ((KcContactItem) CONTACTLIST.get(CONTACTLIST.size() - 1)).numberLocation.length() == 0
						|| callLogs.size() > 0
						&& ((CallLogGroup) callLogs.get(callLogs.size() - 1)).getLocation().length() == 0) {
					loadPhoneLocal(mcontext);
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void loadPhoneLocal(Context mcontext) {
		new Thread(new LocalDataLoadTask(mcontext)).start();

	}
	
	/**
	 * Appends one location and one carrier per number, so locationList and carrierList share
	 * numberList's indexes; calling it twice for one contact appends a second set. numberLocation
	 * becomes the first number's location. A contact with no numbers makes get(0) throw, and that
	 * exception is only logged.
	 */
	public static void loadMoreContactLocal(Context context, int contactIndex) {
		try {

			for (int j = 0; j < ((KcContactItem) CONTACTLIST.get(contactIndex)).numberList.size(); j++) {
				((KcContactItem) CONTACTLIST.get(contactIndex)).locationList.add(PhoneNumberChecker.getNumberLocation(
						((KcContactItem) CONTACTLIST.get(contactIndex)).numberList.get(j).toString(), false, context));
				((KcContactItem) CONTACTLIST.get(contactIndex)).carrierList.add(ApiHelper
						.getCarrierName(((KcContactItem) CONTACTLIST.get(contactIndex)).numberList.get(j).toString()));
			}
			((KcContactItem) CONTACTLIST.get(contactIndex)).numberLocation = (String) ((KcContactItem) CONTACTLIST.get(contactIndex)).locationList
					.get(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fills only missing location or carrier values, using each group's first record. The refresh
	 * broadcast is sent even when the list is empty.
	 */
	public static void loadSysCallLogLocal(Context mcontext) {

		if (callLogs != null && callLogs.size() > 0) {

			for (int i = 0; i < callLogs.size(); i++) {
				if (((CallLogGroup) callLogs.get(i)).getLocation() == null
						|| ((CallLogGroup) callLogs.get(i)).getLocation().length() == 0) {
					((CallLogGroup) callLogs.get(i)).setLocation(PhoneNumberChecker.getNumberLocation(
							((CallLogGroup) callLogs.get(i)).getFirstRecord().number, false, mcontext));
				}
				if (((CallLogGroup) callLogs.get(i)).getCarrier() == null
						|| ((CallLogGroup) callLogs.get(i)).getCarrier().length() == 0) {
					((CallLogGroup) callLogs.get(i)).setCarrier(ApiHelper.getCarrierName(
							((CallLogGroup) callLogs.get(i)).getFirstRecord().number));
				}
			}
		}
		Intent intent = new Intent();
		intent.setAction(AppConfig.showCallLogAction);
		mcontext.sendBroadcast(intent);
	}

	/**
	 * Copies new system call-log entries into the provider table in steps. On the very first run,
	 * the current time is stored under both "first_time" keys. Entries dated after
	 * "LoadedSysCallLoglast_time" are read, newest first, at most 300, and afterwards last_time is
	 * set to this run's start time. Example: the first run reads with last_time "0" and only
	 * writes to the provider; a later run reads just the calls made since then.
	 */
	public static void loadSysCallLogData(Context mcontext) {
		long startTime = System.currentTimeMillis();
		ArrayList list = new ArrayList();
		list.clear();
		String savedlastime = KcUserConfig.getDataString(mcontext, "LoadedSysCallLoglast_time", "0");
		Long first_time = startTime;
		if (KcUserConfig.getDataString(mcontext, "LoadedSysCallLogfirst_time", "0").equals("0")) {
			first_time = startTime;
			KcUserConfig.setData(mcontext, "LoadedSysCallLogfirst_time", String.valueOf(first_time));
			KcUserConfig.setData(mcontext, "LoadedSysCallLogfirst_time_tosave", String.valueOf(first_time));
		}
		Uri myCallService_url = Uri.parse("content://" + AppConfig.providerAuthority + "/phonecallhistory");
		// Skips the import when the saved time is later than now, for example after the device
		// clock was moved back.
		if (Long.parseLong(savedlastime) <= startTime || savedlastime == "0") {

			Cursor cursor = null;
			try {
				cursor = mcontext.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, "date>?",
						new String[] { savedlastime }, "date desc limit 300");
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					String name = cursor.getString(cursor.getColumnIndex("name"));
					String tdate = cursor.getString(cursor.getColumnIndex("date"));
					String ttype = cursor.getString(cursor.getColumnIndex("type"));
					String number = cursor.getString(cursor.getColumnIndex("number"));
					if (number != null && number.length() > 0) {
						// Keeps only digits: "+86 138-1234-5678" becomes "8613812345678" before
						// normalizePhoneNumber runs.
						number = number.replaceAll("[^0-9]", "");
						number = number.replaceAll("-", "");
						number = number.replaceAll(" ", "");
						number = ApiHelper.normalizePhoneNumber(number);
						
					}
					// Null, empty, or numbers with fewer than 3 digits after cleaning are skipped.
					if (number != null && number.length() >= 3) {
						CallLogRecord callLog = new CallLogRecord();
						callLog.number = number;
						if (name == null || name.equals("") || name.length() == 0) {
							callLog.name = number;
						} else {
							callLog.name = name;
						}

						try {
							callLog.timestamp = Long.valueOf(tdate);
						} catch (Exception e) {
						}
						// Copied entries get a fixed duration of "222" and money "-1";
						// delCallogByTimeAmoney uses the "-1" to find them.
						callLog.duration = "222";
						callLog.money = "-1";
						callLog.type = ttype;
						// The in-memory groups are updated only when an earlier import has stored
						// a last time; on the first import the records reach the screen only when
						// loadCallLogDataMy reads the provider.
						if (!KcUserConfig.getDataString(mcontext, "LoadedSysCallLoglast_time").equals("0")) {
							CallLogGroup groupview = KcCoreService.isInMyLogList(callLog.number);
							if (groupview != null) {
								groupview.getRecords().add(callLog);
								Collections.sort(groupview.getRecords(), new CallLogDescComparator());
							} else {
								groupview = new CallLogGroup();
								groupview.getRecords().add(callLog);
								groupview.setLocation(PhoneNumberChecker.getNumberLocation(callLog.number, false, mcontext));
								groupview.setCarrier(ApiHelper.getCarrierName(callLog.number));
								callLogs.add(groupview);
							}
						}
						list.add(callLog);
					}
					cursor.moveToNext();
				}
				try {

					// A failed batch is caught, and last_time is still advanced below, so those
					// entries are not read again on the next run.
					saveColllogToMyCollog(myCallService_url, list, mcontext);
				} catch (Throwable e) {
					CustomLog.i("KcCoreService", "出错了");
					e.printStackTrace();
				}

				KcUserConfig.setData(mcontext, "LoadedSysCallLoglast_time", String.valueOf(startTime));
				CustomLog.i("KcCoreService", "-系统通话记录条数--" + cursor.getCount());

				CustomLog.i("KcCoreService", "-最后时间--" + savedlastime);
				CustomLog.i("KcCoreService", "--加载系统通话记录并保存用时--" + (System.currentTimeMillis() - startTime));
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}

	}

	/**
	 * Builds one insert per record and applies them all in a single applyBatch on
	 * AppConfig.providerAuthority. Records from loadSysCallLogData have no location, so calllocal
	 * is stored as null. Batch failures reach the caller.
	 */
	public static void saveColllogToMyCollog(Uri mycallService_url, ArrayList list, Context mcontext)
			throws OperationApplicationException, RemoteException {
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

		operations.clear();
		for (CallLogRecord callLog : (ArrayList<CallLogRecord>) list) {
			operations.add(ContentProviderOperation.newInsert(mycallService_url)
					.withValue("calltimestamp", callLog.timestamp).withValue("callname", callLog.name)
					.withValue("callnumber", callLog.number).withValue("calltimelength", callLog.duration)
					.withValue("callmoney", callLog.money).withValue("calltype", callLog.type)
					.withValue("calllocal", callLog.location).withValue("directCall", callLog.directCall).build());
		}
		mcontext.getContentResolver().applyBatch(AppConfig.providerAuthority, operations);
	}

	/**
	 * Linear scan for the group whose first record has this number; groups with no first record
	 * are skipped. It runs once for each record during loads, so loading cost grows with groups
	 * times records.
	 */
	public static CallLogGroup isInMyLogList(String callNumber) {
		for (Iterator iter = callLogs.iterator(); iter.hasNext();) {
			CallLogGroup groupview = (CallLogGroup) iter.next();
			if ((groupview.getFirstRecord() != null) && (groupview.getFirstRecord().number.equals(callNumber))) {
				return groupview;
			}
		}
		return null;
	}

	public static void sendSpecialBroadcast(Context context, String action) {
		Intent intent = new Intent(action);
		context.sendBroadcast(intent);
	}

	


	/**
	 * Starts a new thread for each POST; there is no queue or limit.
	 */
	public static void requstServiceMethod(Context context, String purl, String postparam) {
		Thread loadThread = new Thread(new HttpPostTask(context, purl, postparam));
		loadThread.start();
	}

	public static void requstServiceMethod(Context context, String url, Hashtable Parm, String key, String valuename) {

		Thread loadThread = new Thread(new ServiceRequestRunner(key, valuename, context, url, Parm));
		loadThread.start();
	}

	/**
	 * True only when the active network's type name is "WIFI"; no active network gives false.
	 */
	public static boolean isWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netiInfo = cm.getActiveNetworkInfo();
		if (netiInfo != null && "WIFI".equals(netiInfo.getTypeName())) {
			return true;
		}
		return false;
	}

	/**
	 * The URL is "<agw host>/<appVersion>/<brandid>/<URL>" plus the signed parameters from
	 * returnParamStr. The request goes through doGetMethod with the current Wi-Fi state, and its
	 * JSON is returned.
	 */
	public static JSONObject returnJson(Context context, String URL, Hashtable Parm, String flag) {
		String path = KcHttpTools.getInstance(context).getCurrentAgwHost() + "/" + AppConfig.appVersion + "/"
				+ AppConfig.resources.getString(R.string.brandid) + "/" + URL;
		String Params = returnParamStr(context, Parm, flag);
		CustomLog.i("DGK", "SendRequestUrl=" + path + "?" + Params);
		String proxyHost = Proxy.getDefaultHost();
		int proxyPort = Proxy.getDefaultPort();

		KcHttpClient httpclient = new KcHttpClient(path);
		httpclient.setProxyHost(proxyHost);
		httpclient.setProxyPort(proxyPort);

		boolean iswifi = isWifi(context);
		if (iswifi) {
			httpclient.setProxyHost(null);
			httpclient.setProxyPort(-1);
		}

		return KcHttpTools.getInstance(context).doGetMethod(path + "?" + Params, isWifi(context));
	}

	/**
	 * The preset error JSON is used only for logging when there is no reply. ContactSyncTask
	 * starts in the finally block, so it runs even when the request failed and body is null.
	 */
	public static void requstConfigAppMethod(Context context, String URL, Hashtable Parm, String flag) {
		String ReturnValue = "{\"result\":-99,\"reason\":\"网络连接失败，请检查你的网络!\"}";
		JSONObject body = null;
		try {
			String path = KcHttpTools.getInstance(context).getCurrentAgwHost() + "/" + AppConfig.appVersion + "/"
					+ AppConfig.resources.getString(R.string.brandid) + "/" + URL;
			String Params = returnParamStr(context, Parm, flag);
			System.out.println("===RealUrl" + path);
			CustomLog.i("DGK", "SendRequestUrl=" + path + "?" + Params);
			body = KcHttpTools.getInstance(context).doGetMethod(path + "?" + Params, isWifi(context));
			if (body != null) {
				ReturnValue = body.toString();
			}
			CustomLog.i("DGK", "ServiceConfigReturn json=" + ReturnValue);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Thread loadThread = new Thread(new ContactSyncTask(body, context));
			loadThread.start();
		}

	}

	/**
	 * Sends the package name and network mode as signed data and returns true when any JSON body
	 * comes back. The body itself is not passed back, and exceptions give false.
	 */
	public static boolean requstUpdate(Context context, String URL, String Params, String flag) {
		boolean mUpdateResult = false;

		JSONObject body = null;
		Hashtable Parm = new Hashtable();
		Parm.put("package_name", context.getPackageName());
		Parm.put("netmode", KcNetWorkTools.getNetMode(context));
		long startTime = System.currentTimeMillis();
		try {

			String path = KcHttpTools.getInstance(context).getCurrentAgwHost() + "/" + AppConfig.appVersion + "/"
					+ context.getResources().getString(R.string.brandid) + "/" + URL;
			String paramsStr = returnParamStr(context, Parm, flag);
			body = KcHttpTools.getInstance(context).doGetMethod(path + "?" + paramsStr, isWifi(context));

			CustomLog.i("KcCoreService", "SendRequestUrl=" + path + "?" + paramsStr);
			if (body != null) {
				mUpdateResult = true;
				CustomLog.i("TAG", "拉到升级信息");
			}
		} catch (Exception e) {
		}
		CustomLog.i("KcCoreService", "" + (System.currentTimeMillis() - startTime) + "拉到升级时间");
		return mUpdateResult;
	}

	/**
	 * Resolves "auto" to "uid" when a stored id and a non-empty password digest both exist, and to
	 * "key" otherwise; "key" empties uid. The fields go into a TreeMap so they are signed and
	 * serialized in key order, and empty values (such as uid under "key") are left out. The nonce
	 * is 16 characters, positions 8 to 23 of a digest of a random UUID. Only "uid" mode mixes the
	 * password digest into the signature.
	 */
	public static String returnParamStr(Context cont, Hashtable params, String flag) {
		String phoneNumber = KcUserConfig.getDataString(cont, "PREFS_ID_OF_KC");
		String pwd = PasswordCipher.digest(KcUserConfig.getDataString(cont, "PREFS_PASSWORD_OF_KC"));

		if (flag.equals("auto") && phoneNumber.length() > 0 && pwd.length() > 0) {
			flag = "uid";
		} else if (flag.equals("auto")) {
			flag = "key";
		} else if (flag.equals("key")) {
			phoneNumber = "";
		}
		Long ts = System.currentTimeMillis() / 1000;
		TreeMap<String, String> treeMap = new TreeMap<String, String>();
		treeMap.put("uid", phoneNumber);
		treeMap.put("pv", "android");
		treeMap.put("v", AppConfig.versionName);
		treeMap.put("ts", ts.toString());
		treeMap.put("auth_type", flag);
		treeMap.put("nonce", PasswordCipher.digest(UUID.randomUUID().toString()).substring(8, 24));

		if (params != null) {
			String Params = enmurParse(params);
			// The Hashtable is URL-encoded into one string here and encoded again as the "data"
			// value by the final enmurParse.
			treeMap.put("data", Params);
		}

		String sign = null;
		if (flag.equals("uid")) {
			sign = getSign(treeMap, pwd, cont);
		} else {
			sign = getSign(treeMap, "", cont);
		}
		treeMap.put("sign", sign);
		return enmurParse(treeMap);
	}

	/**
	 * Joins "key=value" for each non-empty entry in key order with no separators, then appends
	 * pwd. Example: auth_type=key, pv=android, ts=100 gives "auth_type=keypv=androidts=100". That
	 * text goes to KeyEncrypt with the stored "sign_tk" and its length, and "sign_an"/"sign_kn"
	 * (both 1 by default). The result is null if KeyEncrypt's class cannot be loaded.
	 */
	public static String getSign(TreeMap<String, String> treeMap, String pwd, Context context) {
		StringBuffer signText = new StringBuffer();
		for (java.util.Map.Entry<String, String> entry : treeMap.entrySet()) {
			Object key = entry.getKey();
			Object val = entry.getValue();
			if (val.toString().length() > 0) {
				signText.append(key).append("=").append(val);
			}
		}
		signText.append(pwd);
		String sign = null;
		try {
			sign = KeyEncrypt.getInstance().encrypt(signText.toString(),
					KcUserConfig.getDataString(context, "sign_tk"), signText.length(),
					KcUserConfig.getDataInt(context, "sign_an", 1),
					KcUserConfig.getDataInt(context, "sign_kn", 1),
					KcUserConfig.getDataString(context, "sign_tk").length());
		} catch (NoClassDefFoundError e) {
			e.printStackTrace();
		}
		return sign;
	}

	/**
	 * Serializes "k=v" pairs in key order, joined by "&", with only values URL-encoded, and leaves
	 * out empty values. At least one non-empty value is needed, since the buffer is created only
	 * on the first one.
	 */
	public static String enmurParse(TreeMap<String, String> params) {
		StringBuffer sBuff = null;
		for (java.util.Map.Entry<String, String> entry : params.entrySet()) {
			Object key = entry.getKey();
			Object val = entry.getValue();
			if (val.toString().length() > 0) {
				if (sBuff != null) {
					sBuff.append("&").append(key).append("=").append(URLEncoder.encode(val.toString()));
				} else {
					sBuff = new StringBuffer();
					sBuff.append(key).append("=").append(URLEncoder.encode(val.toString()));
				}

			}
		}
		return sBuff.toString();
	}

	/**
	 * The order follows Hashtable enumeration, not key order, and empty values are kept. Values
	 * must be Strings, and the table must not be empty, since the buffer is created on the first
	 * entry.
	 */
	public static String enmurParse(Hashtable params) {
		StringBuffer sBuff = null;
		Enumeration en = params.keys();
		while (en.hasMoreElements()) {
			String key = (String) en.nextElement();
			if (sBuff != null) {
				sBuff.append("&").append(key).append("=").append(URLEncoder.encode((String) params.get(key)));
			} else {
				sBuff = new StringBuffer();
				sBuff.append(key).append("=").append(URLEncoder.encode((String) params.get(key)));
			}
		}

		return sBuff.toString();
	}


	/**
	 * Synchronized on the class, so only one download runs at a time; all of them share SavePath
	 * and the same "temp.tmp". The file name is the text after the last "/", e.g.
	 * ".../files/a.apk" gives "a.apk". If that file already exists, nothing is downloaded.
	 */
	public static synchronized void getDownLoadFile(String urlStr, boolean ow, Context context) {

		String saveFile = "";
		int idex = -1;
		if (urlStr == null || urlStr.length() < 2) {
			return;
		}
		idex = urlStr.lastIndexOf("/");
		// A URL ending in "/" gives an empty name, so the target is the directory itself, which
		// exists, and the method returns.
		if (idex >= 0 && idex != urlStr.length()) {
			saveFile = urlStr.substring(idex + 1);
		}

		if (DownloadTask.isSdCardMounted()) {
			SavePath = mWldhFilePath;
		} else {
			SavePath = context.getFilesDir().getPath() + java.io.File.separator;

		}

		File filePath = new File(SavePath);
		if (!filePath.exists()) {
			filePath.mkdirs();
		}

		if (SavePath == null || "" == SavePath)
			return;

		String fullfilepath = SavePath + saveFile;

		File file = new File(fullfilepath);

		if (file.exists()) {
			return;
		}

		String tmpstr = "temp.tmp";
		File tmpfile = new File(SavePath + tmpstr);
		URL myURL;
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			myURL = new URL(urlStr);

			conn = (HttpURLConnection) myURL.openConnection();
			is = conn.getInputStream();
			fos = new FileOutputStream(tmpfile);
			int len = conn.getContentLength();
			CustomLog.i("GDK", "urlStr=" + urlStr + "len=" + len);
			int readByte = 0;
			int byteSum = 0;
			byte[] buffer = new byte[4096];
			conn.connect();
			// Only responses below 400 are saved; otherwise the temp file stays as written so far
			// and the target is not created.
			if (conn.getResponseCode() < 400) {
				while ((byteSum = is.read(buffer)) != -1) {
					fos.write(buffer, 0, byteSum);
					readByte = readByte + byteSum;
				}
				// only a complete download replaces the target file (-1: the server sent no length)
				if (readByte == len || len < 0) {
					tmpfile.renameTo(file);
				}

				fos.flush();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
			}
			if (conn != null) {
				conn.disconnect();
			}
		}

	}

	/**
	 * Starts this service with KC_ACTION_ALIPAYDOWN in the extras; onStart then calls downalipay.
	 */
	public static void downAlipayApk(Context mcontext) {
		Intent service = new Intent(mcontext, KcCoreService.class);
		Bundle b = new Bundle();
		b.putString("action", KC_ACTION_ALIPAYDOWN);
		service.putExtras(b);
		mcontext.startService(service);
	}


	/**
	 * Passes the name unchanged to mgetContact.getContacNumberByContactId.
	 */
	public static String[] getContacNumberByContactName(Context context, String ContactName) {
		return mgetContact.getContacNumberByContactId(context, ContactName);
	}

	/**
	 * Looks the number up with PhoneLookup and returns the first display name. With no match or on
	 * an error, the number itself is returned.
	 */
	public static String findNameByPhoneNum(Context mContext, String phoneNumber) {
		String username = phoneNumber;
		Cursor cursor = null;
		try {
			Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
			cursor = mContext.getContentResolver().query(uri, new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null,
					null);
			if (cursor != null && cursor.moveToFirst()) {
				username = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
			}
		} catch (Exception e) {
			return phoneNumber;
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}
		return username;
	}

	/**
	 * contactIds is a comma-separated list placed as-is inside "in(...)", e.g. "3,7". Returns the
	 * data2 type of every matching phone row, so a contact with two numbers gives two entries.
	 */
	public static ArrayList findTypeBycontactId(Context context, String contactIds) {
		ArrayList types = new ArrayList();
		Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { "data2", "contact_id" }, "contact_id in(" + contactIds + ")", null, null);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				String type = cursor.getString(cursor.getColumnIndex("data2"));
				CustomLog.i("type", type);
				types.add(type);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return types;
	}

	/**
	 * The caller owns the returned cursor and must close it. Both branches query the same phones
	 * URI; only the projection and sort order differ.
	 */
	public static Cursor getallContacts(Context context) {
		Cursor cursor;
		// sort_key is only available from API level 8
		if (ApiHelper.sdkVersion >= Build.VERSION_CODES.FROYO) {
			Uri uri = Uri.parse("content://com.android.contacts/data/phones");
			String[] projection = { "_id", "display_name", "data1", "sort_key", "contact_id", "photo_id" };
			cursor = context.getContentResolver().query(uri, projection, null, null, "sort_key COLLATE LOCALIZED asc");
		} else {
			Uri uri = Uri.parse("content://com.android.contacts/data/phones");
			String[] projection = { "_id", "display_name", "data1", "contact_id", "photo_id" };
			cursor = context.getContentResolver().query(uri, projection, null, null, " display_name COLLATE LOCALIZED asc");
		}
		return cursor;
	}

	public String getPhoneNumber() {
		TelephonyManager mTelephonyMgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		// The value comes from the SIM and can be null or empty.
		return mTelephonyMgr.getLine1Number();
	}

	/**
	 * Returns the device id cached as "tcpsid". If it is missing or at most one character long, it
	 * is chosen in this order: Wi-Fi MAC, then IMSI if longer than one character, then
	 * generateSID. The choice is stored and read back, so later calls return the same value.
	 */
	public static String getMacAddress(Context context) {
		String macAddress = KcUserConfig.getDataString(context, "tcpsid");
		if (macAddress.length() <= 1) {
			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wi = wm.getConnectionInfo();
			if (wi.getMacAddress() != null && wi.getMacAddress().length() > 0) {
				KcUserConfig.setData(context, "tcpsid", wi.getMacAddress());
			} else if (getIMSI(context).length() > 1) {
				KcUserConfig.setData(context, "tcpsid", getIMSI(context));
			} else {
				KcUserConfig.setData(context, "tcpsid", generateSID(context));
			}
			macAddress = KcUserConfig.getDataString(context, "tcpsid");
		}
		return macAddress;
	}

	/**
	 * Same sources as getMacAddress but without caching: the Wi-Fi MAC if present, otherwise the
	 * IMSI, which may be "".
	 */
	public static String getLocalMacAddress(Context context) {
		String address = "";
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifi.getConnectionInfo();
		if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getMacAddress())) {
			address = wifiInfo.getMacAddress();
		} else {
			address = getIMSI(context);
		}
		return address;
	}

	public static String getIMSI(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = telephonyManager.getSubscriberId();
		if (imsi == null) {
			imsi = "";
		}
		return imsi;
	}

	/**
	 * channelCode, then Unix seconds, then a random number from 1000 to 10000, all joined as text.
	 */
	public static String generateSID(Context context) {
		long randomPart = Math.round(Math.random() * 9000 + 1000);
		return AppConfig.channelCode + "" + System.currentTimeMillis() / 1000 + randomPart;
	}


	public native int KcDecode(String kkey, long ts, String Str, int s, int n, String tk, int tl);


	/**
	 * Deletes two older files, "<name>.txt" in the data directory and in the storage root, then
	 * returns the whole "<name>_1.txt" decoded with the platform charset. A missing or unreadable
	 * file gives "".
	 */
	public static String readFromFile(Context context, String fileName) {
		String oldPath = mWldhFilePath + fileName + ".txt";
		File oldFile = new File(oldPath);
		if (oldFile.exists()) {
			oldFile.delete();
		}
		String rootPath = Environment.getExternalStorageDirectory() + "//" + fileName + ".txt";
		File rootFile = new File(rootPath);
		if (rootFile.exists()) {
			rootFile.delete();
		}
		String readPath = mWldhFilePath + fileName + "_1.txt";
		File readFile = new File(readPath);
		FileInputStream stream = null;
		try {
			stream = new FileInputStream(readFile);
			// For a local file, available() gives the remaining size, so a single read fills the
			// buffer.
			byte[] buffer = new byte[stream.available()];
			stream.read(buffer);
			String content = new String(buffer);
			CustomLog.i("KcCoreService", "read:" + content);
			return content;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
				}
			}
		}
		return "";
	}


	/**
	 * Removes "-" and "+", then a leading "86", then a leading 12593, 17951, 17909 or 17911 (all
	 * five digits, so one substring length fits). Example: "+86-12593-13812345678" becomes
	 * "861259313812345678", then "1259313812345678", then "13812345678". Null is returned as-is.
	 */
	public static String removePrefix(String phone) {
		try {
			if (phone != null) {
				String prefix = "86";
				phone = phone.replaceAll("-", "");
				phone = phone.replace("+", "");
				if (phone.matches("^" + prefix + ".*")) {
					phone = phone.substring(prefix.length());

				}
				prefix = "12593";
				if (phone.matches("^" + prefix + ".*|17951.*|17909.*|17911.*")) {
					phone = phone.substring(prefix.length());

				}
			}

		} catch (Exception e) {
		}
		return phone;
	}


	/**
	 * True when the top activity of the most recent task belongs to this package. It is a separate
	 * member from the static boolean field of the same name.
	 */
	public static boolean isAppOnForeground(Context context) {

		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> appProcesses = activityManager.getRunningTasks(1);
		if (appProcesses.size() > 0) {
			String packageName = context.getPackageName();
			if (packageName.equals(appProcesses.get(0).topActivity.getPackageName())) {
				return true;
			}
		}

		return false;
	}

	public static String rtNoNullString(String str) {
		if (str == null || str.length() <= 0) {
			return "";
		}
		return str;
	}

	/**
	 * Matches on package: true if any of up to 30 running services belongs to a package equal to
	 * serviceName.
	 */
	public static boolean isServiceRunning(Context context, String serviceName) {
		boolean isRun = false;
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> mServiceList = mActivityManager.getRunningServices(30);
		if (mServiceList.size() > 0) {
			for (int i = 0; i < mServiceList.size(); i++) {
				if (mServiceList.get(i).service.getPackageName().equals(serviceName)) {
					isRun = true;

					break;
				}
			}
		}
		return isRun;
	}

	/**
	 * Requests report settings from the "report_host" host with unsigned parameters. When result
	 * is "0", it stores "size" and "upflag" under the keys that ReportConfig checks. Returns the
	 * reply, or null if there is none; exceptions are swallowed.
	 */
	public static JSONObject GetReportConfig(Context context) {

		Hashtable Parm = new Hashtable();
		Parm.put("bid", AppConfig.resources.getString(R.string.brandid));
		Parm.put("uid", KcUserConfig.getDataString(context, "PREFS_ID_OF_KC"));
		Parm.put("pv", "android");
		Parm.put("v", KcUserConfig.getDataString(context, "DfineV"));
		Parm.put("sipv", SoftManager.getInstance().sm_getVersion());
		String Params = enmurParse(Parm);

		String path = KcHttpTools.getInstance(context).getHost("report_host") + "/reportcontrol.action" + "?" + Params;

		JSONObject getObj = null;
		try {
			getObj = KcHttpTools.getInstance(context).doGetMethod(path, isWifi(context));
			CustomLog.i("GDK", "URL=" + path + "getObj=" + getObj);
			if (getObj != null) {
				String result = getObj.getString("result");
				if (result != null && result.equals("0")) {
					String size = getObj.getString("size");
					if (size != null) {
						KcUserConfig.setData(context, KcUserConfig.JKEY_REPORT_CONFIGSIZE, size);
					}
					String switchs = getObj.getString("upflag");
					if (switchs != null) {
						KcUserConfig.setData(context, KcUserConfig.JKEY_REPORT_CONFIGFLAG, switchs);
					}

				}
			}
			return getObj;
		} catch (Exception e) {
		}
		return getObj;
	}


}
