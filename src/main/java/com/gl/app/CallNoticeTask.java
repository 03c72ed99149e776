/*
 * Timer task that refreshes the in-call notification text. Each run builds "当前通话 (…)" from the
 * activity's state and hands it with the stored intent to IncallActivity.setNoticeIntent.
 */
package com.gl.app;

import android.content.Intent;

import com.gl.softphone.IncallActivity;

import java.util.TimerTask;

/**
 * 定时更新通话中的通知栏信息
 */

public class CallNoticeTask extends TimerTask {
  final IncallActivity act;
  private final Intent intent;


  public CallNoticeTask( IncallActivity act,Intent intent){
    this.act = act;
    this.intent=intent;
  }


  @Override
  public void run() {
        final StringBuilder sb = new StringBuilder();
        sb.append( "当前通话 (" );
        // Above one second the elapsed time is formatted by secondsToTime. Before that, the
        // current status label text is shown instead.
        if (act.callduration > 1) {
          String time = IncallActivity.secondsToTime(act.callduration);
          sb.append(time).append(")");
        } else {
          sb.append(act.callStatTextView.getText()).append(")");
        }
    act.setNoticeIntent(intent,sb);

  }
}
