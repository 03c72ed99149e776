/*
 * Turns a banner tap into a redirect: it looks up the ad at the fragment's current position and
 * hands that ad's type and url to MainActivity.openRedirect.
 */
package com.gl.app;

import android.view.View;

import com.quadalor.activity.base.SlideImageFrament;
import com.quadalor.activity.frame.MainActivity;

/**
 * A tap on the banner opens the current ad's url the way its type says, as a system notice's link:
 * "in" inside the app, "out" in a browser.
 */
public class AdClickListener implements View.OnClickListener {
	final SlideImageFrament frament;

	public AdClickListener(SlideImageFrament frament) {
		this.frament = frament;
	}

	@Override
	public void onClick(View v) {
		AdInfo ad = SlideImageFrament.getAdList(frament).get(SlideImageFrament.getCurrentPosition(frament));
		// The cast requires the fragment to be hosted by a MainActivity.
		MainActivity.openRedirect((MainActivity) frament.getActivity(), ad.getAdType(), ad.getUrl());
	}
}
