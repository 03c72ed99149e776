/*
 * Serves the Edit button of the saved-contact menu: it opens the editor for the stored contact id
 * through ApiHelper.editContact, then dismisses the dialog.
 */
package com.gl.app;

import android.view.View;

class CallNumberListener implements View.OnClickListener {
    final CallLogAdapter adapter;
    private final String contactId;
    private final AlertNoticeDialog dialog;

    CallNumberListener(final CallLogAdapter adapter, String contactId, AlertNoticeDialog dialog) {
        this.adapter = adapter;
        this.contactId = contactId;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ApiHelper.editContact(adapter.context, contactId);
        dialog.dismiss();
    }
}
