/*
 * Sleeps on its own thread, then moves to the UI thread to hide the progress. The isFinishing
 * check skips a screen that is already closing, and the hide happens even if the page did finish
 * in time.
 */
package com.gl.app;

import com.quadalor.activity.ui.KcHtmlActivity;

/**
 * Started with each page load: a page that never reports its end still has its progress dialog
 * closed after ten seconds.
 */
public class HtmlPageStartRunnable implements Runnable {
	final HtmlWebViewClient webClient;

	public HtmlPageStartRunnable(HtmlWebViewClient webClient) {
		this.webClient = webClient;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(10000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		webClient.activity.runOnUiThread(new Runnable() {
			public void run() {
				if (!webClient.activity.isFinishing()) {
					KcHtmlActivity.hideProgress(webClient.activity);
				}
			}
		});
	}
}
