/*
 * Reports zero rows, returns null items and hands back the recycled view unchanged, so a list that
 * uses it as it is stays empty; the activity is kept in a package-visible field.
 */
package com.gl.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quadalor.activity.base.KcBaseLibListActivity;

/**
 * The list base's adapter; it holds no rows until a screen fills it.
 */
public class BaseListAdapter extends BaseAdapter {

	final KcBaseLibListActivity activity;

	public BaseListAdapter(KcBaseLibListActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}
