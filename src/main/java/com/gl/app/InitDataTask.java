/*
 * Checks contact access and calls loadContactsAndLocal on a background thread, then builds the
 * index bar and its hint on the same frame, on the UI thread, once that has returned.
 */
package com.gl.app;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.quadalor.activity.frame.KcContactFrame;
import com.quadalor.service.KcCoreService;

/**
 * 查询通讯录列表: starts loading the contacts (a frame that may not read them gets user role 2, which
 * shows the no-permission notice), then sets up the A–Z bar and its letter hint.
 */
public class InitDataTask extends AsyncTask<Void, Void, Void> {
	private final KcContactFrame frame;

	public InitDataTask(KcContactFrame frame) {
		this.frame = frame;
	}

	@Override
	protected Void doInBackground(Void... params) {
		Context context = KcContactFrame.getContext(frame);
		try {
			// The cursor only tests access and is closed at once. A null cursor and a
			// SecurityException both give the frame role 2, and loading still runs afterwards in
			// every case.
			Cursor cursor = KcCoreService.getallContacts(context);
			if (cursor == null) {
				KcContactFrame.setUserRole(frame, 2);
			} else {
				cursor.close();
			}
		} catch (SecurityException e) {
			KcContactFrame.setUserRole(frame, 2);
		}
		KcCoreService.loadContactsAndLocal(context);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		frame.setupTouchArea();
		KcContactFrame.createHintView(frame);
	}
}
