package com.gl.app;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadalor.activity.recharge.KcRechargePayTypesActivity;

public class PayTypeViewHolder {
	final KcRechargePayTypesActivity activity;

	PayTypeViewHolder(final KcRechargePayTypesActivity activity) {
		super();
		this.activity = activity;
	}

	LinearLayout packageLayout;
	TextView packageName;
	TextView info;
	ImageView payIcon;
}
