/*
 * Opens the recharge-history package list when tv_type_history is clicked, but only while a
 * network is available; without one it shows a short toast. The activity's package names and
 * descriptions are passed along as intent extras.
 */
package com.gl.app;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.cz.yuebo99.R;
import com.quadalor.activity.ui.KcRechargeHistoryPackageActivity;
import com.quadalor.activity.ui.KcSearchBalanceActivity;
import com.quadalor.base.KcNetWorkTools;

public class HistoryEntryClickListener implements View.OnClickListener {
	final KcSearchBalanceActivity activity;

	public HistoryEntryClickListener(KcSearchBalanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_type_history:

			// 查询是否有网络
			if (KcNetWorkTools.isNetworkAvailable(KcSearchBalanceActivity
					.getActivityContext(activity))) {
				Intent intent = new Intent(
						KcSearchBalanceActivity.getActivityContext(activity),
						KcRechargeHistoryPackageActivity.class);
				// Both values are read from the activity at click time, so the new screen gets
				// whatever the activity holds at that moment.
				intent.putExtra("mNameData", activity.packageNames);
				intent.putExtra("mInfoData", activity.packageDescriptions);
				activity.startActivity(intent);
			} else {
				KcSearchBalanceActivity.getToast(activity).show(
						activity.getResources().getString(
								R.string.not_network_connon_msg), Toast.LENGTH_SHORT);
			}

			break;
		}
	}

}
