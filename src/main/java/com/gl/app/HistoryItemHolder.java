/*
 * Caches one history row's two TextViews; it is stored as the row's view tag so recycled rows skip
 * findViewById.
 */
package com.gl.app;

import android.widget.TextView;

import com.quadalor.activity.ui.KcRechargeHistoryPackageActivity;

public class HistoryItemHolder {
	TextView nameView;
	TextView infoView;
	final KcRechargeHistoryPackageActivity activity;

	HistoryItemHolder(KcRechargeHistoryPackageActivity activity) {
		this.activity = activity;
	}
}
