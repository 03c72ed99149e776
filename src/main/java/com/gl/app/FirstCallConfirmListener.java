/*
 * OK action for the first-call notice shown by dialWithFirstRunCheck. It places the call through
 * dialCall, then saves the dialog's checkbox as JKEY_FIRST_START. Once that flag is true, the
 * notice is no longer shown.
 */
package com.gl.app;

import android.content.Context;
import android.content.DialogInterface;

import com.quadalor.base.KcUserConfig;

class FirstCallConfirmListener implements DialogInterface.OnClickListener {
    private final String calledName;
    private final String calledNum;
    private final String localName;
    private final Context context;
    private final DialogBuilder builder;

    FirstCallConfirmListener(String calledName, String calledNum, String localName, Context context, DialogBuilder builder) {
        this.calledName = calledName;
        this.calledNum = calledNum;
        this.localName = localName;
        this.context = context;
        this.builder = builder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CallHelper.dialCall(calledName, calledNum, localName, context);
        KcUserConfig.setData(context, KcUserConfig.JKEY_FIRST_START, builder.isChecked());
    }
}
