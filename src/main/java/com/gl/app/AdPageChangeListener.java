/*
 * Writes the page the ViewPager settles on into the fragment's current position, the same field
 * AdScrollTask advances and AdClickListener reads, so swipes and the timer stay in step.
 */
package com.gl.app;

import android.support.v4.view.ViewPager;

import com.quadalor.activity.base.SlideImageFrament;

/**
 * Keeps the banner's current position when the user swipes, so the automatic scroll goes on from
 * there.
 */
public class AdPageChangeListener implements ViewPager.OnPageChangeListener {
	final SlideImageFrament frament;

	public AdPageChangeListener(SlideImageFrament frament) {
		this.frament = frament;
	}

	@Override
	public void onPageSelected(int position) {
		SlideImageFrament.setCurrentPosition(frament, position);
	}

	/**
	 * Scroll progress and scroll state are not needed here.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
