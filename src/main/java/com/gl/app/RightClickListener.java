/*
 * Click listener tied to one list screen. Any click calls that screen's onBaseEvent, so each
 * screen decides what its right button does.
 */
package com.gl.app;

import android.view.View;

import com.quadalor.activity.base.KcBaseLibListActivity;

/**
 * The list base's right title button: hands the click to the screen's onBaseEvent.
 */
public class RightClickListener implements View.OnClickListener {

	final KcBaseLibListActivity activity;

	public RightClickListener(KcBaseLibListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBaseEvent();
	}
}
