/*
 * Tab button handler that switches the main activity's ViewPager to the tab index fixed at
 * construction.
 */
package com.gl.app;

import android.view.View;

import com.quadalor.activity.frame.MainActivity;

public class TabSelectListener implements View.OnClickListener {
	final MainActivity activity;

	public TabSelectListener(MainActivity activity, int tabIndex) {
		this.activity = activity;
		this.tabIndex = tabIndex;
	}
	private int tabIndex;

	@Override
	public void onClick(View v) {
		MainActivity.getViewPager(activity).setCurrentItem(tabIndex);// 点击对应的按钮，将ViewPager的资源选项卡切换到与之对应的页面
		// When the current page is 0 afterwards, a marker line is printed to standard output;
		// nothing else changes.
		if(MainActivity.getCurrentPage(activity) == 0){
			System.out.println("========11");
		}
	}
}
