/*
 * Touch entry point for a Panel that forwards events to its gesture detector and starts a settle
 * animation when a release is not consumed as a fling.
 */
package com.gl.app;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.miscwidgets.widget.Panel;

public class PanelTouchListener implements View.OnTouchListener {
	final Panel panel;
	public PanelTouchListener(Panel panel) {
		super();
		this.panel=panel;
	}

	public boolean onTouch(View panelView, MotionEvent event) {
		// touches are consumed while the panel is animating
		if (panel.mAnimating) {
			return true;
		}
		final int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			// Raising the view on touch down happens only when mBringToFront is set.
			if (panel.mBringToFront) {
				panel.bringToFront();
			}
		}
		boolean handled = panel.mGestureDetector.onTouchEvent(event);
		// An ACTION_UP the detector leaves unhandled, such as a slow release, posts message 2000
		// so PanelHandler prepares and runs the animation 16 ms later.
		if (!handled && action == MotionEvent.ACTION_UP) {
			panel.mAnimationLastTime = SystemClock.uptimeMillis();
			panel.mCurrentAnimationTime = panel.mAnimationLastTime
					+ 16L;
			panel.mAnimating = true;
			panel.mHandler.removeMessages(1000);
			panel.mHandler.removeMessages(2000);
			panel.mHandler.sendMessageAtTime(
					panel.mHandler
							.obtainMessage(2000),
					panel.mCurrentAnimationTime);
		}
		// Returning false lets the view's own touch handling still receive the event.
		return false;
	}
}
