/*
 * Closes the info popup on any touch event and returns true, so the touch goes no further.
 */
package com.gl.app;

import android.view.MotionEvent;
import android.view.View;

class ToastDismissListener implements View.OnTouchListener {

    final ToastInfoPopup popup;

    ToastDismissListener(final ToastInfoPopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        popup.dismiss();
        return true;
    }
}
