package com.gl.app;

import com.quadalor.activity.ui.KcHtmlActivity;

/**
 * Posted from onPageStarted. It scrolls the container up by 6000 pixels toward the top.
 */
class HtmlScrollDelayRunnable implements Runnable {
	final HtmlWebViewClient webClient;
	
	HtmlScrollDelayRunnable(HtmlWebViewClient webClient){
		this.webClient = webClient;
	}

	@Override
	public void run() {
		KcHtmlActivity.getScrollContainer(webClient.activity).scrollBy(0, -6000);
	}

}
