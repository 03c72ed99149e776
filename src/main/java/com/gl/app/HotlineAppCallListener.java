/*
 * The About screen dialog's button handler: closes the screen, opens link "000" through ApiHelper,
 * then starts a thread that calls the stored phone number.
 */
package com.gl.app;

import android.content.DialogInterface;

import com.quadalor.activity.ui.KcAboutActivity;

public class HotlineAppCallListener implements
		DialogInterface.OnClickListener {

	final KcAboutActivity activity;
	/**
	 * Read by HotlineAppCallTask when it dials; set once in the constructor.
	 */
	String phone = "";

	public HotlineAppCallListener(final KcAboutActivity activity,String phone) {
		super();
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
		ApiHelper.openLink("000", KcAboutActivity.getContext(activity), 0, null);
		new Thread(new HotlineAppCallTask(this)).start();
	}

}
