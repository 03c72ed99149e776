package com.quadalor.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * activity is not set by the constructor and must be assigned before registration.
 */
public class KcBaseLibActivity$KcBroadcastReceiver_toTraceOrder extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        activity.handleKcBroadcast_toTraceOrder(context, intent);
    }

    KcBaseLibActivity activity;

    public KcBaseLibActivity$KcBroadcastReceiver_toTraceOrder()
    {
    }
}
