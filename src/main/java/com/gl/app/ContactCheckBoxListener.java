/*
 * Toggles a contact's selection when its checkbox is tapped, then reports the new state to the
 * adapter's handler. The state is read after toggleSelection, so message 12 means checkState is
 * now 0 and 22 means it is anything else.
 */
package com.gl.app;

import android.view.View;

import com.quadalor.item.KcContactItem;

class ContactCheckBoxListener implements View.OnClickListener {
    final ContactListAdapter adapter;
    private final int position;
    private final KcContactItem item;

    ContactCheckBoxListener(final ContactListAdapter adapter, int position, KcContactItem item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.toggleSelection(position, item);
        if (item.checkState == 0) {
            adapter.sendItemMessage(item, 12);
        } else {
            adapter.sendItemMessage(item, 22);
        }
    }
}
