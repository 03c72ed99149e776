/*
 * Time-picker callback that stores the chosen hour (0-23) and minute on the sign-in screen; it
 * only records them.
 */
package com.gl.app;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.quadalor.activity.ui.KcSigninFirstActivity;

public class SigninTimeSetListener implements TimePickerDialog.OnTimeSetListener {

	final KcSigninFirstActivity activity;
	public SigninTimeSetListener(KcSigninFirstActivity kcSigninFirstActivity) {
		activity = kcSigninFirstActivity;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		KcSigninFirstActivity.setHour(activity, hourOfDay);
		KcSigninFirstActivity.setMinute(activity, minute);
	}
}
