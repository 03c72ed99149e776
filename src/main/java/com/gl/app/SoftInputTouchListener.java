/*
 * Suppresses the soft keyboard on each touch of the edit text without consuming the event.
 * Platforms at SDK 10 and below get an input type of none. Newer ones hide the keyboard for the
 * window and turn off keyboard-on-focus by reflection.
 */
package com.gl.app;

import android.app.Activity;
import android.os.Build;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import java.lang.reflect.Method;

/**
 * 点击editext触发此listener，禁止自动弹出键盘
 *
 */ 
 public class SoftInputTouchListener implements View.OnTouchListener {
	private final EditText editText;
	private final Activity activity;
	public SoftInputTouchListener(EditText editText, Activity activity) {
		this.editText = editText;
		this.activity = activity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(Build.VERSION.SDK_INT <= 10){
			editText.setInputType(InputType.TYPE_NULL);
		}else{
			activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			try {
				@SuppressWarnings("rawtypes")
				Method method;
				// Each reflective method name is tried in its own block, so a missing method only
				// logs and the other call still runs.
				method = EditText.class.getMethod("setSoftInputShownOnFocus", new Class[] { Boolean.TYPE });
				method.setAccessible(true);
				method.invoke(editText, false);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				@SuppressWarnings("rawtypes")
				Method method2;
				method2 = EditText.class.getMethod("setShowSoftInputOnFocus", new Class[] { Boolean.TYPE });
				method2.setAccessible(true);
				method2.invoke(editText, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Returning false lets the view's own touch handling run as usual.
		return false;
	}
}
