/*
 * Dialog button handler that opens the phone dialer with the given number filled in through a DIAL
 * intent, so the user still confirms the call; HotlineClickListener offers it as the local-phone
 * choice.
 */
package com.gl.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.quadalor.activity.ui.KcAboutActivity;

public class DialHotlineListener	implements DialogInterface.OnClickListener {
	final KcAboutActivity activity;
	private String phone = "";
	public DialHotlineListener(final KcAboutActivity activity, String phone) {
		super();
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent("android.intent.action.DIAL",
				Uri.parse("tel:"
						+ phone));
		activity.startActivity(intent);
	}
}
