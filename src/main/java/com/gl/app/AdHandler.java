/*
 * Runs on the looper of the thread that created it; any message, whatever its what, moves the
 * fragment's ViewPager to the position AdScrollTask already stored.
 */
package com.gl.app;

import android.os.Handler;
import android.os.Message;

import com.quadalor.activity.base.SlideImageFrament;

/**
 * Shows the banner page AdScrollTask moved to.
 */
public class AdHandler extends Handler {
	final SlideImageFrament frament;

	public AdHandler(SlideImageFrament frament) {
		this.frament = frament;
	}

	@Override
	public void handleMessage(Message msg) {
		SlideImageFrament.getViewPager(frament).setCurrentItem(SlideImageFrament.getCurrentPosition(frament));
	}
}
