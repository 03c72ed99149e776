/*
 * Background task that sends message 2 to the dial frame's handler and, once finished, posts
 * message 4 half a second later.
 */
package com.gl.app;

import android.os.AsyncTask;

import com.quadalor.activity.frame.KcDialFrame;

public class DialFrameSearchTask extends AsyncTask<Void, Void, Void> {
	final KcDialFrame frame;

	public DialFrameSearchTask(KcDialFrame frame) {
		this.frame = frame;
	}

	/**
	 * The handler delivers this message on its own looper thread, not on this worker thread.
	 */
	protected Void runInBackground(Void... params) {
		KcDialFrame.getHandler(frame).sendEmptyMessage(2);
		return null;
	}

	/**
	 * Called from onPostExecute on the UI thread; the 500 ms delay makes message 4 arrive after
	 * message 2.
	 */
	protected void notifyDone(Void arg) {
		super.onPostExecute(arg);
		KcDialFrame.getHandler(frame).sendEmptyMessageDelayed(4, 500);
	}

	@Override
	protected Void doInBackground(Void... params) {
		return runInBackground(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		notifyDone(result);
	}
}
