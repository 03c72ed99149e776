/*
 * Dismisses whatever dialog it is attached to as soon as that dialog is cancelled, whatever the
 * cause.
 */
package com.gl.app;

import android.content.DialogInterface;

class DismissOnCancelListener implements DialogInterface.OnCancelListener {

    final DialogBuilder builder;

    DismissOnCancelListener(final DialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        dialog.dismiss();
    }
}
