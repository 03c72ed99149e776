/*
 * A dialog button handler that opens the system wireless settings screen, whichever button was
 * pressed, using the context given at construction.
 */
package com.gl.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class DialCheckSettingsListener implements DialogInterface.OnClickListener {
    private final Context context;

    DialCheckSettingsListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        context.startActivity(intent);
    }
}
