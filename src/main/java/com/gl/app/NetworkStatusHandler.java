/*
 * Drives a step-by-step network check display in a KcDialogActivity. Each message shows the next
 * line of the check-message row for the activity's state (row 1 for MSG_NOLINKNETWORK, row 2 for
 * MSG_CONVERTNETWORK), advances the shared index, and posts another message two seconds later
 * while lines remain. After the last line it sets the title and turns the confirm button into a
 * wireless-settings action or a customer service call. RetryClickListener restarts the same
 * sequence from index 1.
 */
package com.gl.app;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cz.yuebo99.R;
import com.quadalor.activity.ui.KcDialogActivity;
import com.quadalor.base.KcNetWorkTools;

public class NetworkStatusHandler extends Handler {
	final KcDialogActivity activity;

	public NetworkStatusHandler(KcDialogActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Any exception, such as an index past the row's end, is printed and swallowed, and no
		// further message is posted.
		try {
			if (KcDialogActivity.getNetworkState(activity) == KcNetWorkTools.MSG_NOLINKNETWORK) {
				TextView messageView = KcDialogActivity.getMessageView(activity);
				String[] messages = KcDialogActivity.getCheckMessages(activity)[1];
				int index = KcDialogActivity.getMessageIndex(activity);
				KcDialogActivity.setMessageIndex(activity, index+1);
				messageView.setText(messages[index]);
				
				if(KcDialogActivity.getCheckMessages(activity)[1].length>KcDialogActivity.getMessageIndex(activity)){
					KcDialogActivity.getHandler(activity).sendEmptyMessageDelayed(0, 2000);
				}else{
					KcDialogActivity.getTitleView(activity).setText(KcDialogActivity.getContext(activity).getResources().getString(R.string.warm_point));
					KcDialogActivity.getConfirmButton(activity).setText(KcDialogActivity.getContext(activity).getResources().getString(R.string.ok));
					KcDialogActivity.getConfirmButton(activity).setVisibility(View.VISIBLE);
					KcDialogActivity.getConfirmButton(activity).setOnClickListener(new WirelessSettingsButtonListener(this));
				}

			} else if (KcDialogActivity.getNetworkState(activity) == KcNetWorkTools.MSG_CONVERTNETWORK) {
				TextView messageView = KcDialogActivity.getMessageView(activity);
				String[] messages = KcDialogActivity.getCheckMessages(activity)[2];
				int index = KcDialogActivity.getMessageIndex(activity);
				KcDialogActivity.setMessageIndex(activity, index+1);
				messageView.setText(messages[index]);

				if(KcDialogActivity.getCheckMessages(activity)[2].length>KcDialogActivity.getMessageIndex(activity)){
					KcDialogActivity.getHandler(activity).sendEmptyMessageDelayed(0, 2000);
				}else{
					KcDialogActivity.getTitleView(activity).setText(KcDialogActivity.getContext(activity).getResources().getString(R.string.warm_point));
					KcDialogActivity.getConfirmButton(activity).setText(activity.getResources().getString(R.string.dial_touch_customer));
					KcDialogActivity.getConfirmButton(activity).setVisibility(View.VISIBLE);
					KcDialogActivity.getCancelButton(activity).setVisibility(View.VISIBLE);
					KcDialogActivity.getConfirmButton(activity).setOnClickListener(new DialServiceListener(this));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
