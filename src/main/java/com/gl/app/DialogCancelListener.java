/*
 * Dialog button action that only dismisses the dialog it belongs to.
 */
package com.gl.app;

import android.content.DialogInterface;

public class DialogCancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
