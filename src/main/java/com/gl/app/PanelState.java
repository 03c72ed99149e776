/*
 * Phases of a Panel's motion; the gesture listener sets TRACKING while scrolling and FLYING on a
 * fling.
 */
package com.gl.app;

public enum PanelState {
	ABOUT_TO_ANIMATE, ANIMATING, READY, TRACKING, FLYING, CLICK;
}
