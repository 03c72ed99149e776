/*
 * Closes the system notice popup when the hide image it is attached to is clicked.
 */
package com.gl.app;

import android.view.View;

class NoticeHideClickListener implements View.OnClickListener {

    final SystemNoticePopup popup;

    NoticeHideClickListener(final SystemNoticePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(final View v) {
        popup.dismiss();

    }
}
