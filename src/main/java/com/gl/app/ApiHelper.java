/*
 * Static helpers for a dialing app: phone-number checks and cleanup, notice loading, login and
 * config requests, cached preference strings, contact insert/edit/delete, link routing and date
 * formatting. Notices flow from a content provider into the shared noticeItems list, are copied in
 * comparator order into sortedNoticeItems, and broadcasts then tell listeners to refresh, so
 * loadNotices must run before readers use either list. normalizePhoneNumber feeds getCarrierName,
 * and matchesFixedPhone decides whether normalization applies at all. Links go from openLink
 * either to a broadcast, to the main intent, or to openPageByLink, which maps a page code to an
 * activity through openActivity. Network work is delegated to KcHttpsClient and KcCoreService, and
 * stored values to KcUserConfig.
 */
package com.gl.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.Html;
import android.text.Spanned;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.cz.yuebo99.R;
import com.quadalor.KcApplication;
import com.quadalor.SplashActivity;
import com.quadalor.activity.recharge.KcRechargeMainActivity;
import com.quadalor.activity.sildingscreen.KcWelcomeNewLoginActivity;
import com.quadalor.activity.ui.KcAboutActivity;
import com.quadalor.activity.ui.KcDialSettingActivity;
import com.quadalor.activity.ui.KcHelpCenterActivity;
import com.quadalor.activity.ui.KcSearchBalanceActivity;
import com.quadalor.activity.ui.KcSettingActivity;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcHttpsClient;
import com.quadalor.base.KcNetWorkTools;
import com.quadalor.base.KcUserConfig;
import com.quadalor.base.db.provider.KcAction;
import com.quadalor.item.KcContactItem;
import com.quadalor.json.me.JSONObject;
import com.quadalor.service.KcCoreService;

import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiHelper {
	/**
	 * Cached by hideSoftInput on each call and overwritten on every later call.
	 */
	private static InputMethodManager inputMethodManager;
	/**
	 * Parsed from the string form of the SDK level, so it is computed once when the class loads.
	 */
	public static int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
	/**
	 * Filled by loadNotices in the provider's "_id desc" order and cleared at the start of each
	 * load.
	 */
	public static ArrayList<NoticeItem> noticeItems = new ArrayList<NoticeItem>();
	/**
	 * Holds the same items as noticeItems, reordered by NoticeComparator in sortNoticeItems.
	 */
	public static ArrayList<NoticeItem> sortedNoticeItems = new ArrayList<NoticeItem>();
	public static ArrayList cachedItems = new ArrayList();
	/**
	 * The "*" also accepts the empty string, which is why matchesDigits rejects "" before using
	 * it.
	 */
	private static String DIGITS_REGEX = "[0-9]*";

	/**
	 * Optional area code (010, 02 plus one digit, or 0 plus a digit 3-9 plus two digits) followed
	 * by 6 to 8 digits covering the whole input; for example "01012345678" matches as 010 plus
	 * 12345678.
	 */
	private static Pattern FIXED_PHONE_PATTERN = Pattern.compile("^(010|02\\d|0[3-9]\\d{2})?\\d{6,8}$");

	/**
	 * 对匹配的关键字符串进行高亮处理.
	 * 
	 * @param str
	 *            输入的字符串
	 * @param ext
	 *            逐字高亮的文本
	 * @param hltext
	 *            匹配高亮的字符串
	 * @param resultName
	 *            筛选到的名字
	 * @param type
	 *            类型 0/1 逐字高亮 2 按字母组匹配 3 直接匹配
	 */
	public static Spanned highlightText(String str, String ext, String hltext, String resultName, int type) {
		// Each case returns its own Spanned; any exception inside a case falls through to break
		// and the method returns null, as it also does for any type other than 0 to 3.
		switch (type) {
		case 0:
		case 1:
			try {
				// The match position is found in resultName but used to cut str, so both strings
				// are expected to line up character for character.
				int i = resultName.indexOf(hltext);
				String tr = str.substring(i, hltext.length() + i);
				int a = 0;
				char[] ibuf = tr.toCharArray();
				char[] namebuf = ext.toCharArray();
				StringBuffer sbf = new StringBuffer();
				// Walks ext and bolds a character only when it equals the next unmatched character
				// of tr, so tr is highlighted as an in-order subsequence; for ext "abc" and tr
				// "ac", "a" and "c" are bold and "b" stays plain.
				for (int j = 0; j < ext.length(); j++) {
					if (a < ibuf.length && namebuf[j] == ibuf[a]) {
						a++;
						sbf.append("<b><font color=#eb411c>" + namebuf[j] + "</font></b>");
					} else {
						sbf.append(namebuf[j]);
					}
				}
				return Html.fromHtml(sbf.toString());
			} catch (Exception e) {
			}
			break;
		case 2:
			try {
				int a = 0;
				StringBuffer sbf = new StringBuffer();
				try {
					while (a < hltext.length()) {
						// The character code minus 50 indexes letterGroups, so '2' maps to index 0
						// and '3' to index 1; a character out of range throws and the inner catch
						// ends the loop, keeping only the groups built so far.
						sbf.append("[" + CharCodes.letterGroups[hltext.charAt(a) - 50] + "]");
						a++;
					}
				} catch (Exception e) {
				}

				// Each typed character becomes a bracketed character class, and only the first run
				// in str matching the whole sequence is wrapped in bold colored markup.
				return Html.fromHtml(str.replaceFirst("(" + sbf + ")", "<b><font color=#eb411c>$1</font></b>"));
			} catch (Exception e) {
			}
			break;
		case 3:
			try {
				// hltext is used as a regular expression, so its regex metacharacters change what
				// matches; the first match gets color only, without bold.
				return Html.fromHtml(str.replaceFirst("(" + hltext + ")", "<font color=#eb411c>$1</font>"));
			} catch (Exception e) {
			}
			break;
		}
		return null;
	}

	public static void saveInstallTime(Context mContext) {
		String installTime = KcUserConfig.getDataString(mContext, "InstallTime");
		// Writes the date only when nothing is stored yet, so the first recorded day is kept
		// across later calls.
		if (installTime == null || installTime.equals("")) {
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			String str = dateFormat.format(date);
			KcUserConfig.setData(mContext, "InstallTime", str);
		}
	}

	/**
	 * 请求登录
	 */
	public static JSONObject requestLogin(String account, String passwd, Context mContext) {
		String netmode = getNetworkType();
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("account", account);

		// The password is passed through PasswordCipher.encrypt before it is put in the request
		// parameters; the plain text is not added.
		String pwd = PasswordCipher.encrypt(passwd);
		params.put("passwd", pwd);
		params.put("netmode", netmode);
		String phoneModel = Build.MODEL;
		params.put("ptype", phoneModel);
		return KcHttpsClient.GetLoginHttps(mContext, params);
	}

	/* 获取当前网络类型 */
	public static String getNetworkType() {
		String networkType = "";
		Context mContext = KcApplication.getContext();
		int type = KcNetWorkTools.getSelfNetworkType(mContext);
		// Codes 1, 2 and 3 from KcNetWorkTools map to labels; any other code leaves the empty
		// string.
		if (type == 1)
			networkType = "wifi";
		else if (type == 2) {
			networkType = "3g";
		} else if (type == 3) {
			networkType = "gprs";
		}
		return networkType;
	}

	/* 删除缓存中的支付信息 */
	public static void removePayInfo(Context mContext) {
		CustomLog.i("KcUtil", "Entering KcUtil.removePayInfo(Context mContext)...");
		// Pay info shares one preference file and the single "content" key with getSavedPayInfo
		// and savePayInfo.
		SharedPreferences payInfo = mContext.getSharedPreferences(ContactConstants.payInfoPrefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = payInfo.edit();
		editor.remove("content");
		// commit writes synchronously, so a following getSavedPayInfo already sees the key
		// removed.
		editor.commit();
	}

	/* 从数据库中加载公告 */
	public static void loadNotices(Context mContext, Uri uri) {
		if (mContext != null) {
			Cursor mc = null;

			// The list is cleared before the query, so a null cursor or a failed read leaves it
			// empty rather than holding the previous load.
			noticeItems.clear();
			Intent intent = new Intent();
			// The load broadcast is sent before the query runs, so receivers are notified at the
			// start of loading, not after it.
			intent.setAction(AppConfig.loadNoticeAction);
			mContext.sendBroadcast(intent);

			try {
				mc = mContext.getContentResolver().query(uri, null, null, null, "_id desc");
				if (mc == null) {
					return;
				}
				Integer mCount = mc.getCount();
				mc.moveToFirst();
				// On an empty cursor moveToFirst leaves the position equal to the count of 0, so
				// the loop body never runs.
				while (mc.getPosition() != mCount) {
					NoticeItem kcNoticeItem = new NoticeItem();
					kcNoticeItem.noticeId = mc.getString(mc.getColumnIndex("messageid"));
					kcNoticeItem.messageBody = mc.getString(mc.getColumnIndex("messagebody"));
					kcNoticeItem.messageType = mc.getString(mc.getColumnIndex("messagetype"));
					kcNoticeItem.messageButtonText = mc.getString(mc.getColumnIndex("messagebuttontext"));
					kcNoticeItem.messageLink = mc.getString(mc.getColumnIndex("messagelink"));
					kcNoticeItem.messageLinkType = mc.getString(mc.getColumnIndex("messagelinktype"));
					kcNoticeItem.messageTitle = mc.getString(mc.getColumnIndex("messagetitle"));
					kcNoticeItem.messageTime = mc.getString(mc.getColumnIndex("messagetime"));
					// getLastRecordId runs a second query per row and returns the provider's
					// highest _id, so every item in one load gets the same recordId.
					kcNoticeItem.recordId = getLastRecordId(mContext, uri);
					noticeItems.add(kcNoticeItem);
					mc.moveToNext();
					CustomLog.i("KcUtil", "kcNoticeItem.messagetype = " + kcNoticeItem.messageType);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (mc != null) {
					mc.close();
				}
			}

			// Sorting and the refresh broadcasts run even when the query returned null early? No:
			// the early return inside try skips them, while a caught exception still reaches these
			// two calls.
			sortNoticeItems();
			sendRefreshBroadcasts(mContext);
		}
	}

	/* 发送广播通知界面刷新 */
	private static void sendRefreshBroadcasts(Context mContext) {
		Intent intent = new Intent();
		intent.setAction(AppConfig.showNoticeAction);
		mContext.sendBroadcast(intent);

		Intent refreshNoticeNumIntent = new Intent();
		refreshNoticeNumIntent.setAction(AppConfig.updateNoticeNumAction);
		mContext.sendBroadcast(refreshNoticeNumIntent);

		// 发送刷新更多程序的广播
		Intent moreAppIntent = new Intent("com.eliao.action.moreappinfo");
		// This third broadcast goes through the application context rather than the caller's
		// context.
		KcApplication.getContext().sendBroadcast(moreAppIntent);
	}

	/* 从缓存中取出优惠信息 */
	public static String getFavourableInfo(Context mContext) {
		CustomLog.i("KcUtil", "Entering KcUtil.getFavourableInfo(Context context)...");
		String strFavourableInfo = "";
		SharedPreferences favourableInfo = mContext.getSharedPreferences(ContactConstants.favourablePrefsName, Context.MODE_PRIVATE);
		strFavourableInfo = favourableInfo.getString("content", "");
		return strFavourableInfo;
	}

	/* 从缓存中取出支付信息 */
	public static String getSavedPayInfo(Context mContext) {
		// Reads the same "content" key that savePayInfo writes and removePayInfo deletes; an
		// absent key yields "".
		CustomLog.i("KcUtil", "Entering KcUtil.getFavourableInfo(Context context)...");
		String strPayInfo = "";
		SharedPreferences payInfo = mContext.getSharedPreferences(ContactConstants.payInfoPrefsName, Context.MODE_PRIVATE);
		strPayInfo = payInfo.getString("content", "");
		return strPayInfo;
	}

	/* 把支付信息保存到缓存 */
	public static void savePayInfo(Context mContext, String string) {
		CustomLog.i("KcUtil", "Entering UserInfo.savePayInfo(Context mContext, String string)...");
		SharedPreferences payInfo = mContext.getSharedPreferences(ContactConstants.payInfoPrefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = payInfo.edit();
		editor.putString("content", string);
		editor.commit();
	}

	/**
	 * 判断文本是否为空
	 * 
	 * @param word
	 *            测试文本
	 * @return true - 如果是空或者null
	 */
	public static boolean isBlank(String word) {
		// trim makes whitespace-only input count as blank, for example "   ".
		return word == null || word.trim().length() == 0;
	}

	/**
	 * 判断是否全部由数字组成且不超过24位
	 * 
	 * @param numStr
	 *            测试文本
	 * @return true - 如果非空、不超过24位且只包含数字
	 */
	private static boolean matchesDigits(String numStr) {
		// The length cap is checked before the regex, so an input over 24 characters is rejected
		// even when it is all digits.
		if ("".equals(numStr) || numStr.length() > 24) {
			return false;
		} else {
			return numStr.matches(DIGITS_REGEX);
		}
	}

	/**
	 * 判断电子邮箱格式是否正确
	 * 
	 * @param emailStr
	 *            测试文本
	 * @return true - 如果符合邮箱格式
	 */
	public static boolean isEmail(String emailStr) {
		return emailStr.matches("[\\w]+@[\\w]+(\\.[\\w]+)+");
	}

	/**
	 * 判断是否是手机号码, 去掉空格后以1开头且为11位
	 * 
	 * @param phonenumStr
	 *            测试文本
	 */
	public static boolean isMobileNumber(String phonenumStr) {
		if (isBlank(phonenumStr))
			return false;
		String tmp = phonenumStr.replace(" ", "");
		// Only the first character and the length are checked after removing spaces; the other ten
		// characters are not tested for being digits.
		if (tmp.startsWith("1") && tmp.length() == 11)
			return true;
		else
			return false;
	}
	
	/**
	 * 判断是否是短号, 5到12位数字
	 * 
	 * @param phonenumStr
	 *            测试文本
	 */
	public static boolean isShortNumber(String phonenumStr) {
			// The whole string must be digits; "12345" matches, "1234" and "123456789012 " do not.
			return phonenumStr.matches("[0-9]{5,12}");
	}

	public static boolean matchesFixedPhone(String inputStr) {
		return FIXED_PHONE_PATTERN.matcher(inputStr).matches();
	}

	/**
	 * 判断是否是有效的电话号码
	 * 
	 * @param tempStr
	 *            测试文本
	 * @return 有效时返回原号码, 否则返回null
	 */
	public static String getValidPhoneNumber(Context mContext, String tempStr) {

		CustomLog.i("KcUtil",
				"Entering KcUtil.getValidPhoneNumber(Context context,String tempStr)...");

		// Returns the input unchanged when it is non-empty, at most 24 characters and only digits;
		// "13800138000" passes, while "138-0013" and "" give null.
		if (!matchesDigits(tempStr)) {
			return null;
		}
		return tempStr;
	}

	// 获取版本名称
	public static String getVersionName(Context mContext) {
		String versionName = "";
		try {
			versionName = mContext
					.getPackageManager()
					.getPackageInfo(
							mContext.getPackageName(),
							0).versionName;
			// A null or empty version name and any exception from the package manager both end
			// with "".
			if ((versionName != null) && (versionName.length() > 0)) {
				return versionName;
			} else {
				versionName = "";
			}
		} catch (Exception e) {
			CustomLog.e("VersionInfo", "Exception", e);
		}
		return versionName;
	}

	/**
	 * 规范输入的号码, 去掉空格、短划线、括号及86、+86、0和IP拨号前缀
	 * 
	 * @param phoneNumber
	 *            测试文本
	 * @return 规范后的号码
	 */
	public static String normalizePhoneNumber(String phoneNumber) {
		String telNumber = phoneNumber;
		// Numbers matching the fixed-line pattern, blank input and inputs shorter than 11
		// characters are returned exactly as given, without even removing spaces or dashes.
		if (!matchesFixedPhone(telNumber) && !isBlank(telNumber)
				&& telNumber.length() >= 11) {
			telNumber = telNumber.replace(" ", "");
			telNumber = telNumber.replace("-", "");
			telNumber = telNumber.replace("(", "");
			telNumber = telNumber.replace(")", "");
			// The else-if chain strips at most one prefix; for "+86 138 0013 8000", separators are
			// removed to give "+8613800138000", which skips the "86" test, reaches the "+86"
			// branch (length 14 > 10) and becomes "13800138000".
			if (telNumber.startsWith("86")) {
				telNumber = telNumber.replaceFirst("86", "");
			} else if (telNumber.startsWith("17951")
					&& telNumber.length() > "17951".length() + 5) {
				telNumber = telNumber.replaceFirst("17951", "");
			} else if (telNumber.startsWith("12593")
					&& telNumber.length() > "12593".length() + 5) {
				telNumber = telNumber.replaceFirst("12593", "");
			} else if (telNumber.startsWith("12520")
					&& telNumber.length() > "12520".length() + 5) {
				telNumber = telNumber.replaceFirst("12520", "");
			} else if (telNumber.startsWith("0")
					&& telNumber.length() > 10) {
				telNumber = telNumber.replaceFirst("0", "");
			} else if (telNumber.startsWith("+86")
					&& telNumber.length() > 10) {
				telNumber = telNumber.replaceFirst("\\+86", "");
			}
		}
		return telNumber;
	}

	public static void cleanOldCallLogs(Context mContext) {
		long currentTime = System.currentTimeMillis();
		CustomLog.i("KcUtil", "快要进入定期删除了");
		// The stored value defaults to "0", so on the first run the elapsed time exceeds the
		// threshold and a cleanup happens immediately; a stored value that is not a number makes
		// Long.parseLong throw.
		long first_time_tosave = Long.parseLong(KcUserConfig.getDataString(
				mContext, "LoadedSysCallLogfirst_time_tosave", "0"));
		// 5184000000 ms equals 60 days; records older than the current time minus that span are
		// deleted and the current time is stored, so the next cleanup waits another 60 days.
		if (currentTime - first_time_tosave > 5184000000L) {
			CustomLog.i("KcUtil", "进入定期删除了");
			String starttime = String.valueOf(currentTime - 5184000000L);
			KcCoreService.delCallogByTimeAmoney(mContext, starttime);
			KcUserConfig.setData(mContext, "LoadedSysCallLogfirst_time_tosave",
					String.valueOf(currentTime));
		}
	}

	/**
	 * 按yyyy-MM-dd HH:mm:ss格式解析时间字符串
	 * 
	 * @param strDate
	 *            格式1990-12-31 00:01:01
	 */
	public static Date parseDateTime(String strDate) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		ParsePosition pos = new ParsePosition(0);
		// The ParsePosition overload returns null instead of throwing when the text does not
		// parse, and it ignores characters after a valid prefix.
		return sdf.parse(strDate, pos);
	}

	/**
	 * 判断是否login过了
	 * */
	public static boolean hasAccount(int RstringId, Context mContext) {
		return KcUserConfig.checkHasAccount(mContext);
	}

	/* 排序公告 */
	public static void sortNoticeItems() {
		ArrayList<NoticeItem> temp = new ArrayList<NoticeItem>();
		temp.addAll(noticeItems);

		// The copy is sorted first and then swapped into sortedNoticeItems, leaving noticeItems in
		// its loaded order.
		Collections.sort(temp, new NoticeComparator());

		sortedNoticeItems.clear();
		sortedNoticeItems.addAll(temp);
	}

	public static void showAlertDialog(int titleResId, String message, int iconId,
			DialogInterface.OnClickListener listener, Context mContext, String buttonText,
			DialogInterface.OnCancelListener cancelListener) {
		// Any exception while building or showing the dialog, such as an unknown titleResId, is
		// printed and the dialog is not shown.
		try {
			DialogBuilder builder = new DialogBuilder(mContext);
			builder.setTitle(mContext.getResources().getString(titleResId));
			builder.setMessage(message);
			builder.setPositiveButton(buttonText, listener);
			builder.setOnCancelListener(cancelListener);
			CustomDialog dialog = builder.create();
			dialog.setIcon(iconId);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* 隐藏软键盘, 并为输入框设置触摸监听 */
	public static void hideSoftInput(Activity activity, EditText editText) {
		// The touch listener is attached before the keyboard is hidden, so a later touch on the
		// field is handled by SoftInputTouchListener.
		editText.setOnTouchListener(new SoftInputTouchListener(editText, activity));
		inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public static String getLastRecordId(Context mContext, Uri uri) {
		String lastRecordId = "";
		if (mContext != null) {
			Cursor mc = null;
			try {
				// The sort order text also carries "limit 1", so the provider is asked for only
				// the row with the highest _id; the loop keeps the last value read and returns ""
				// when no row exists.
				mc = mContext.getContentResolver().query(uri, null, null, null,
						"_id desc limit 1");
				if (mc == null) {
					return "";
				}
				Integer mCount = mc.getCount();
				mc.moveToFirst();
				while (mc.getPosition() != mCount) {
					lastRecordId = mc.getString(mc.getColumnIndex("_id"));
					mc.moveToNext();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (mc != null) {
					mc.close();
				}
			}
			return lastRecordId;
		}
		return "";
	}

	static void startNoticeService(Context mContext) {
		Intent intent = new Intent(mContext, KcCoreService.class);
		Bundle bl = new Bundle();
		// Both service starters use the same KcCoreService and differ only in the "action" extra,
		// which names the work the service performs.
		bl.putString("action", "com.kc.logic.loadnotice");
		intent.putExtras(bl);
		mContext.startService(intent);
	}

	public static void startCallLogService(Context mContext) {
		Intent intent = new Intent(mContext, KcCoreService.class);
		Bundle bl = new Bundle();
		bl.putString("action", "com.kc.logic.loadcalllog");
		intent.putExtras(bl);
		mContext.startService(intent);
	}

	public static boolean isWifiConnected(Context mContext) {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null
				&& "WIFI".equalsIgnoreCase(activeNetInfo.getTypeName())) {
			return true;
		} else {
			return false;
		}
	}

	public static void syncContacts(Context mContext) {
		new Thread(new ConfigUpdateRunnable(mContext)).start();
	}

	public static void startBackgroundWork(Context mContext) {
		new Thread(new BackgroundWorkRunnable(mContext)).start();
	}

	public static void requestConfigs(Context mContext) {
		Hashtable<String, String> params = null;

		// 请求 更多程序 配置
		params = new Hashtable<String, String>();
		// Hashtable rejects null values, so each stored flag read here must be non-null or put
		// throws.
		String moreappflag = KcUserConfig.getDataString(mContext,
				"APPSERVER_MORECONFIG_FLAG");
		params.put("flag", moreappflag);
		KcCoreService.requstServiceMethod(mContext, "config/more", params,
				"com.eliao.action.moreappinfo", "uid");

		// 请求 商品 配置
		params = new Hashtable<String, String>();
		String goodsflag = KcUserConfig.getDataString(mContext,
				"APPSERVER_GOODS_CONFIG_FLAG");
		params.put("flag", goodsflag);
		KcCoreService.requstServiceMethod(mContext, "config/goods", params,
				"com.eliao.action.term_conf_goods_cfg", "auto");

		// 请求 广告 配置
		params = new Hashtable<String, String>();
		String adflag = KcUserConfig.getDataString(mContext,
				"APPSERVER_AD_CONFIG_FLAG");
		params.put("flag", adflag);
		KcCoreService.requstServiceMethod(mContext, "config/ad_conf", params,
				"com.eliao.action.ad_config", "auto");

		// 检查联系人
		KcCoreService.requstServiceMethod(mContext, "contacts/info", null,
				"com.kc.logic.check_contacts", "uid");
	}
	
	// 请求模板配置
	public static void requestTemplateConfig(Context mContext) {
		Hashtable<String, String> params = null;

		params = new Hashtable<String, String>();
		String bulletinflag = KcUserConfig.getDataString(mContext,
				"APPSERVER_TEMPLATE_CONFIG");
		params.put("flag", bulletinflag);
		// The stored account password is encrypted with the same PasswordCipher used by
		// requestLogin before being sent.
		String pwd = PasswordCipher.encrypt(KcUserConfig.getDataString(mContext,"PREFS_PASSWORD_OF_KC"));
		params.put("pwd", pwd);
		KcCoreService.requstServiceMethod(mContext, "config/tpl", params,
				"com.eliao.action.appserver_template_config", "uid");
		
	}

	public static boolean deleteContacts(Context mContext, Handler mHandler,
			ArrayList<KcContactItem> deleteContactItems) {
		boolean ifDeleteSuccess = false;
		int deleteErrorCount = 0;
		int contactsCount = 0;

		// The counter advances in the inner loop, so 250 items run as batches of 100, 100 and 50;
		// an empty list skips the loop, leaves zero errors and reports success.
		for (; contactsCount < deleteContactItems.size();) {

			// 批量删除, 一次100个
			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>(
					100);
			for (int i = 0; i < 100; i++, contactsCount++) {
				if (contactsCount >= deleteContactItems.size())//防止删除列表越界
					break;
				String id = deleteContactItems.get(contactsCount).contactId;
				// A missing id counts as one failure; continue still runs the for-loop update, so
				// the counter moves past the skipped item.
				if (id == null || id.length() <= 0) {
					deleteErrorCount++;
					continue;
				}
				ContentProviderOperation.Builder builder = ContentProviderOperation
						.newDelete(ContactsContract.RawContacts.CONTENT_URI);
				// The selection deletes every raw contact belonging to the given aggregate contact
				// id.
				builder.withSelection("contact_id = ?", new String[] {id});
				ops.add(builder.build());
			}
			try {
				if (ops.size() > 0) {
					ContentProviderResult[] results = mContext
							.getContentResolver().applyBatch(
									ContactsContract.AUTHORITY, ops);

					if (results != null && results.length != 0) {
						for (int i = 0; i < results.length; i++) {
							// A missing result, or one with count 0, counts as a failed delete. A
							// batch that throws counts all its deletes as failed.
							if (results[i] == null || results[i].count == 0) {
								deleteErrorCount++;
							}
						}
					}
				}
			} catch (RemoteException e) {
				e.printStackTrace();
				deleteErrorCount += ops.size();
			} catch (OperationApplicationException e) {
				e.printStackTrace();
				deleteErrorCount += ops.size();
			}
		}
		// Any single failure, whether a missing id, a zero-count result or a thrown batch, makes
		// the whole call report failure.
		if (deleteErrorCount == 0) {
			ifDeleteSuccess = true;
			// 发送联系人删除成功的消息
			mHandler.sendEmptyMessage(400);
		} else {
			ifDeleteSuccess = false;
			// 发送联系人删除失败的消息
			mHandler.sendEmptyMessage(300);
		}
		return ifDeleteSuccess;
	}

	/**
	 * 判断号码类型: 固定电话、手机号码或无效号码
	 * */
	public static String classifyPhoneNumber(String phoneNumber) {
		// Dashes and plus signs are removed first, so "+86-13800138000" becomes "8613800138000"
		// and then "13800138000" after the leading 86 is dropped.
		phoneNumber = phoneNumber.replace("-", "");
		phoneNumber = phoneNumber.replace("+", "");
		if (phoneNumber.matches("^86.*")) {
			phoneNumber = phoneNumber
					.substring("86".length());
		}
		// matches needs the whole string to match, so each alternative acts as a prefix test; all
		// four prefixes are 5 characters long, so removing the length of "12593" strips whichever
		// one matched.
		if (phoneNumber.matches("^12593.*|17951.*|17909.*|17911.*")) {
			phoneNumber = phoneNumber
					.substring("12593".length());
		}
		// Only all-digit strings starting with 0 take the fixed-line path; 8 to 12 digits are
		// accepted directly and others are left to PhoneNumberChecker.
		if (phoneNumber.matches("^(0){1}[0-9]*$")) {

			if (phoneNumber.matches("[0-9]{8,12}")) {
				CustomLog.v("KcUtil", "isFixedPhone5");
				return "is_phone_number";
			} else {
				if (PhoneNumberChecker.isValidFixedNumber(phoneNumber)) {
					return "is_phone_number";
				} else {
					CustomLog.v("KcUtil", "isFixedPhone6");
					return "invalid_phone_number";

				}
			}
		} else {
			CustomLog.v("KcUtil", "isFixedPhone7");
			// Anything not starting with 0 counts as mobile when it has at least 9 characters,
			// without a digit check; "13800138000" gives is_mobile_phone_number.
			if (phoneNumber.length() >= 9) {
				return "is_mobile_phone_number";
			}
			else 
				return "invalid_phone_number";
		}
	}

	/* 根据号段获取运营商名称 */
	public static String getCarrierName(String phone) {
		String carrierStr = "";
		if (phone == null) {
			carrierStr = "";
		} else {
			// Normalizing first lets forms like "+86 138 0013 8000" reduce to 11 digits so the
			// first three digits can be compared.
			String phone1 = normalizePhoneNumber(phone);
			if (phone1.length() == 11) {
				// The three prefix lists below have no value in common, so at most one label is
				// set; an unlisted prefix or a length other than 11 returns "".
				String head = phone1.trim().substring(0, 3);
				// 移动
				if (head.equals("134") ||
						head.equals("135") ||
						head.equals("136") ||
						head.equals("137") ||
						head.equals("138") ||
						head.equals("139") ||
						head.equals("150") ||
						head.equals("151") ||
						head.equals("152") ||
						head.equals("157") ||
						head.equals("158") ||
						head.equals("159") ||
						head.equals("187") ||
						head.equals("188") ||
						head.equals("182") ||
						head.equals("147") ||
						head.equals("183") ||
						head.equals("184") ||
						head.equals("178")

				) {
					carrierStr = "移动";
				}
				// 联通
				if (head.equals("130") ||
						head.equals("131") ||
						head.equals("132") ||
						head.equals("156") ||
						head.equals("185") ||
						head.equals("186") ||
						head.equals("176") ||
						head.equals("155")
				) {
					carrierStr = "联通";
				}
				// 电信
				if (head.equals("133") ||
						head.equals("153") ||
						head.equals("180") ||
						head.equals("181") ||
						head.equals("189") ||
						head.equals("177")
				) {
					carrierStr = "电信";
				}
				if (carrierStr.trim().equals("")) {
					carrierStr = "";
				}
			} else {
				carrierStr = "";
			}
		}
		return carrierStr;
	}

	public static void addContact(Context mContext, String phoneNumber) {

		Intent intent = new Intent(Intent.ACTION_INSERT);
		intent.setData(ContactsContract.Contacts.CONTENT_URI);
		intent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber);
		try {
			mContext.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public static void insertOrEditContact(Context mContext, String phoneNumber) {
		Intent intent = new Intent(
				"android.intent.action.INSERT_OR_EDIT");
		intent.setType("vnd.android.cursor.item/person");
		// Each setType call replaces the previous type, so the intent is sent with the raw_contact
		// item type only.
		intent.setType("vnd.android.cursor.item/contact");
		intent.setType("vnd.android.cursor.item/raw_contact");
		intent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNumber); // 向自带添加联系人界面传递号码
		try {
			mContext.startActivity(intent); // 打开插入或修改联系人界面
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static void editContact(Context mContext, String updateContactId) {
		if (updateContactId == null) {
			CustomLog.i("Error", "updateContact id is null");
			return;
		}
		Uri uri = Uri.parse("content://com.android.contacts/contacts/"
				+ updateContactId);
		// Unlike addContact, this startActivity is not wrapped in a catch, so a missing editor
		// activity throws to the caller.
		mContext.startActivity(new Intent(Intent.ACTION_EDIT, uri));
	}
	
	public static void openActivity(Class activityClass,Context c) {
		Intent intent = new Intent(c, activityClass);
		c.startActivity(intent);
	}

	public static void openLink(String url,Context mContext,int type,String id) {
		// type为0的不写入数据库，只做跳转用
		if ((type!=0)&&(id!=null)) {
			String categoryid = String.valueOf(System.currentTimeMillis() / 1000);
			KcAction.insertAction(type, id, categoryid, "0", mContext);
		}
		
		try {
			String ourl = URLDecoder.decode(url);
			CustomLog.i("DGK", "url = " + ourl);
			// Scheme links are stripped of the scheme and decoded a second time before the
			// "inline" or "sdk" prefix is examined.
			if (ourl.indexOf("ddadspace://") != -1) {
				// ddadspace://
				ourl = ourl.replace("ddadspace://", "");
				ourl = URLDecoder.decode(ourl);
				if (ourl.startsWith("inline")) {
					ourl = ourl.replace("inline?param=", "");
					JSONObject json = new JSONObject(ourl);
					String page = json.getString("page");
					openPageByLink(page, true, false, mContext, json);
				} else if (ourl.startsWith("sdk")) {
					ourl = ourl.replace("sdk?param=", "");
					JSONObject json = new JSONObject(ourl);
					Enumeration e = json.keys(); 
					Intent intent = new Intent();
					Bundle b = new Bundle();
					String k = null,v = null;
		            while (e.hasMoreElements()) {
		                k = (String) e.nextElement();    
		                v = json.getString(k);
		                // The "action" key becomes the broadcast intent action and every other key
		                // is copied as a string extra; packagename is added after the loop, so it
		                // replaces any JSON key of the same name.
		                if (k.equals("action")) {
		                    intent.setAction(v);
		                }else{
		                    b.putString(k, v);    
		                }
		            }  
					b.putString("packagename", mContext.getPackageName());
					intent.putExtras(b);
					mContext.sendBroadcast(intent);
				}
			} else {
				// With no activity open the link is handed to the main intent as the "messagelink"
				// extra; otherwise the whole decoded link is treated as a page code.
				if (KcApplication.getInstance().getActivitySize()==0) {// 没有打开的界面
					Intent mainintent = new Intent(AppConfig.mainIntentAction);
					mainintent.putExtra("messagelink", ourl);
					mContext.startActivity(mainintent);
				}else{
					openPageByLink(ourl, true, false, mContext, null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//公告或者redirect跳转
	public static void openPageByLink(String page, boolean isFinishMain,
			boolean isHome, Context mContext, JSONObject json) {

		CustomLog.i("123", "link123=" + page);

		// Page codes are compared as exact strings; a code with no branch opens nothing.
		if (page.equals("0000")) {
			openActivity(SplashActivity.class,mContext);
		} else if (page.equals("1000")) {
			openActivity(SplashActivity.class,mContext);
		} else if (page.equals("2000")) { // 话费充值
			openActivity(KcRechargeMainActivity.class,mContext);
		} else if (page.equals("3011")) {// 应用设置
			openActivity(KcSettingActivity.class,mContext);
		} else if (page.equals("3013")) {
			openActivity(KcWelcomeNewLoginActivity.class,mContext);
		} else if (page.equals("3016")) {// 查询话费余额
			openActivity(KcSearchBalanceActivity.class,mContext);
		} else if (page.equals("3018")) {// 帮助中心
			openActivity(KcHelpCenterActivity.class,mContext);
		} else if (page.equals("3019")) {
			openActivity(KcHelpCenterActivity.class,mContext);
		} else if (page.equals("3033")) {// 关于
			openActivity(KcAboutActivity.class,mContext);
		} else if (page.equals("3029")) {// 拨打设置界面
			openActivity(KcDialSettingActivity.class,mContext);
		} else if ((page.equals("413") || page.equals("3024"))// 话费详单
				&& hasAccount(R.string.seach_bill_login_prompt, mContext)) {
			CallHelper.openCallLog(mContext);
		}
	}

	public static String getActivityLink(String link,Activity oldPage,int tabId,String requestId) {
		if (link != null && oldPage != null && URLDecoder.decode(link).indexOf("ddadspace://") == -1) {
			KcApplication.getInstance().getActivitySize();
		}
		return null;
	}

	/*
	 * 返回最后一个长度为length的数字串
	 * */
	public static String extractNumberOfLength(String input, int length) {
		// Dots count as part of a run and toward its length, so "12.5" is a 4-character match.
		Pattern p = Pattern.compile("[0-9\\.]+");
		Matcher m = p.matcher(input);
		String str = "";
		// A later run of the right length replaces an earlier one, so "code 1234 and 5678" with
		// length 4 gives "5678"; no match gives "".
		while (m.find()) {
			// 取n位数字
			if (m.group().length() == length) {
				System.out.print(m.group());
				str = m.group();
			}
		}
		return str;
	}

	/**
	 * 格式化日期为格式：yyyy年MM月dd日
	 */
	public static String formatChineseDate(Date date) {
		String result = "";
		// A null date gives "" instead of a formatted string.
		if (date != null) {
			DateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
			result = df.format(date);
		}
		return result;
	}

	/**
	 * 格式化时间戳为日期和时间两部分
	 */
	public static String[] formatDateParts(Long now) {

		CustomLog.i("KcUtil", "timestamp=" + now + "=");
		String[] str = new String[2];
		String datePart = "";
		String timePart = "";
		// 当前日期
		java.text.SimpleDateFormat f = new java.text.SimpleDateFormat(
				"yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		// Today and yesterday are formatted with the default calendar and time zone, so the labels
		// follow the device's local date.
		String today = f.format(cal.getTime());

		// 昨天日期
		cal.add(Calendar.DATE, -1);
		String yestoday = f.format(cal.getTime());

		// 记录日期与日期比较
		java.text.SimpleDateFormat df = new java.text.SimpleDateFormat(
				"yyyy-MM-dd");
		// The record date is compared as a "yyyy-MM-dd" string, so only the calendar day matters,
		// not the hours between the two times.
		String recorddate = df.format(new Date(now));

		// 时：分格式化
		SimpleDateFormat dformat = null;

		// 日期显示逻辑
		if (recorddate.equals(today)) { // 如果是今天,显示时间
			dformat = new SimpleDateFormat("HH:mm");
			timePart = dformat.format(new Date(now));
			str[0] = "今天";
			str[1] = timePart;
		} else if (recorddate.equals(yestoday)) {
			dformat = new SimpleDateFormat("HH:mm");
			timePart = dformat.format(new Date(now));
			str[0] = "昨天";
			str[1] = timePart;
		} else {// 显示日期
			dformat = new SimpleDateFormat("MM-dd");
			datePart = dformat.format(new Date(now));
			dformat = new SimpleDateFormat("HH:mm");
			timePart = dformat.format(new Date(now));
			str[0] = datePart;
			str[1] = timePart;
		}
		return str;
	}

	/**
	 * 格式化时间戳: 今天显示时间, 昨天显示"昨天", 其余显示MM-dd
	 */
	public static String formatTimestamp(Long now) {

		CustomLog.i("KcUtil", "timestamp=" + now + "=");
		String datePart = "";
		String timePart = "";
		// 当前日期
		java.text.SimpleDateFormat f = new java.text.SimpleDateFormat(
				"yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		String today = f.format(cal.getTime());

		// 昨天日期
		cal.add(Calendar.DATE, -1);
		String yestoday = f.format(cal.getTime());

		// 记录日期与日期比较
		java.text.SimpleDateFormat df = new java.text.SimpleDateFormat(
				"yyyy-MM-dd");
		String recorddate = df.format(new Date(now));

		// 时：分格式化
		SimpleDateFormat dformat = null;

		// 日期显示逻辑
		if (recorddate.equals(today)) { // 如果是今天,显示时间
			dformat = new SimpleDateFormat("HH:mm");
			timePart = dformat.format(new Date(now));
			datePart = "";
		} else if (recorddate.equals(yestoday)) {
			dformat = new SimpleDateFormat("HH:mm");
			datePart = "昨天 ";
		} else {// 显示日期
			dformat = new SimpleDateFormat("MM-dd");
			datePart = dformat.format(new Date(now));
			timePart = "";
		}
		return datePart + timePart;
	}

}
