/*
 * Clears the contact search box on a long press of the delete key; returning true consumes the
 * press, so no ordinary click follows it.
 */
package com.gl.app;

import android.view.View;

import com.quadalor.activity.frame.KcContactFrame;

/**
 * A long press on the keypad's delete key clears the search box.
 */
public class DeleteLongClickListener implements View.OnLongClickListener {
	private final KcContactFrame frame;

	public DeleteLongClickListener(KcContactFrame frame) {
		this.frame = frame;
	}

	@Override
	public boolean onLongClick(View v) {
		KcContactFrame.getKeywordEdit(frame).setText("");
		return true;
	}
}
