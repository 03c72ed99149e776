/*
 * Serves the delete button of the call-log menus. It records the analytics event
 * "diLongClickDeleteClick" through MobclickAgent, asks KcCoreService.delCallLog to delete the call
 * log for the stored number, then dismisses the dialog.
 */
package com.gl.app;

import android.view.View;

import com.quadalor.service.KcCoreService;
import com.umeng.analytics.MobclickAgent;

class DeleteFromContactMenuListener implements View.OnClickListener {
    final CallLogAdapter adapter;
    private final String callPhone;
    private final AlertNoticeDialog dialog;

    DeleteFromContactMenuListener(final CallLogAdapter adapter, String callPhone, AlertNoticeDialog dialog) {
        this.adapter = adapter;
        this.callPhone = callPhone;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(adapter.context, "diLongClickDeleteClick");
        KcCoreService.delCallLog(adapter.context, callPhone);
        dialog.dismiss();
    }
}
