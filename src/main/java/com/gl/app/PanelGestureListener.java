/*
 * Gesture callbacks that drive a sliding Panel by writing its tracking fields directly. onDown
 * resets state, each onScroll moves the panel's track offset and shifts the latest two touch
 * samples, and onFling turns those samples into a velocity and, when fast enough, starts the
 * animation loop run by PanelHandler.
 */
package com.gl.app;

import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;

import org.miscwidgets.widget.Panel;

public class PanelGestureListener implements GestureDetector.OnGestureListener {
	float scrollOffsetY;
	float scrollOffsetX;
	final Panel panel;
	public PanelGestureListener(Panel panel) {
		super();
		this.panel=panel;
	}
	public boolean onDown(MotionEvent e) {
		// Offsets accumulate over one gesture, so they restart at zero on each down; -1 marks a
		// touch sample as not yet recorded.
		scrollOffsetY = 0.0f;
		scrollOffsetX = 0.0f;
		panel.curRawX =panel.curRawY =panel. lastRawY = panel.lastRawX = -1f;
		panel.curEventTime = panel.lastEventTime = -1f;
		panel.initChange();
		return true;
	}
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		panel.mState = PanelState.FLYING;
		// With only one recorded sample there is no earlier scroll point, so the down event e1
		// serves as the older sample.
		if (panel.lastRawX ==-1 && panel.lastRawY ==-1) {
			// The detector's own velocity is discarded and recomputed from stored samples in
			// pixels per second; e.g. Y 360 at 100 ms then 400 at 120 ms gives 40/20×1000 = 2000.
			velocityX = (panel.curRawX - e1.getRawX())
					/ (panel.curEventTime - e1.getEventTime()) * 1000;
			velocityY = (panel.curRawY - e1.getRawY())
					/ (panel.curEventTime - e1.getEventTime()) * 1000;
					
		} else {
			velocityX = (panel.curRawX - panel.lastRawX)
					/ (panel.curEventTime - panel.lastEventTime) * 1000;
			velocityY = (panel.curRawY - panel.lastRawY)
					/ (panel.curEventTime - panel.lastEventTime) * 1000;
		}
		
		// Orientation 1 uses the vertical speed, any other value the horizontal one.
		panel.mVelocity = (panel.mOrientation == 1) ? velocityY
				: velocityX;
		boolean toBeReturned = false;
		// At 50 px/s or less the method returns false, leaving PanelTouchListener to start the
		// settle animation on ACTION_UP.
		if (Math.abs(panel.mVelocity) > 50) {
			if (panel.mVelocity > 0) {
				panel.mAnimatedAcceleration = panel.mMaximumAcceleration;
			} else {
				panel.mAnimatedAcceleration = -panel.mMaximumAcceleration;
			}
			panel.mAnimationLastTime = SystemClock.uptimeMillis();
			panel.mCurrentAnimationTime = panel.mAnimationLastTime
					+ 16L;
			panel.mAnimating = true;
			// Pending animation messages are dropped first so only one loop runs; message 1000 is
			// then posted one 16 ms frame ahead.
			panel.mHandler.removeMessages(1000);
			panel.mHandler.removeMessages(2000);
			panel.mHandler.sendMessageAtTime(panel.mHandler
					.obtainMessage(1000),
					panel.mCurrentAnimationTime);
			toBeReturned = true;
		}
		return toBeReturned;
	}
	public void onLongPress(MotionEvent e) {
	}
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		panel.mState = PanelState.TRACKING;
		float deltaY = 0, deltaX = 0;
		if (panel.mOrientation == 1) {
			// distanceY is the previous position minus the current one, so subtracting it adds up
			// the finger's displacement since the down.
			scrollOffsetY -= distanceY;
			// Position 0 passes bounds -mContentHeight to 0 to ensureRange, other positions 0 to
			// mContentHeight; the horizontal branch does the same with position 2 and
			// mContentWidth.
			if (panel.mPosition == 0) {
				deltaY =panel. ensureRange(scrollOffsetY, -panel.mContentHeight,
						0);
			} else {
				deltaY = panel.ensureRange(scrollOffsetY, 0, panel.mContentHeight);
			}
		} else {
			scrollOffsetX -= distanceX;
			if (panel.mPosition == 2) {
				deltaX = panel.ensureRange(scrollOffsetX, -panel.mContentWidth, 0);
			} else {
				deltaX = panel.ensureRange(scrollOffsetX, 0, panel.mContentWidth);
			}
		}
		if (deltaX != panel.mTrackX || deltaY != panel.mTrackY) {
			panel.mTrackX = deltaX;
			panel.mTrackY = deltaY;
		}
		panel.invalidate();
		// Keeps the two most recent points so onFling measures speed over the last move rather
		// than the whole gesture.
		panel.lastRawX = panel.curRawX;
		panel.lastRawY = panel.curRawY;
		panel.lastEventTime = panel.curEventTime;
		panel.curRawX = e2.getRawX();
		panel.curRawY = e2.getRawY();
		panel.curEventTime = e2.getEventTime();
		return true;
	}
	public void onShowPress(MotionEvent e) {

	}
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
