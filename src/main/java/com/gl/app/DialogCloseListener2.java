package com.gl.app;

import android.content.DialogInterface;

class DialogCloseListener2 implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
