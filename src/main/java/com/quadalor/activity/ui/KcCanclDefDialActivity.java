/*
 * Shows a screen with a back button, a title from the dial_cancle_title resource and one button
 * whose clicks go to a DefDialClearListener built with this activity.
 */
package com.quadalor.activity.ui;

import android.content.Context;
import android.os.Bundle;

import com.cz.yuebo99.R;
import com.gl.app.DefDialClearListener;
import com.quadalor.activity.base.KcBaseActivity;
import com.quadalor.base.CustomToast;

/**
 * 取消默认拨号的界面类
 */
public class KcCanclDefDialActivity extends KcBaseActivity {
	/**
	 * These static accessors expose the inherited context and toast to callers outside the class
	 * that hold an instance.
	 */
	public static Context getContext(KcCanclDefDialActivity activity) {
		return activity.mContext;
	}

	public static CustomToast getToast(KcCanclDefDialActivity activity) {
		return activity.mToast;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_cancl_def_dial);
		initTitleNavBar();
		mTitleTextView.setText(getResources().getString(R.string.dial_cancle_title));
		showLeftNavaBtn(R.drawable.title_back_jt);
		findViewById(R.id.btn_cancle).setOnClickListener(new DefDialClearListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
