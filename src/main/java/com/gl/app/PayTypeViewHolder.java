/*
 * Caches one payment row's child views so that PayTypeAdapter need not look them up again when the
 * row is reused.
 */
package com.gl.app;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PayTypeViewHolder {
	LinearLayout packageLayout;
	TextView packageName;
	TextView info;
	ImageView payIcon;
}
