/*
 * Adapter and click listener in one: each row view is inflated once, gets this object as its
 * listener and is tagged with the package it shows, so onClick reads the package from the tapped
 * view and starts KcRechargePayTypesActivity with it.
 */
package com.gl.app;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cz.yuebo99.R;
import com.quadalor.activity.recharge.KcRechargePayTypesActivity;
import com.quadalor.base.ChargePackageItem;

import java.util.ArrayList;

/**
 * Rows of recharge packages (name and description); a tapped row opens the pay-type screen for that
 * package.
 */
public class ChargePackageAdapter extends BaseAdapter implements View.OnClickListener {
	/** Handed on as isDrCz (recharge for another account); the callers pass false. */
	private final boolean isDrCharge;
	private final Context context;
	private final LayoutInflater inflater;
	/**
	 * Null until setItems is called, which getCount reports as an empty list.
	 */
	private ArrayList items = null;

	public ChargePackageAdapter(boolean isDrCharge, Context context) {
		this.isDrCharge = isDrCharge;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setItems(ArrayList items) {
		// setItems does not notify the list, so the caller must call notifyDataSetChanged before
		// the rows change.
		this.items = items;
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.kc_charge_item, null);
			// The pay-type icon is hidden once, at inflation, and recycled rows keep it hidden
			// because nothing shows it again.
			convertView.findViewById(R.id.charge_paytypes_img).setVisibility(View.GONE);
			convertView.setOnClickListener(this);
		}
		ChargePackageItem item = (ChargePackageItem) items.get(position);
		((TextView) convertView.findViewById(R.id.charge_package_name)).setText(item.getName());
		((TextView) convertView.findViewById(R.id.charge_info)).setText(item.getDes());
		// The tag is set again on every bind, so a recycled row opens the package it shows now,
		// not the one it was made for.
		convertView.setTag(item);
		return convertView;
	}

	public void onClick(View v) {
		ChargePackageItem item = (ChargePackageItem) v.getTag();
		Intent intent = new Intent(context, KcRechargePayTypesActivity.class);
		intent.putExtra("isDrCz", isDrCharge);
		intent.putExtra("goodsid", item.getGoods_id());
		intent.putExtra("mPakDesc", item.getName());
		// A context that is not an Activity would need FLAG_ACTIVITY_NEW_TASK to start the screen.
		context.startActivity(intent);
	}
}
