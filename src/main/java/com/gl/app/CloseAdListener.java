/*
 * The key is JKEY_AD_CLOSE_TIME plus "_" plus the slot name, so each slot keeps its own close
 * date; on the screen, only the title view is hidden.
 */
package com.gl.app;

import android.text.format.Time;
import android.view.View;

import com.cz.yuebo99.R;
import com.quadalor.activity.base.SlideImageFrament;
import com.quadalor.base.KcUserConfig;

/**
 * The banner's close button: stores today as the close date of this ad slot, in the form
 * setupAds compares with, and hides the banner.
 */
public class CloseAdListener implements View.OnClickListener {
	final SlideImageFrament frament;
	private final String special;

	public CloseAdListener(SlideImageFrament frament, String special) {
		this.frament = frament;
		this.special = special;
	}

	@Override
	public void onClick(View v) {
		// The zone is fixed to GMT+8, so the stored day does not depend on the device's zone.
		Time time = new Time("GMT+8");
		time.setToNow();
		// Time.month counts from 0 and no part is zero-padded, so the fifth day of the third month
		// is stored with "-2-5" after the year.
		KcUserConfig.setData(frament.getActivity(), KcUserConfig.JKEY_AD_CLOSE_TIME + "_" + special,
				time.year + "-" + time.month + "-" + time.monthDay);
		frament.getView().findViewById(R.id.title).setVisibility(View.GONE);
	}
}
