/*
 * Only the start of a finger-driven scroll counts: fling and idle states are ignored, and every
 * new touch scroll calls KcDialFrame.performShowSlidePanel again.
 */
package com.gl.app;

import android.widget.AbsListView;

import com.quadalor.activity.frame.KcDialFrame;

/**
 * On either list of the dial pad (recent calls, suggestions): when the user starts scrolling, the
 * keypad folds away into the slide bar.
 */
public class CallLogListScrollListener implements AbsListView.OnScrollListener {
	final KcDialFrame frame;

	public CallLogListScrollListener(KcDialFrame frame) {
		this.frame = frame;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// SCROLL_STATE_TOUCH_SCROLL comes from OnScrollListener and is reported once per drag, not
		// once per scrolled pixel.
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			KcDialFrame.performShowSlidePanel(frame);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
