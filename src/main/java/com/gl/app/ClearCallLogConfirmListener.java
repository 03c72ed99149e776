/*
 * Dismisses the dialog before the delete call, then passes the frame's current activity as the
 * context to KcCoreService.delAllCallLog, which does the deleting and the refresh.
 */
package com.gl.app;

import android.content.DialogInterface;

import com.quadalor.activity.frame.KcDialFrame;
import com.quadalor.service.KcCoreService;

/**
 * Confirms "clear all call records": KcCoreService deletes them and tells the list to refresh.
 */
public class ClearCallLogConfirmListener implements DialogInterface.OnClickListener {
	final KcDialFrame frame;

	public ClearCallLogConfirmListener(KcDialFrame frame) {
		this.frame = frame;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		KcCoreService.delAllCallLog(frame.getActivity());
	}
}
