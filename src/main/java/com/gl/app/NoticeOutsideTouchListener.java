/*
 * Dismisses the notice popup when a touch is released below the height of layout_content, and
 * consumes every touch on the content view.
 */
package com.gl.app;

import android.view.MotionEvent;
import android.view.View;

import com.cz.yuebo99.R;

class NoticeOutsideTouchListener implements View.OnTouchListener {

    final SystemNoticePopup popup;

    NoticeOutsideTouchListener(final SystemNoticePopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        final int contentHeight = popup.contentView.findViewById(R.id.layout_content).getHeight();
        final int y = (int) event.getY();
        System.out.println("height=" + contentHeight + "  y=" + y);
        // e.g. with a content height of 300, a release at y 420 dismisses, while one at y 200 does
        // not.
        if ((event.getAction() == MotionEvent.ACTION_UP)
                && (y > contentHeight)) {
            popup.dismiss();
        }
        return true;
    }
}
