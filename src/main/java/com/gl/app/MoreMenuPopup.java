/*
 * Builds the app's more-menu popup from an inflated layout, sized from the screen. The invite and
 * sign items are shown or hidden according to flags read from an assets properties file. Item
 * clicks go to MenuItemClickListener, which uses launchActivity to open screens and checkLogin to
 * gate the bill item behind a confirm dialog whose OK opens the login screen. Touches on the
 * content above the menu dismiss it. A receiver registered on the activity opens plugin screens
 * when it gets the com.kc_startplugin broadcast.
 */
package com.gl.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cz.yuebo99.R;
import com.quadalor.activity.frame.MainActivity;
import com.quadalor.base.KcUserConfig;

import java.io.InputStream;
import java.util.Properties;

public class MoreMenuPopup extends PopupWindow {

	MainActivity activity;

	String signSetting = "";
	String inviteSetting = "";
	private TextView nameView;
	private TextView phoneView;
	View contentView;
	/**
	 * Registered with the activity in the constructor; it is public so the owner can reach it to
	 * unregister it.
	 */
	public BroadcastReceiver pluginReceiver = new PluginLaunchReceiver(this);
	private View.OnClickListener menuClickListener = new MenuItemClickListener(
			this);

	public MoreMenuPopup(MainActivity activity,
			View.OnClickListener itemsOnClick) {
		super(activity);
		this.activity = activity;
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// If reading the file throws, the stack trace is printed and both settings keep their
		// initial values; keys missing from the file default to yes.
		try {
			Properties properties = new Properties();
			InputStream in = AppConfig.resources.getAssets().open(
					"config.properties");
			properties.load(in);
			in.close();
			signSetting = properties.getProperty("sign", "yes");
			inviteSetting = properties.getProperty("Invite_friends", "yes");
			properties.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
		contentView = inflater.inflate(R.layout.kc_more_dialog, null);
		int[] size = ViewUtil.getScreenSize(activity);
		this.setContentView(contentView);
		// Example: a size[0] of 720 gives 720 / 2 + 80 = 440 pixels wide.
		this.setWidth(size[0] / 2 + 80);
		int height;
		// Height is 31/50 of size[1], multiplied before dividing to keep integer precision, plus
		// 50 below 1200: 800 gives 496 + 50 = 546, while 1280 gives 793.
		if (size[1] < 1200) {
			height = size[1] * 31 / 50 + 50;
		} else {
			height = size[1] * 31 / 50;
		}
		this.setHeight(height);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.kc_more_dialogstyle);
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		contentView.setOnTouchListener(new MenuOutsideTouchListener(this));
		bindViews(contentView);
		activity.registerReceiver(pluginReceiver, new IntentFilter(
				"com.kc_startplugin"));
	}

	
	/**
	 * Every item shares one listener that switches on view id; the friend and sign items get it
	 * even when hidden. Settings are trimmed before the comparison, so " yes " also shows the
	 * item.
	 */
	public void bindViews(View parent) {
		View balance = parent.findViewById(R.id.tv_balance);
		balance.setOnClickListener(menuClickListener);
		View recharge = parent.findViewById(R.id.tv_recharge);
		recharge.setOnClickListener(menuClickListener);
		View set = parent.findViewById(R.id.tv_set);
		set.setOnClickListener(menuClickListener);

		View help = parent.findViewById(R.id.tv_help);
		help.setOnClickListener(menuClickListener);
		View feedBack = parent.findViewById(R.id.tv_opinion);
		feedBack.setOnClickListener(menuClickListener);
		View bill = parent.findViewById(R.id.tv_bill);
		bill.setOnClickListener(menuClickListener);
		if (inviteSetting.trim().equals("yes")) {
			parent.findViewById(R.id.tv_friend).setVisibility(View.VISIBLE);
		} else {
			parent.findViewById(R.id.tv_friend).setVisibility(View.GONE);
		}
		parent.findViewById(R.id.tv_friend).setOnClickListener(
				menuClickListener);
		if (signSetting.trim().equals("yes")) {
			parent.findViewById(R.id.tv_sign).setVisibility(View.VISIBLE);
		} else {
			parent.findViewById(R.id.tv_sign).setVisibility(View.GONE);
		}
		parent.findViewById(R.id.tv_sign).setOnClickListener(menuClickListener);
		nameView = (TextView) parent.findViewById(R.id.tv_name);
		phoneView = (TextView) parent.findViewById(R.id.tv_phone);
		// Name and phone are read from stored user preferences under these keys.
		nameView.setText(KcUserConfig.getDataString(activity,
				"PREFS_ID_OF_KC"));
		phoneView.setText(KcUserConfig.getDataString(activity,
				"PREFS_PHONE_NUMBER"));
	}

	/**
	 * extraBundle may be null, in which case the intent carries no extras; this method does not
	 * dismiss the popup.
	 */
	public void launchActivity(Class<?> cls,Bundle extraBundle) {
		Intent intent = new Intent(activity, cls);
		if (extraBundle!=null) {			
			intent.putExtras(extraBundle);
		}
		activity.startActivity(intent);
	}

	/**
	 * tips becomes the title and id is the string resource for the message; either listener may be
	 * null, as checkLogin passes for cancel.
	 */
	protected void showConfirmDialog(String tips, int id, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		
        DialogBuilder builder = new DialogBuilder(activity);
        builder.setTitle(tips);
        builder.setMessage(id);
        builder.setPositiveButton(activity.getResources().getString(R.string.ok), okListener);
        builder.setNegativeButton(activity.getResources().getString(R.string.cancel), cancelListener);
        builder.create().show();
	}


	/**
	 * Returns true when an account exists. Otherwise it shows the confirm dialog, whose OK opens
	 * the login screen, and returns false so the caller skips its action.
	 */
	protected boolean checkLogin(int promptId) {
		boolean flag = true;
		if (!KcUserConfig.checkHasAccount(activity)) {
			flag = false;
			showConfirmDialog(AppConfig.resources.getString(R.string.product) + activity.getResources().getString(R.string.prompt), promptId,
					new LoginPromptListener(this), null);
		}
		return flag;
	}


}
