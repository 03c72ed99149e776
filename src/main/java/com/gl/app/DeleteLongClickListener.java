package com.gl.app;

import android.view.View;

import com.quadalor.activity.frame.KcContactFrame;

/**
 * A long press on the keypad's delete key clears the search box. The second constructor argument
 * is ignored.
 */
public class DeleteLongClickListener implements View.OnLongClickListener {
	private final KcContactFrame frame;

	public DeleteLongClickListener(KcContactFrame frame, DeleteLongClickListener unused) {
		this.frame = frame;
	}

	@Override
	public boolean onLongClick(View v) {
		KcContactFrame.getKeywordEdit(frame).setText("");
		return true;
	}
}
