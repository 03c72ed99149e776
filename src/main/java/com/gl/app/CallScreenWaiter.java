/*
 * Background wait used by CallHelper.dialCall. It polls MainActivity.sVisible for roughly two
 * seconds, then resets the flag and broadcasts AppConfig.dialCallReceiverAction.
 */
package com.gl.app;

import android.content.Context;
import android.content.Intent;

import com.quadalor.activity.frame.MainActivity;

class CallScreenWaiter implements Runnable {
    private final Context context;

    CallScreenWaiter(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        // Checks happen at about 0, 500, 1000, 1500 and 2000 ms, so the broadcast goes out no
        // later than about 2.5 s.
        while (!MainActivity.sVisible && (System.currentTimeMillis() - start) <= 2000) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                // An interrupt only prints the stack trace, and the loop keeps waiting.
                e.printStackTrace();
            }
        }
        MainActivity.sVisible = false;
        Intent intent = new Intent();
        intent.setAction(AppConfig.dialCallReceiverAction);
        context.sendBroadcast(intent);
    }
}
