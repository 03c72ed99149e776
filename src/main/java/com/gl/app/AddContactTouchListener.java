/*
 * Dims the background of the main activity's "more" layout while the add-contact view is pressed,
 * and restores it on release.
 */
package com.gl.app;

import android.view.MotionEvent;
import android.view.View;

import com.cz.yuebo99.R;
import com.quadalor.activity.frame.MainActivity;

public class AddContactTouchListener implements View.OnTouchListener {
	final MainActivity activity;

	public AddContactTouchListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.layout_add_contact:
			// Alpha runs from 0 to 255: release restores full opacity, and press sets 100, which
			// leaves the background about 40 percent opaque.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				MainActivity.getMoreLayout(activity).getBackground()
						.setAlpha(255);
			}
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				MainActivity.getMoreLayout(activity).getBackground()
						.setAlpha(100);
			}
			break;
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling, including
		// clicks, still runs.
		return false;
	}

}
