package com.quadalor.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards deliveries to activity, which the no-argument constructor leaves unset; assign it
 * before registering.
 */
public class KcBaseLibListActivity$KcBroadcastReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        activity.handleKcBroadcast(context, intent);
    }

    KcBaseLibListActivity activity;

    public KcBaseLibListActivity$KcBroadcastReceiver()
    {
    }
}
