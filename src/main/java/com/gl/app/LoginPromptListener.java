/*
 * Serves as the OK action of the login prompt from MoreMenuPopup.checkLogin: whatever button value
 * it receives, it starts the login screen from the menu's activity.
 */
package com.gl.app;

import android.content.DialogInterface;
import android.content.Intent;

import com.quadalor.activity.sildingscreen.KcWelcomeNewLoginActivity;

class LoginPromptListener implements DialogInterface.OnClickListener {

    final MoreMenuPopup menu;

    LoginPromptListener(final MoreMenuPopup menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        final Intent intent = new Intent();
        intent.setClass(menu.activity, KcWelcomeNewLoginActivity.class);
        menu.activity.startActivity(intent);
    }
}
