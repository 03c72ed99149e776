/*
 * Ignores which view was clicked, so one instance can serve any back or close control on the
 * screen.
 */
package com.gl.app;

import android.view.View;

import com.quadalor.activity.ui.KcHtmlActivity;

/**
 * Any click on this listener closes the HTML screen.
 */
public class HtmlFinishClickListener implements View.OnClickListener {
	final KcHtmlActivity activity;
	
	public HtmlFinishClickListener(KcHtmlActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
					activity.finish();
	}

}
