/*
 * Button action for "回拨" (callback) in the call-mode dialog. It sends the call through
 * dialWithFirstRunCheck, so the first-call notice can still appear, and then dismisses the dialog.
 */
package com.gl.app;

import android.content.Context;
import android.view.View;

class CallbackClickListener implements View.OnClickListener {
    private final String calledName;
    private final String calledNum;
    private final String localName;
    private final Context context;
    private final AlertNoticeDialog dialog;

    CallbackClickListener(String calledName, String calledNum, String localName, Context context, AlertNoticeDialog dialog) {
        this.calledName = calledName;
        this.calledNum = calledNum;
        this.localName = localName;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        CallHelper.dialWithFirstRunCheck(calledName, calledNum, localName, context);
        dialog.dismiss();
    }
}
