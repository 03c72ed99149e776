/*
 * Reads the dialog activity through the NetworkStatusHandler it was given, so it must be built
 * with a handler whose activity is set.
 */
package com.gl.app;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.quadalor.activity.ui.KcDialogActivity;

/**
 * OK button shown after the no-link check: closes the dialog, then opens the system wireless
 * settings.
 */
class WirelessSettingsButtonListener implements View.OnClickListener {
	final NetworkStatusHandler handler;

	WirelessSettingsButtonListener(NetworkStatusHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		// finish() only schedules the close, so starting the settings intent next, in the same
		// click, still goes through.
		handler.activity.finish();
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		KcDialogActivity.getContext(handler.activity).startActivity(intent);

	}
}
