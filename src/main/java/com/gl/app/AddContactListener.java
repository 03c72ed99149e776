/*
 * Handles a dialog button tap by opening the system contact editor to insert a new contact with
 * the stored number already filled in, then closing the dialog. If no activity can handle the
 * insert intent, the exception is printed and swallowed, so the dismiss at the end still runs.
 */
package com.gl.app;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

public class AddContactListener implements View.OnClickListener {
    final Context context;
    private final String callPhone;
    private final AlertNoticeDialog dialog;

    public AddContactListener(final Context context, String callPhone, AlertNoticeDialog dialog) {
        this.context = context;
        this.callPhone = callPhone;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // 添加新联系人
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setData(ContactsContract.Contacts.CONTENT_URI);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, callPhone);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        dialog.dismiss();
    }
}
