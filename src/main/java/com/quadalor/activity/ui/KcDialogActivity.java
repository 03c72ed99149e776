/*
 * One dialog layout serves four modes, chosen in onCreate from the extras in a fixed order:
 * CALLDIALOG first, then networkstate, then webtel, and otherwise a push message. The click
 * listeners live in other classes and reach the views and state through the static accessors.
 * NetworkStatusHandler is built with this activity, and onDestroy removes its pending message 0.
 */
package com.quadalor.activity.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cz.yuebo99.R;
import com.gl.app.CallHelper;
import com.gl.app.DialogCloseListener;
import com.gl.app.FinishClickListener;
import com.gl.app.NetworkStatusHandler;
import com.gl.app.PushDialogClickListener;
import com.gl.app.RetryClickListener;
import com.quadalor.base.KcNetWorkTools;
import com.quadalor.service.KcCoreService;

/**
 * Dialog screen in four modes chosen by the extras: the callback-blocker warning ("CALLDIALOG"),
 * a web page's phone link ("webtel", "telphone"), a push message ("messagebody", "messagelink",
 * "messagelinktype", "push_id") and the network check ("networkstate": a KcNetWorkTools.MSG_*
 * value; its retry button steps through that state's check messages with NetworkStatusHandler).
 */
public class KcDialogActivity extends Activity {

	private TextView titleView;
	private TextView messageView;
	private Button confirmButton;
	private Button cancelButton;
	/**
	 * Used as the row index into checkMessages, which has three rows (nonetwork, nolink, convert),
	 * so only 0 to 2 are valid.
	 */
	private int networkState;
	/**
	 * Holds the check texts, one row per network state; messageIndex is the position within the
	 * current row and is changed through setMessageIndex.
	 */
	private String[][] checkMessages;
	private int messageIndex;
	private Handler handler = new NetworkStatusHandler(this);
	/**
	 * True when the push's link is empty after rtNoNullString; it can also be changed through
	 * setCloseOnly.
	 */
	private boolean closeOnly;
	private String pushId;
	private String link;
	private String linkType;

	public static Context getContext(KcDialogActivity a) {
		return a;
	}

	public static int getNetworkState(KcDialogActivity a) {
		return a.networkState;
	}

	public static String[][] getCheckMessages(KcDialogActivity a) {
		return a.checkMessages;
	}

	public static int getMessageIndex(KcDialogActivity a) {
		return a.messageIndex;
	}

	public static void setMessageIndex(KcDialogActivity a, int index) {
		a.messageIndex = index;
	}

	public static Handler getHandler(KcDialogActivity a) {
		return a.handler;
	}

	public static TextView getTitleView(KcDialogActivity a) {
		return a.titleView;
	}

	public static TextView getMessageView(KcDialogActivity a) {
		return a.messageView;
	}

	public static Button getConfirmButton(KcDialogActivity a) {
		return a.confirmButton;
	}

	public static Button getCancelButton(KcDialogActivity a) {
		return a.cancelButton;
	}

	public static boolean isCloseOnly(KcDialogActivity a) {
		return a.closeOnly;
	}

	public static void setCloseOnly(KcDialogActivity a, boolean closeOnly) {
		a.closeOnly = closeOnly;
	}

	public static String getPushId(KcDialogActivity a) {
		return a.pushId;
	}

	public static String getLink(KcDialogActivity a) {
		return a.link;
	}

	public static String getLinkType(KcDialogActivity a) {
		return a.linkType;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_dialog_com_myself);
		titleView = (TextView) findViewById(R.id.dialog_title);
		messageView = (TextView) findViewById(R.id.message);
		confirmButton = (Button) findViewById(R.id.positiveButton);
		cancelButton = (Button) findViewById(R.id.negativeButton);
		// By default cancel closes the dialog; webtel replaces this listener, and CALLDIALOG hides
		// the button.
		cancelButton.setText(R.string.cancel);
		cancelButton.setOnClickListener(new DialogCloseListener(this));
		final Intent intent = getIntent();
		if (intent.getBooleanExtra("CALLDIALOG", false)) {
			titleView.setText(R.string.warm_point);
			messageView.setText(R.string.calldialog_block_prompt);
			confirmButton.setText(R.string.ok);
			confirmButton.setOnClickListener(new FinishClickListener(this));
			cancelButton.setVisibility(View.GONE);
		} else if (intent.hasExtra("networkstate")) {
			networkState = intent.getIntExtra("networkstate", KcNetWorkTools.MSG_NONETWORK);
			checkMessages = new String[][] { getResources().getStringArray(R.array.dial_check_nonetwork),
					getResources().getStringArray(R.array.dial_check_nolink),
					getResources().getStringArray(R.array.dial_check_convert) };
			titleView.setText(R.string.warm_point);
			// Starts at the first text of the state's row; for example, state 1 shows
			// dial_check_nolink[0].
			messageView.setText(checkMessages[networkState][0]);
			confirmButton.setText(R.string.dial_check_retry);
			confirmButton.setOnClickListener(new RetryClickListener(this));
		} else {
			titleView.setText(intent.getStringExtra("messagetitle"));
			messageView.setText(intent.getStringExtra("messagebody"));
			confirmButton.setText(intent.getStringExtra("messagebuttontext"));
			// In webtel mode, confirm dials through CallHelper and closes only if dialNumber
			// returns true; cancel closes and opens the system dialer with the same number
			// instead.
			if (intent.getBooleanExtra("webtel", false)) {
				final String phone = intent.getStringExtra("telphone");
				cancelButton.setText(intent.getStringExtra("negativeButtontext"));
				confirmButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (CallHelper.dialNumber(phone, phone, "", KcDialogActivity.this)) {
							finish();
						}
					}
				});
				cancelButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						finish();
						startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
					}
				});
			} else {
				pushId = intent.getStringExtra("push_id");
				// The link and its type pass through rtNoNullString before use; closeOnly is true
				// exactly when the link is empty.
				link = KcCoreService.rtNoNullString(intent.getStringExtra("messagelink"));
				linkType = KcCoreService.rtNoNullString(intent.getStringExtra("messagelinktype"));
				closeOnly = link.length() == 0;
				confirmButton.setOnClickListener(new PushDialogClickListener(this));
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Removes any pending message 0 from NetworkStatusHandler before the activity is
		// destroyed.
		handler.removeMessages(0);
		super.onDestroy();
	}
}
