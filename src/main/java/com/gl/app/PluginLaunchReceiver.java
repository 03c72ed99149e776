/*
 * Handles the broadcast MoreMenuPopup registers for: when the intent carries a non-empty
 * pluginLocation string, it starts PluginProxyActivity with that location and IsPluginActivity set
 * to true.
 */
package com.gl.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quadalor.dynamictest.plugin.PluginProxyActivity;

class PluginLaunchReceiver extends BroadcastReceiver {

    final MoreMenuPopup menu;

    PluginLaunchReceiver(final MoreMenuPopup menu) {
        this.menu = menu;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final Bundle extras = intent.getExtras();
        // Intents without extras, or with a missing or empty location, are ignored.
        if (extras != null) {
            final String pluginLocation = extras.getString("pluginLocation");
			if (pluginLocation != null && pluginLocation.length() > 0) {
				Intent intent2 = new Intent(context, PluginProxyActivity.class);
	        	intent2.putExtra("pluginLocation", pluginLocation);
	        	intent2.putExtra("IsPluginActivity", true); 
	            context.startActivity(intent2);
			}
        }
    }
}
