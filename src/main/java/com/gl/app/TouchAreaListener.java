/*
 * Maps the finger's vertical position on the letter bar to one of the bar's child views and passes
 * a newly touched letter to the contact frame.
 */
package com.gl.app;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quadalor.activity.frame.KcContactFrame;

/**
 * The A–Z bar: the letter under the finger is chosen while it moves along the bar.
 */
public class TouchAreaListener implements View.OnTouchListener {
	private final KcContactFrame frame;
	private final int childCount;

	public TouchAreaListener(KcContactFrame frame, int childCount) {
		this.frame = frame;
		this.childCount = childCount;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			// Scales the touch height to a child index; for example y 150 on a 540-pixel bar with
			// 27 children gives 150 * 27 / 540 = 7. The max with 1 avoids dividing by zero while
			// the bar has no height yet.
			int index = (int) (event.getY() * childCount / Math.max(v.getHeight(), 1));
			// Clamps the index, so a finger dragged above or below the bar still picks the first
			// or last letter.
			index = Math.max(0, Math.min(childCount - 1, index));
			View letterView = ((ViewGroup) v).getChildAt(index);
			// A press always selects. A move selects only when the letter under the finger differs
			// from the current one, so sliding within one letter doesn't repeat the selection.
			// Every child needs a tag, since getTag() is compared directly.
			if (action == MotionEvent.ACTION_DOWN
					|| !letterView.getTag().equals(KcContactFrame.getCurrentLetter(frame))) {
				KcContactFrame.onLetterSelected(frame, letterView);
			}
		}
		// Consuming every event, including the press, keeps the bar receiving the later move
		// events of the same gesture.
		return true;
	}
}
