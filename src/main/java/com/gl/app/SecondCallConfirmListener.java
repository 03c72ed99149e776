/*
 * OK action for the first-call notice shown by dialNumber. It dials the cleaned number through
 * dialCall, then stores the checkbox state as JKEY_FIRST_START so later calls can skip the notice.
 */
package com.gl.app;

import android.content.Context;
import android.content.DialogInterface;

import com.quadalor.base.KcUserConfig;

class SecondCallConfirmListener implements DialogInterface.OnClickListener {
    private final String calledName;
    private final String calledNum;
    private final String localName;
    private final Context context;
    private final DialogBuilder builder;

    SecondCallConfirmListener(String calledName, String calledNum, String localName, Context context, DialogBuilder builder) {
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
