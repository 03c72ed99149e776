/*
 * Process-wide constants and mutable settings, mostly broadcast action strings built from the
 * package_name string resource. Static fields initialise top to bottom when the class is first
 * touched, so KcApplication.getContext() must already return a context then, and packageSuffix
 * must stay above every field that uses it. SplashInitTask later overwrites inviteCount,
 * versionName and cpcEnabled from the config asset and package data.
 */
package com.gl.app;

import android.content.Context;
import android.content.res.Resources;

import com.cz.yuebo99.R;
import com.quadalor.KcApplication;

public class AppConfig {
	public static Context context = KcApplication.getContext();
	public static Resources resources = KcApplication.getContext().getResources();
	/**
	 * Example: if package_name resolves to "abc", upmopAction becomes "com.abc.upmop" and
	 * noticeActivityAction "android.intent.action.abc.noticeactivity".
	 */
	public static final String packageSuffix = resources.getString(R.string.package_name);
	/**
	 * Stays false unless config.properties sets cpcswitch to exactly "yes".
	 */
	public static boolean cpcEnabled=false;
	public static final String upmopAction="com."+packageSuffix+".upmop";
	public static final String regSendMoneyAction="com."+packageSuffix+".regsendmoeny";
	public static  String networkUnusableMessage="当前网络不可以用，请检查网络!";
	public static final String showCallLogAction="com."+packageSuffix+".show.calllog";
	public static final String dialCallAction="com."+packageSuffix+".dial.call";
	public static final String succeedOrderListAction="com."+packageSuffix+".succeed_getorderlist";
	public static String phoneQueryUrl = "http://phone-query.example/location/PhoneNumberQuery.dat";
	public static final String loadContentListAction="com."+packageSuffix+".currentloadcontentlistaction";
	public static final String refreshListAction="com."+packageSuffix+".refreshlistaction";
	public static final String updateTipsAction="com."+packageSuffix+".updatetipscontent";	
	public static final String loadNoticeAction="com."+packageSuffix+".loadnotice";
	public static final String showNoticeAction="com."+packageSuffix+".shownotice";
	public static final String noticeActivityAction="android.intent.action."+packageSuffix+".noticeactivity";
	public static final String updateNoticeNumAction="com."+packageSuffix+".updatenoticenum";
	public static final String dialCallReceiverAction="com."+packageSuffix+".dial.call.BroadcastReceiver";
	public static final String packagePrefix="com."+packageSuffix;
	public static final String packageName="com."+packageSuffix;
	public static final String localPushAction="android.alarm.localpush.action."+packageSuffix;
	public static String appVersion = "1.0";
	public static String channelCode = "J";
	public static String versionName = "1.0.0";
	/**
	 * Holds only until SplashInitTask runs; there the fallback for a missing property is "5", not
	 * this value.
	 */
	public static String inviteCount = "2";
	public static String sourceCode = "l";
	public static String mainIntentAction="android.intent.action."+packageSuffix;
	public static String providerAuthority="com."+packageSuffix+".provider.customprovider";
	public static final String networkNotAvailableAction="com."+packageSuffix+".network.not.available";
	// ***********充值卡列表**************//
	public static final String rechargeCardTable[][] = { 
		{ "etongq", "1", "y", "充100元话费", "", "10000", "0", "money", "y" },
		{ "etongq", "5", "n", "充30元话费", "", "3000", "0", "money", "y" },
		{ "etongq", "6", "n", "充50元话费", "", "5000", "0", "money", "y" },
		{ "etongq", "2", "n", "充200元话费", "", "20000", "0", "money", "y" },
		{ "etongq", "3", "n", "充300元话费", "", "30000", "0", "money", "y" }
		};
	
	/**
	 * Each row is a display name followed by two codes; the bank card and credit card rows share
	 * the middle code 225 and differ only in the last one.
	 */
	public static final String payChannelTable[][]={
						{"移动充值卡支付","211","701"},
						{"联通充值卡支付","213","702"},
						{"支付宝客户端支付","31","704"},
						{"支付宝网页支付","236","707"},
						{"银行卡支付","225","705"},
						{"信用卡支付","225","706"}};
}
