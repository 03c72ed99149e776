package com.gl.app;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

public class CustomDialog extends Dialog {

	private Context context;
	/** 当前对象的模式*/
	private int mode;
	/**
	 * Static: shared by all instances and set by DialogBuilder.create(), so the last created
	 * dialog wins.
	 */
	static CheckBox checkBox;
	static LinearLayout layoutNoCheck;
	static Button positiveButton;
	static Button negativeButton;
	
	public CustomDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setIcon(int iconId) {
		setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, iconId);
	}

}
