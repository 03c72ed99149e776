/*
 * Retry button of the network check dialog; it first resets the shared message index to 1. For
 * MSG_NONETWORK it closes the dialog and opens wireless settings. For the other two states it
 * hides both buttons, shows the checking title and displays the line at the current index. It then
 * posts the rest of the sequence to the activity's handler at two-second steps.
 */
package com.gl.app;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.cz.yuebo99.R;
import com.quadalor.activity.ui.KcDialogActivity;
import com.quadalor.base.KcNetWorkTools;

public class RetryClickListener implements View.OnClickListener {
	final KcDialogActivity activity;

	public RetryClickListener(KcDialogActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// Starting at 1 rather than 0 skips the first line of each row on retry: row[1] is shown
		// first and the index then becomes 2.
		KcDialogActivity.setMessageIndex(activity, 1);
		if (KcDialogActivity.getNetworkState(activity) == KcNetWorkTools.MSG_NONETWORK) {
			activity.finish();
			try {
				Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
				// Started through the activity's context after finish. A failure to start settings
				// is printed and ignored.
				KcDialogActivity.getContext(activity).startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (KcDialogActivity.getNetworkState(activity) == KcNetWorkTools.MSG_NOLINKNETWORK) {
			KcDialogActivity.getConfirmButton(activity).setVisibility(View.GONE);
			KcDialogActivity.getCancelButton(activity).setVisibility(View.GONE);
			KcDialogActivity.getTitleView(activity).setText(activity
					.getResources().getString(R.string.dial_checking));
			TextView messageView = KcDialogActivity.getMessageView(activity);
			String[] messages = KcDialogActivity.getCheckMessages(activity)[1];
			int index = KcDialogActivity.getMessageIndex(activity);
			KcDialogActivity.setMessageIndex(activity, index + 1);
			messageView.setText(messages[index]);

			// Posts the next step only while lines remain; e.g. a four-line row shows row[1] now,
			// and the handler continues from index 2.
			if (KcDialogActivity.getCheckMessages(activity)[1].length > KcDialogActivity
					.getMessageIndex(activity)) {
				KcDialogActivity.getHandler(activity).sendEmptyMessageDelayed(0, 2000);
			}
		} else if (KcDialogActivity.getNetworkState(activity) == KcNetWorkTools.MSG_CONVERTNETWORK) {
			KcDialogActivity.getConfirmButton(activity).setVisibility(View.GONE);
			KcDialogActivity.getCancelButton(activity).setVisibility(View.GONE);
			KcDialogActivity.getTitleView(activity).setText(activity
					.getResources().getString(R.string.dial_checking));
			TextView messageView = KcDialogActivity.getMessageView(activity);
			String[] messages = KcDialogActivity.getCheckMessages(activity)[2];
			int index = KcDialogActivity.getMessageIndex(activity);
			KcDialogActivity.setMessageIndex(activity, index + 1);
			messageView.setText(messages[index]);

			if (KcDialogActivity.getCheckMessages(activity)[2].length > KcDialogActivity
					.getMessageIndex(activity)) {
				KcDialogActivity.getHandler(activity).sendEmptyMessageDelayed(0, 2000);
			}
		}
	}
}
