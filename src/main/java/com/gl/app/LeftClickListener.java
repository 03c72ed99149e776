/*
 * Click listener tied to one list screen: any click, from whatever view it is attached to, calls
 * that screen's closeActivity.
 */
package com.gl.app;

import android.view.View;

import com.quadalor.activity.base.KcBaseLibListActivity;

/**
 * The list base's left title button: closes the screen.
 */
public class LeftClickListener implements View.OnClickListener {

	final KcBaseLibListActivity activity;

	public LeftClickListener(KcBaseLibListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.closeActivity();
	}
}
