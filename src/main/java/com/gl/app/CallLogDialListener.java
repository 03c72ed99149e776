/*
 * Dials a call-log row's number through CallHelper, using the adapter's context, when the row's
 * text area is tapped. Rows whose number is null do nothing.
 */
package com.gl.app;

import android.view.View;

class CallLogDialListener implements View.OnClickListener {
    final CallLogAdapter adapter;
    private final String callPhone;
    private final String callName;
    private final String callLocation;

    CallLogDialListener(final CallLogAdapter adapter, String callPhone, String callName, String callLocation) {
        this.adapter = adapter;
        this.callPhone = callPhone;
        this.callName = callName;
        this.callLocation = callLocation;
    }

    @Override
    public void onClick(View v) {
        if (callPhone != null) {
            CallHelper.dialNumber(callName, callPhone, callLocation, adapter.context);
        }
    }
}
