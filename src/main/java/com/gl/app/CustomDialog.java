/*
 * Dialog subclass whose check box, no-check row and two buttons are static fields filled by
 * DialogBuilder.create, so after each create they point to that newest dialog's views.
 */
package com.gl.app;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.cz.yuebo99.R;

public class CustomDialog extends Dialog {

	private Context context;
	/** 当前对象的模式*/
	private int mode;
	/**
	 * These are static and shared by every instance, so a later create replaces them for all
	 * dialogs.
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

	/** Shows the icon beside the title (0: none). */
	public void setIcon(int iconId) {
		((TextView) findViewById(R.id.dialog_title)).setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
	}

}
