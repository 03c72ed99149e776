/*
 * Closes the notice popup on any touch event, even the first down, and returns false so normal
 * click handling still runs.
 */
package com.gl.app;

import android.view.MotionEvent;
import android.view.View;

class NoticeHideTouchListener implements View.OnTouchListener {

    final SystemNoticePopup popup;

    NoticeHideTouchListener(final SystemNoticePopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        popup.dismiss();
        return false;
    }
}
