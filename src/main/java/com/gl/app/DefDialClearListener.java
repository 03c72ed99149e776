/*
 * Removes every preferred-activity default the system holds for this app's own package, so it is
 * no longer chosen automatically for those actions, and then shows a short success toast.
 */
package com.gl.app;

import android.view.View;
import android.widget.Toast;

import com.cz.yuebo99.R;
import com.quadalor.activity.ui.KcCanclDefDialActivity;

public class DefDialClearListener implements View.OnClickListener {
	final KcCanclDefDialActivity activity;
	public DefDialClearListener(KcCanclDefDialActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		KcCanclDefDialActivity.getContext(activity).getPackageManager().clearPackagePreferredActivities(KcCanclDefDialActivity.getContext(activity).getPackageName());
		KcCanclDefDialActivity.getToast(activity).show(activity.getString(R.string.def_call_clean_suc_str), Toast.LENGTH_SHORT);
	}
}
