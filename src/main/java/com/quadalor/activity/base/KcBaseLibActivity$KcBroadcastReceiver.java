package com.quadalor.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards deliveries to the activity passed in and holds it strongly until unregistered.
 */
public class KcBaseLibActivity$KcBroadcastReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        activity.handleKcBroadcast(context, intent);
    }

    final KcBaseLibActivity activity;

    public KcBaseLibActivity$KcBroadcastReceiver(KcBaseLibActivity kcbaselibactivity)
    {
        super();
        activity = kcbaselibactivity;
    }
}
