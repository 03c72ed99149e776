/*
 * Dismisses the more-menu popup when a touch is released above the top edge of pop_layout, and
 * consumes every touch on the content view.
 */
package com.gl.app;

import android.view.MotionEvent;
import android.view.View;

import com.cz.yuebo99.R;

class MenuOutsideTouchListener implements View.OnTouchListener {

    final MoreMenuPopup menu;

    MenuOutsideTouchListener(final MoreMenuPopup menu) {
        this.menu = menu;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        final int menuTop = menu.contentView.findViewById(R.id.pop_layout).getTop();
        // y is relative to the touched content view, while getTop is relative to pop_layout's
        // parent.
        final int y = (int) event.getY();
        if ((event.getAction() == MotionEvent.ACTION_UP)
                && (y < menuTop)) {
            menu.dismiss();
        }
        return true;
    }
}
