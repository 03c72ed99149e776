/*
 * Covers the whole screen with the kc_more_toast_info layout in a transparent, focusable popup
 * sized from ViewUtil.getScreenSize. It closes at the first touch anywhere on its content through
 * ToastDismissListener.
 */
package com.gl.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.cz.yuebo99.R;

public class ToastInfoPopup extends PopupWindow {

	private Context context;
	private View contentView;

	public ToastInfoPopup(Activity context,
			View.OnClickListener itemsOnClick) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.kc_more_toast_info, null);
		int[] size = ViewUtil.getScreenSize(context);
		this.setContentView(contentView);
		// Width and height come straight from size[0] and size[1], so the popup spans the full
		// area that call reports.
		this.setWidth(size[0]);
		this.setHeight(size[1]);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.kc_more_dialogstyle);
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));
		contentView.setOnTouchListener(new ToastDismissListener(this));
	}

}
