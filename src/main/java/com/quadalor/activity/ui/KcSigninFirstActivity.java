/*
 * Runs the sign-in screen. A sign-in reply reaches handleKcBroadcast, which either saves the
 * reply's button texts and targets in KcUserConfig, relabels the button and opens
 * KcDrainageDialog, or shows the failure reason. The reminder time comes from sign_remind_hour and
 * sign_remind_minute, 09:00 by default. A TimePickerDialog (dialog id 2) shows it, and setHour and
 * setMinute each save their part at once and redraw the label. Static helpers let the listeners
 * show progress and swap the one-shot receiver.
 */
package com.quadalor.activity.ui;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cz.yuebo99.R;
import com.gl.app.ShowDialogClickListener;
import com.gl.app.SigninClickListener;
import com.gl.app.SigninTimeSetListener;
import com.quadalor.KcApplication;
import com.quadalor.activity.base.KcBaseActivity;
import com.quadalor.activity.base.KcBaseLibActivity;
import com.quadalor.base.KcUserConfig;
import com.quadalor.json.me.JSONObject;

/**
 * Daily sign-in ("check_in"): on success the reply's texts are stored for the result dialog
 * (KcDrainageDialog) and the button takes the reply's label. Also keeps a reminder time.
 */
public class KcSigninFirstActivity extends KcBaseActivity {

	/**
	 * Starts as 立即签到 and takes btntext after a successful reply.
	 */
	public Button signButton;
	private TextView remindTimeView;
	private int hour;
	private int minute;

	public static void showProgress(KcSigninFirstActivity a, String text) {
		a.loadProgressDialog(text);
	}

	/** Drops a receiver still waiting for an earlier reply. */
	public static void resetSignState(KcSigninFirstActivity a) {
		a.unregisterKcBroadcast();
	}

	/**
	 * Only stores the receiver; registering it is up to the caller.
	 */
	public static void setSigninReceiver(KcSigninFirstActivity a, KcBaseLibActivity.KcBroadcastReceiver receiver) {
		a.kcBroadcastReceiver = receiver;
	}

	public static KcBaseLibActivity.KcBroadcastReceiver getSigninReceiver(KcSigninFirstActivity a) {
		return a.kcBroadcastReceiver;
	}

	public static Context getActivityContext(KcSigninFirstActivity a) {
		return a.mContext;
	}

	/**
	 * Each part is saved and drawn on its own. If the stored minute was 9, picking 7:30 through
	 * both setters shows 07:09 and then 07:30.
	 */
	public static void setHour(KcSigninFirstActivity a, int hour) {
		a.hour = hour;
		KcUserConfig.setData(a.mContext, "sign_remind_hour", hour);
		a.showRemindTime();
	}

	public static void setMinute(KcSigninFirstActivity a, int minute) {
		a.minute = minute;
		KcUserConfig.setData(a.mContext, "sign_remind_minute", minute);
		a.showRemindTime();
	}

	private void showRemindTime() {
		// %02d pads to two digits, so hour 9 and minute 5 show as 09:05.
		remindTimeView.setText(String.format("%02d:%02d", hour, minute));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_signin_first);
		initTitleNavBar();
		mTitleTextView.setText(getResources().getString(R.string.signin_title));
		showLeftNavaBtn(R.drawable.title_back_jt);
		((TextView) findViewById(R.id.sign_header)).setText(KcUserConfig.getDataString(mContext, "sign_header"));
		((TextView) findViewById(R.id.sign_explain)).setText(KcUserConfig.getDataString(mContext, "sign_explain"));
		signButton = (Button) findViewById(R.id.btn_sign);
		signButton.setText("立即签到");
		signButton.setOnClickListener(new SigninClickListener(this));
		// The defaults 9 and 0 apply until a time has been saved.
		hour = KcUserConfig.getDataInt(mContext, "sign_remind_hour", 9);
		minute = KcUserConfig.getDataInt(mContext, "sign_remind_minute", 0);
		remindTimeView = (TextView) findViewById(R.id.sign_remind_time);
		remindTimeView.setOnClickListener(new ShowDialogClickListener(this));
		showRemindTime();
		KcApplication.getInstance().addActivity(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Id 2 is the reminder picker, opened at the current hour and minute in 24-hour mode.
		if (id == 2) {
			return new TimePickerDialog(this, new SigninTimeSetListener(this), hour, minute, true);
		}
		return super.onCreateDialog(id);
	}

	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		// The progress dialog closes for every reply, before parsing.
		dismissProgressDialog();
		try {
			JSONObject json = new JSONObject(intent.getStringExtra("msg"));
			if ("0".equals(json.getString("result"))) {
				// The fields are saved one by one, so a missing later field throws after the
				// earlier ones are stored, leaving the button and the dialog unchanged.
				KcUserConfig.setData(mContext, "sign_btntext", json.getString("btntext"));
				KcUserConfig.setData(mContext, "sign_btnresult", json.getString("btnresult"));
				KcUserConfig.setData(mContext, "sign_btnresult_target", json.getString("btnresult_target"));
				KcUserConfig.setData(mContext, "sign_btntarget", json.getString("btntarget"));
				signButton.setText(json.getString("btntext"));
				startActivity(new Intent(mContext, KcDrainageDialog.class));
			} else {
				mToast.show(json.getString("reason"), Toast.LENGTH_SHORT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
