/*
 * Clears the contact search box by setting empty text, which notifies any text watchers on it just
 * as typing would.
 */
package com.gl.app;

import android.view.View;

import com.quadalor.activity.frame.KcContactFrame;

/**
 * The search box's clear button.
 */
public class DeleteClickListener implements View.OnClickListener {
	private final KcContactFrame frame;

	public DeleteClickListener(KcContactFrame frame) {
		this.frame = frame;
	}

	@Override
	public void onClick(View v) {
		KcContactFrame.getKeywordEdit(frame).setText("");
	}
}
