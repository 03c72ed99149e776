/*
 * Dialog button handler that opens the system wireless settings screen, launched through the
 * activity of the MessageClickListener that created it.
 */
package com.gl.app;

import android.content.DialogInterface;
import android.content.Intent;

class WirelessSettingsListener implements DialogInterface.OnClickListener {
	final MessageClickListener parent;

	WirelessSettingsListener(MessageClickListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
		parent.activity.startActivity(intent);
	}
}
