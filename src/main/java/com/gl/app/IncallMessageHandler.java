/*
 * Turns call-engine events into screen changes on IncallActivity. Each message carries a text, an
 * event type and a status code in its Bundle; type 1 is line registration, type 3 is call progress
 * and type 5 is call end. A registration failure moves on through the activity's ips list.
 * Progress codes either start audio and the call timer or end the call with a matching message.
 * End codes also add a call log entry with the current duration.
 */
package com.gl.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cz.yuebo99.R;
import com.gl.softphone.AudioPlayer;
import com.gl.softphone.IncallActivity;
import com.gl.softphone.SoftManager;
import com.quadalor.base.CustomLog;
import com.umeng.analytics.MobclickAgent;

public class IncallMessageHandler extends Handler {
	final IncallActivity activity;
	
	public IncallMessageHandler(IncallActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Reads the three values under IncallActivity's key constants; a missing int key reads as
		// 0.
		Bundle bdl = msg.getData();
		String mess = bdl.getString(IncallActivity.KEY_MESSAGE);
		int ev = bdl.getInt(IncallActivity.KEY_TYPE);
		int code = bdl.getInt(IncallActivity.KEY_CODE); // 状态码
		CustomLog.i("IncallActivity", "状态:" + mess + "event=" + ev + "(" + code + ")");

		switch (ev) {

		// 线路注册
		case 1:
			if (code == 200) { // 注册成功
				MobclickAgent.onEvent(activity.context, "doDirectCallTimes");
				activity.mBaseHandler.sendEmptyMessage(51);
				activity.pauseMusic();

			} else { // 注册失败
				// Each failure moves to the next address with its spaces removed. For example,
				// with two ips and index 0, failures use ips[0] and then ips[1]. After the list
				// runs out, or when ips is null, it registers again with the ip already set.
				if (activity.ips != null && activity.index < activity.ips.length) {
					activity.ip = activity.ips[activity.index++].replaceAll(
							" ", "");
					SoftManager.getInstance().sm_register(activity.ip,
							activity.id, activity.passwd, activity.display, true);
				} else {
					SoftManager.getInstance().sm_register(activity.ip,
							activity.id, activity.passwd, activity.display, true);
				}
			}
			break;

		// 呼叫状态
		case 3:
			// Codes 180 and 200 both stop the pre-ring player and start audio, and 200 also marks
			// the call connected and starts the timer. Each other listed code shows its own
			// message and ends the call. Unlisted codes change nothing.
			switch (code) {
			case 180: // 电话已通知
			{
				AudioPlayer.getInstance().stopRingBefore180Player();
				AudioPlayer.getInstance().startAudioSetMode();
			}
			break;

			case 603:
				activity.callStatTextView
						.setText(activity.getResources().getString(R.string.incall_603));
				activity.endCallAndExit();
				break;

			case 486: // 忙
				activity.callStatTextView
						.setText(activity.getResources().getString(R.string.incall_486));
				activity.endCallAndExit();
				break;

			case 480:
				activity.callStatTextView
						.setText(activity.getResources().getString(R.string.incall_480));
				activity.endCallAndExit();
				break;

			case 408:
				activity.callStatTextView
						.setText(activity.getResources().getString(R.string.incall_408));
				activity.endCallAndExit();
				break;
			case 200: // 已经接通
			{
				// audio start
				AudioPlayer.getInstance().stopRingBefore180Player();
				AudioPlayer.getInstance().startAudioSetMode();
				activity.isStartConnect = true;
				activity.startCallTime();
			}
				break;

			case 402:
				activity.callStatTextView
						.setText(activity.getResources().getString(R.string.incall_402));
				activity.endCallAndExit();
				// 支付
				break;
			case 403:
				activity.callStatTextView.setText(activity.getResources()
						.getString(R.string.incall_403));
				activity.endCallAndExit();
				break;
			case 405:
				activity.callStatTextView
						.setText(activity.getResources().getString(R.string.incall_405));
				activity.endCallAndExit();
				// SIP Method Not Allowed
				break;
			case 407:
				activity.callStatTextView
						.setText(activity.getResources().getString(R.string.incall_407));
				activity.endCallAndExit();
				// All: Proxy Authentication Required
				break;
			case 502:
				activity.callStatTextView
						.setText(activity.getResources().getString(R.string.incall_502));
				activity.endCallAndExit();
				// Bad Gateway
				break;
			case 503:
				activity.callStatTextView
						.setText(activity.getResources().getString(R.string.incall_503));
				activity.endCallAndExit();
				// Service Unavailable
				break;
			case 530:
				activity.callStatTextView
						.setText(activity.getResources().getString(R.string.incall_530));
				activity.endCallAndExit();
				break;
			}
			break;
		// 呼叫结果
		case 5:
			// Each listed code ends the call and then logs it. addOneCallLog runs after
			// endCallAndExit, so it records whatever callduration holds at that point. Unlisted
			// codes are ignored.
			switch (code) {
			case 0: // 主叫方挂断：结束通话
				activity.callStatTextView
						.setText(activity.getResources().getString(R.string.incall_0));
				activity.endCallAndExit();
				// 统计结束
				activity.addOneCallLog(activity.callduration);
				// 用来判断主动挂机还是被动挂机 0：主叫方主动挂机 1：被叫方主动挂机
				CustomLog.i("IncallActivity", "主叫挂断！");
				break;
			case 1: // 被叫方挂断：结束通话
				activity.callStatTextView
						.setText(activity.getResources().getString(R.string.incall_1));
				activity.endCallAndExit();
				// 统计结束
				activity.addOneCallLog(activity.callduration);
				CustomLog.i("IncallActivity", "被叫挂断！");

				break;
			case 2: // 内部原因：结束通话
				activity.callStatTextView
						.setText(activity.getResources().getString(R.string.incall_2));
				activity.endCallAndExit();
				// 统计结束
				activity.addOneCallLog(activity.callduration);

				break;
			// Reuses the incall_402 message that status code 402 shows in the progress branch.
			case 3: // 支付：结束通话
				activity.callStatTextView
						.setText(activity.getResources().getString(R.string.incall_402));
				activity.endCallAndExit();
				// 统计结束
				activity.addOneCallLog(activity.callduration);
				break;
			}
			break;
		}
	}

}
