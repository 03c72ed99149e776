/*
 * Shows a full-width notice popup inflated from kc_system_notice, with a title, a message and a go
 * button whose action and text the caller supplies through setters. The title is padded down past
 * the status bar. Touching or clicking the hide image closes the popup, and so does releasing a
 * touch below the content area.
 */
package com.gl.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cz.yuebo99.R;

public class SystemNoticePopup extends PopupWindow {

	private Context context;
	private ImageView hideImage;
	private Button goButton;
	private TextView titleView;
	private TextView messageView;
	View contentView;

	public SystemNoticePopup(Activity context,
			View.OnClickListener itemsOnClick) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.kc_system_notice, null);
		// Drawable alpha runs from 0 to 255, so 120 leaves the top area's background a little
		// under half opaque.
		contentView.findViewById(R.id.rative_top).getBackground().setAlpha(120);
		hideImage = (ImageView) contentView.findViewById(R.id.image_hide);
		goButton = (Button) contentView.findViewById(R.id.image_go);
		titleView = (TextView) contentView.findViewById(R.id.tv_title);
		messageView = (TextView) contentView.findViewById(R.id.tv_content);
		Rect frame = new Rect();
		context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);//获取状态栏高度
		// Adds 18 pixels to the frame top; e.g. a frame top of 50 gives 68 pixels of top padding.
		int statusBarHeight = frame.top+18;
		titleView.setPadding(0, statusBarHeight, 0, 0);
		this.setContentView(contentView);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.kc_system_dialogstyle);
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));
		contentView.setOnTouchListener(new NoticeOutsideTouchListener(this));
		bindListeners();
	}

	
	public void bindListeners() {
		hideImage.setOnClickListener(new NoticeHideClickListener(this));
		hideImage.setOnTouchListener(new NoticeHideTouchListener(this));
	}

	/**
	 * No go listener is set by default, so the button does nothing until the caller sets one here.
	 */
	public void setGoClickListener(View.OnClickListener listener) {
		goButton.setOnClickListener(listener);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}
	
	public void setGoText(String text){
		goButton.setText(text);
	}
}
