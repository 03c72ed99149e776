/*
 * Scrolls the scroll_id ScrollView of the pay types activity back to its top, reaching the
 * activity through the parent runnable.
 */
package com.gl.app;

import android.widget.ScrollView;

import com.cz.yuebo99.R;

class ScrollToTopRunnable implements Runnable {
	ScrollToTopRunnable(ScrollDelayRunnable parent) {
		this.parent = parent;
	}

	final ScrollDelayRunnable parent;

	@Override
	public void run() {
		ScrollView sc = (ScrollView) parent.activity.findViewById(R.id.scroll_id);
		sc.fullScroll(ScrollView.FOCUS_UP);
	}
}
