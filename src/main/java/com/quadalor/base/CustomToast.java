/*
 * Remembers the last toast it made so that the next show cancels it first; each screen keeps its
 * own instance.
 */
package com.quadalor.base;

import android.content.Context;
import android.widget.Toast;

/**
 * One toast per screen: a new text replaces the one still showing.
 */
public class CustomToast {

	private final Context context;
	private Toast toast;

	public CustomToast(Context context) {
		this.context = context;
	}

	public void show(String text, int duration) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context, text, duration);
		toast.show();
	}

	public void show(int resId, int duration) {
		// Looks the text up in the context's resources; an unknown id throws
		// Resources.NotFoundException.
		show(context.getResources().getString(resId), duration);
	}
}
