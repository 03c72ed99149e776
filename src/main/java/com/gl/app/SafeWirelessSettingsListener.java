/*
 * OK action for the "no network" prompt in dialNumber. It opens the system wireless settings
 * screen.
 */
package com.gl.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class SafeWirelessSettingsListener implements DialogInterface.OnClickListener {
    private final Context context;

    SafeWirelessSettingsListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any exception from launching the settings screen is caught and printed, so tapping OK
        // cannot crash the app, for example on a device with no matching settings activity.
        try {
            Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
