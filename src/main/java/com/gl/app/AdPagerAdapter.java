/*
 * Serves the fragment's prebuilt image views as ViewPager pages: the count and each page come
 * straight from that list, and each page is its own key object.
 */
package com.gl.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.quadalor.activity.base.SlideImageFrament;

/**
 * The banner's pages: one image view for each ad.
 */
public class AdPagerAdapter extends PagerAdapter {
	final SlideImageFrament frament;

	public AdPagerAdapter(SlideImageFrament frament) {
		this.frament = frament;
	}

	@Override
	public int getCount() {
		return SlideImageFrament.getImageViews(frament).size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity works because instantiateItem returns the view itself as the key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = SlideImageFrament.getImageViews(frament).get(position);
		// The view is added here and removed again in destroyItem, which gives the add and remove
		// pairing that ViewPager expects.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
