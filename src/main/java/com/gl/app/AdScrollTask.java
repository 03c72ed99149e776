/*
 * Each run advances the fragment's shared position by one and sends an empty message to the
 * fragment's handler, which moves the ViewPager on that handler's thread.
 */
package com.gl.app;

import com.quadalor.activity.base.SlideImageFrament;

import java.util.ArrayList;

/**
 * Runs on the banner's scheduler: moves to the next ad, back to the first after the last, and has
 * the handler show it. Does nothing while no ads are set up.
 */
public class AdScrollTask implements Runnable {
	final SlideImageFrament frament;

	public AdScrollTask(SlideImageFrament frament) {
		this.frament = frament;
	}

	@Override
	public void run() {
		ArrayList images = SlideImageFrament.getImageViews(frament);
		if (images != null && images.size() > 0) {
			// With three ads the position goes 0, 1, 2, then (2 + 1) % 3 = 0.
			SlideImageFrament.setCurrentPosition(frament, (SlideImageFrament.getCurrentPosition(frament) + 1) % images.size());
			SlideImageFrament.getHandler(frament).sendEmptyMessage(0);
		}
	}
}
