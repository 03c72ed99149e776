/*
 * Opens KcFindPwdServiceActivity when the tv_findwrong view is clicked; clicks from any other view
 * id do nothing.
 */
package com.gl.app;

import android.content.Intent;
import android.view.View;

import com.cz.yuebo99.R;
import com.quadalor.activity.ui.KcFindPwdActivity;
import com.quadalor.activity.ui.KcFindPwdServiceActivity;

public class FindPwdWrongClickListener implements View.OnClickListener {
	final KcFindPwdActivity activity;

	public FindPwdWrongClickListener(KcFindPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_findwrong:
			Intent intent = new Intent(activity, KcFindPwdServiceActivity.class);
			activity.startActivity(intent);
			break;
		}
	}

}
