package com.gl.app;

import android.view.View;

import com.quadalor.activity.frame.KcContactFrame;

/**
 * Hides the letter hint shown while choosing an index letter. The second constructor argument is
 * ignored.
 */
public class HideHintRunnable implements Runnable {
	private final KcContactFrame frame;

	public HideHintRunnable(KcContactFrame frame, HideHintRunnable unused) {
		this.frame = frame;
	}

	@Override
	public void run() {
		KcContactFrame.getHintView(frame).setVisibility(View.INVISIBLE);
	}
}
