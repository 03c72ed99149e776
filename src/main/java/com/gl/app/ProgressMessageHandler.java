/*
 * Runs on the thread that created it and, for any message, copies the dialog's current message
 * into its message view when that view exists.
 */
package com.gl.app;

import android.os.Handler;
import android.os.Message;

class ProgressMessageHandler extends Handler {

    final HorizontalProgressDialog dialog;

    ProgressMessageHandler(final HorizontalProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        if (dialog.messageView != null) {
            dialog.messageView.setText(dialog.getMessage());
        }
    }
}
