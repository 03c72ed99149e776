/*
 * Serves as both the confirm dialog's button handler and the worker thread's body. onClick shows a
 * progress message on the details screen and starts a thread on this same object; run then builds
 * a one-item list and passes it, with the screen's handler, to ApiHelper.deleteContacts.
 */
package com.gl.app;

import android.content.DialogInterface;

import com.cz.yuebo99.R;
import com.quadalor.activity.contacts.KcContactColllogDetailsActivity;
import com.quadalor.item.KcContactItem;

import java.util.ArrayList;

/**
 * 删除联系人: deletes the contact of the details screen on a worker thread; the screen's handler
 * gets 400 (done) or 300 (failed).
 */
public class DeleteContactClickListener implements DialogInterface.OnClickListener, Runnable {
	final KcContactColllogDetailsActivity activity;

	public DeleteContactClickListener(KcContactColllogDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		KcContactColllogDetailsActivity.showProgress(activity, activity.getString(R.string.contact_deleting));
		// The delete itself runs off the main thread, so the dialog closes without waiting for it.
		new Thread(this).start();
	}

	@Override
	public void run() {
		ArrayList<KcContactItem> items = new ArrayList<KcContactItem>();
		// In contact mode the screen's contact item is deleted; otherwise it is the contact behind
		// the call-log entry.
		items.add(KcContactColllogDetailsActivity.getContactMode(activity) ? KcContactColllogDetailsActivity
				.getContactItem(activity) : KcContactColllogDetailsActivity.getCallLogContact(activity));
		ApiHelper.deleteContacts(KcContactColllogDetailsActivity.getContext(activity),
				KcContactColllogDetailsActivity.getBaseHandler(activity), items);
	}
}
