/*
 * Always reports itself as focused, so TextView's marquee ellipsizing, which needs focus, keeps
 * scrolling while another view holds focus.
 */
package com.quadalor.activity.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text line that always scrolls (marquee), focused or not: the dial pad's recommendation line.
 */
public class AlwaysMarqueeTextView extends TextView {

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
