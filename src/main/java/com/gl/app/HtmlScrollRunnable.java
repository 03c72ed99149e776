package com.gl.app;

import com.quadalor.activity.ui.KcHtmlActivity;

/**
 * Scrolls the container up by 6000 pixels, back to the top of the page.
 */
class HtmlScrollRunnable implements Runnable {
	final HtmlWebViewClient webClient;
	
	HtmlScrollRunnable(HtmlWebViewClient webClient){
		this.webClient = webClient;
	}

	@Override
	public void run() {
		KcHtmlActivity.getScrollContainer(webClient.activity).scrollBy(0, -6000);
	}

}
