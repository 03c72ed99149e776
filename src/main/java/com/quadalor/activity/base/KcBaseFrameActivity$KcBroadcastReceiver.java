package com.quadalor.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards every delivery to the activity given at construction and keeps a strong reference to it
 * while registered.
 */
public class KcBaseFrameActivity$KcBroadcastReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        activity.handleKcBroadcast(context, intent);
    }

    final KcBaseFrameActivity activity;

    public KcBaseFrameActivity$KcBroadcastReceiver(KcBaseFrameActivity kcbaseframeactivity)
    {
        super();
        activity = kcbaseframeactivity;
    }
}
