package com.gl.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

class AddContactListener implements View.OnClickListener {
    final CallLogAdapter adapter;
    private final String callPhone;
    private final AlertNoticeDialog dialog;

    AddContactListener(final CallLogAdapter adapter, String callPhone, AlertNoticeDialog dialog) {
        this.adapter = adapter;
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
            adapter.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        dialog.dismiss();
    }
}
