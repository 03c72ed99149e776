/*
 * Caches the child views of one call-log row. They are found once at inflation in
 * CallLogAdapter.getView and stored as the row's tag for reuse.
 */
package com.gl.app;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class CallLogViewHolder {
	final CallLogAdapter adapter;  

	CallLogViewHolder(final CallLogAdapter adapter){
		this.adapter = adapter;
	}
	LinearLayout textLayout;
	LinearLayout moreInfoLayout;
	ImageView icon,button;
	TextView title,content,localContent, time, operators;
	LinearLayout parentLayout;
}
