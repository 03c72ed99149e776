/*
 * Opens the call-details screen for the position captured when the row was bound, by delegating to
 * CallLogAdapter.openCallLogDetails.
 */
package com.gl.app;

import android.view.View;

class CallLogItemClickListener implements View.OnClickListener {
    final CallLogAdapter adapter;
    private final int position;

    CallLogItemClickListener(final CallLogAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.openCallLogDetails(position);
    }
}
