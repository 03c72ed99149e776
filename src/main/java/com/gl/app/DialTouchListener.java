/*
 * Gives dial pad buttons press feedback through view alpha, dropping it to 0.4 on touch down.
 */
package com.gl.app;

import android.view.MotionEvent;
import android.view.View;

import com.quadalor.activity.frame.KcDialFrame;

/**
 * Dims a dial pad button while it is pressed; the button still gets the touch.
 */
public class DialTouchListener implements View.OnTouchListener {
	final KcDialFrame frame;

	public DialTouchListener(KcDialFrame frame) {
		this.frame = frame;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v.setAlpha(0.4f);
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			// Cancel restores full alpha too, so a press that slides off the button does not leave
			// it dim.
			v.setAlpha(1f);
		}
		return false;
	}
}
