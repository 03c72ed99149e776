/*
 * Draws its text underlined: the constructor that layout inflation calls sets the underline flag
 * on the view's paint.
 */
package com.quadalor.activity.util;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text shown as a link: underlined.
 */
public class TextURLView extends TextView {

	public TextURLView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}
}
