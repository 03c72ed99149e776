/*
 * Button action for the call-mode dialog's cancel button that only dismisses that dialog.
 */
package com.gl.app;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    private final AlertNoticeDialog dialog;

    DialogDismissClickListener(AlertNoticeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
