package com.quadalor.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The no-argument constructor leaves activity unset, so it must be assigned before this receiver
 * is registered.
 */
public class KcBaseFrameActivity$KcBroadcastReceiver_toTraceOrder extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        activity.handleKcBroadcast_toTraceOrder(context, intent);
    }

    KcBaseFrameActivity activity;

    public KcBaseFrameActivity$KcBroadcastReceiver_toTraceOrder()
    {
    }
}
