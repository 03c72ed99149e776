/*
 * The slide is timed only by mMaximumAcceleration and the stored interpolator is never applied,
 * whereas the library Panel times its animation by its animationDuration attribute and runs it
 * through the interpolator.
 */
package org.miscwidgets.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.gl.app.PanelGestureListener;
import com.gl.app.PanelHandler;
import com.gl.app.PanelListener;
import com.gl.app.PanelState;
import com.gl.app.PanelTouchListener;

/**
 * Stand-in for org.miscwidgets.widget.Panel, the sliding panel of the android-misc-widgets project
 * (not served by Maven): a vertical LinearLayout whose children slide in from its edge (mPosition)
 * and out again. The app's own PanelTouchListener, PanelGestureListener and PanelHandler drive it;
 * this class keeps their state, steps the slide and draws the children moved by mTrackX/mTrackY
 * (0 is open).
 */
public class Panel extends LinearLayout {
	public float curRawX, curRawY, lastRawX, lastRawY, curEventTime, lastEventTime;
	public PanelState mState = PanelState.READY;
	public float mVelocity;
	/** 1 vertical, 0 horizontal. */
	public int mOrientation = 1;
	/** 0 top, 1 bottom, 2 left, 3 right. */
	public int mPosition = 1;
	public int mContentHeight, mContentWidth;
	public float mTrackX, mTrackY;
	public float mAnimatedAcceleration, mMaximumAcceleration = 4000f;
	public long mAnimationLastTime, mCurrentAnimationTime;
	public boolean mAnimating, mBringToFront;
	public Handler mHandler = new PanelHandler(this);
	public GestureDetector mGestureDetector;
	private PanelListener panelListener;
	private Interpolator interpolator;
	private boolean slideIn;

	/**
	 * The AttributeSet reaches only LinearLayout, so mPosition stays at the bottom whatever the
	 * layout declares, unlike the library Panel, which reads position and duration from these
	 * attributes.
	 */
	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mGestureDetector = new GestureDetector(context, new PanelGestureListener(this));
		setOnTouchListener(new PanelTouchListener(this));
		setClickable(true);
	}

	public void setOnPanelListener(PanelListener listener) {
		panelListener = listener;
	}

	/** Kept for the caller; the slide itself follows mAnimatedAcceleration. */
	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	/** Slides the panel in from its edge once the next animation step runs. */
	public void buttonOnTouch(Context context) {
		slideIn = true;
		mState = PanelState.CLICK;
		mAnimationLastTime = SystemClock.uptimeMillis();
		mCurrentAnimationTime = mAnimationLastTime + 16;
		mAnimating = true;
		mHandler.sendMessageAtTime(mHandler.obtainMessage(2000), mCurrentAnimationTime);
	}

	public void initChange() {
		mContentHeight = getHeight();
		mContentWidth = getWidth();
	}

	public float ensureRange(float v, int min, int max) {
		return Math.min(Math.max(v, min), max);
	}

	private float closedTrack() {
		int size = mOrientation == 1 ? mContentHeight : mContentWidth;
		return mPosition == 0 || mPosition == 2 ? -size : size;
	}

	/** Heads for the nearer end after a drag, for the other end after a tap, and in after buttonOnTouch. */
	public void prepareAnimation() {
		initChange();
		if (slideIn) {
			slideIn = false;
			setTrack(closedTrack());
		}
		float track = mOrientation == 1 ? mTrackY : mTrackX;
		float closed = closedTrack();
		boolean toClosed = mState == PanelState.TRACKING ? Math.abs(track) > Math.abs(closed) / 2 : track == 0;
		mAnimatedAcceleration = Math.signum(toClosed ? closed - track : -track) * mMaximumAcceleration;
		mVelocity = 0;
		mState = PanelState.ANIMATING;
	}

	/** One step of the slide; ends at the end the acceleration points to and tells the listener. */
	public void doAnimation() {
		if (!mAnimating) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		float t = (now - mAnimationLastTime) / 1000f;
		mAnimationLastTime = now;
		mVelocity += mAnimatedAcceleration * t;
		float closed = closedTrack();
		float target = mAnimatedAcceleration > 0 ? Math.max(closed, 0) : Math.min(closed, 0);
		float track = (mOrientation == 1 ? mTrackY : mTrackX) + mVelocity * t;
		track = ensureRange(track, (int) Math.min(closed, 0), (int) Math.max(closed, 0));
		setTrack(track);
		if (mAnimatedAcceleration == 0 || track == target) {
			mAnimating = false;
			mState = PanelState.READY;
			if (panelListener != null) {
				if (track == 0) {
					panelListener.onPanelOpen(this);
				} else {
					panelListener.onPanelClose(this);
				}
			}
		} else {
			mCurrentAnimationTime += 16;
			mHandler.sendMessageAtTime(mHandler.obtainMessage(1000), mCurrentAnimationTime);
		}
	}

	private void setTrack(float track) {
		if (mOrientation == 1) {
			mTrackY = track;
		} else {
			mTrackX = track;
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.translate(mTrackX, mTrackY);
		super.dispatchDraw(canvas);
	}
}
