/*
 * OK action for the "no account" prompt. It opens KcWelcomeNewLoginActivity so the user can log in
 * before dialing again.
 */
package com.gl.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.quadalor.activity.sildingscreen.KcWelcomeNewLoginActivity;

class LoginRedirectListener implements DialogInterface.OnClickListener {
    private final Context context;

    LoginRedirectListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(context, KcWelcomeNewLoginActivity.class);
        context.startActivity(intent);
    }
}
