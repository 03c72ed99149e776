/*
 * Posted to hide the frame's index-letter hint; INVISIBLE keeps the hint's space in the layout,
 * unlike GONE, so nothing around it shifts.
 */
package com.gl.app;

import android.view.View;

import com.quadalor.activity.frame.KcContactFrame;

/**
 * Hides the letter hint shown while choosing an index letter.
 */
public class HideHintRunnable implements Runnable {
	private final KcContactFrame frame;

	public HideHintRunnable(KcContactFrame frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		KcContactFrame.getHintView(frame).setVisibility(View.INVISIBLE);
	}
}
