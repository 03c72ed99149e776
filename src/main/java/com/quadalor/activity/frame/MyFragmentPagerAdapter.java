/*
 * Serves the main pager's pages straight from a given list: the page count is the list size, and
 * each position returns the fragment stored there, so the list order is the tab order.
 */
package com.quadalor.activity.frame;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

	private ArrayList mFragmentList;

	public MyFragmentPagerAdapter(FragmentManager manager, ArrayList fragmentList) {
		super(manager);
		// The list is held by reference, not copied.
		mFragmentList = fragmentList;
	}

	@Override
	public int getCount() {
		return mFragmentList.size();
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) mFragmentList.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}
}
