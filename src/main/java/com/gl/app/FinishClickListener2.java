package com.gl.app;

import android.view.View;

import com.quadalor.activity.ui.KcHtmlActivity;

/**
 * Any click on this listener closes the HTML screen.
 */
public class FinishClickListener2 implements View.OnClickListener {
	final KcHtmlActivity activity;
	
	public FinishClickListener2(KcHtmlActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
					activity.finish();
	}

}
