/*
 * Holds two views of the details screen; the fields are set directly by package code, and other
 * packages read them through the static getters.
 */
package com.gl.app;

import android.view.View;
import android.widget.ListView;

/**
 * The call-log list of the details screen and the view shown when it is empty.
 */
public class DetailsHolder {
	ListView listView;
	View emptyView;

	public static ListView getListView(DetailsHolder holder) {
		return holder.listView;
	}

	public static View getEmptyView(DetailsHolder holder) {
		return holder.emptyView;
	}
}
