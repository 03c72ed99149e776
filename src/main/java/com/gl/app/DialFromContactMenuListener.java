/*
 * Serves the dial button of the call-log menus. It records the analytics event
 * "dhLongClickDialClick", dials the stored name, number and location through CallHelper, then
 * dismisses the dialog.
 */
package com.gl.app;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class DialFromContactMenuListener implements View.OnClickListener {
    final CallLogAdapter adapter;
    private final String callPhone;
    private final String callName;
    private final String callLocation;
    private final AlertNoticeDialog dialog;

    DialFromContactMenuListener(final CallLogAdapter adapter, String callPhone, String callName,
                                String callLocation, AlertNoticeDialog dialog) {
        this.adapter = adapter;
        this.callPhone = callPhone;
        this.callName = callName;
        this.callLocation = callLocation;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(adapter.context, "dhLongClickDialClick");
        // A null number skips the dial, but the event is still logged and the dialog still closes.
        if (callPhone != null) {
            CallHelper.dialNumber(callName, callPhone, callLocation, adapter.context);
        }
        dialog.dismiss();
    }
}
