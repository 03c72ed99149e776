/*
 * Handles a tap on a contact row in selection mode. Placeholder rows (matchType -10) open the
 * contact editor with the typed text. Other rows toggle their selection and report it to the
 * handler, as message 12 when checkState is now 0 and 22 otherwise.
 */
package com.gl.app;

import android.view.View;

import com.quadalor.item.KcContactItem;

class ContactItemClickListener implements View.OnClickListener {
    final ContactListAdapter adapter;
    private final KcContactItem item;
    private final int position;

    ContactItemClickListener(final ContactListAdapter adapter, KcContactItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (item.matchType == -10) {// 添加到已有联系人和新建联系人
            adapter.openContactEditor(item);
        } else {
            adapter.toggleSelection(position, item);
            if (item.checkState == 0) {
                adapter.sendItemMessage(item, 12);
            } else {
                adapter.sendItemMessage(item, 22);
            }
        }
    }
}
