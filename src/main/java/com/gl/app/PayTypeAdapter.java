/*
 * List adapter for the recharge payment types. Each item is a String array: index 0 is the label
 * shown, index 1 is the pay type passed on when tapped, and index 2 is a code that picks the icon
 * and an optional info line. Rows reuse inflated views through a PayTypeViewHolder stored as the
 * view tag. Each bind attaches a new PayTypeClickListener for that row's array.
 */
package com.gl.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cz.yuebo99.R;
import com.quadalor.activity.recharge.KcRechargePayTypesActivity;

import java.util.ArrayList;

public class PayTypeAdapter extends BaseAdapter {
	/**
	 * The list stays null until setItems is called, and until then the count is zero and getItem
	 * returns null. The list is held by reference, so later changes to it show on the next
	 * refresh.
	 */
	private ArrayList items = null;

	private LayoutInflater inflater;

	final KcRechargePayTypesActivity activity;

	public PayTypeAdapter(KcRechargePayTypesActivity activity,Context context) {
		super();
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Only replaces the reference; it does not notify observers, so the list view updates only
	 * when something else refreshes it.
	 */
	public void setItems(ArrayList items) {
		this.items = items;
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Object getItem(int location) {
		return items == null ? null : items.get(location);
	}

	/**
	 * The position doubles as the id, so ids do not stay stable when the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		final PayTypeViewHolder holder;
		// Views are inflated and their children looked up only for new rows; recycled rows get the
		// same holder back from the tag.
		if (convertView == null) {
			holder = new PayTypeViewHolder();
			convertView = inflater.inflate(R.layout.kc_charge_item, null);
			holder.packageLayout = (LinearLayout) convertView
					.findViewById(R.id.charge_package_layout);
			holder.packageName = (TextView) convertView
					.findViewById(R.id.charge_package_name);
			holder.payIcon = (ImageView) convertView.findViewById(R.id.charge_paytypes_img);
			holder.info = (TextView) convertView.findViewById(R.id.charge_info);

			convertView.setTag(holder);
		} else {
			holder = (PayTypeViewHolder) convertView.getTag();
		}

		// There is no null check on items here, because getCount returns 0 before setItems and so
		// no row is requested.
		String[] item = (String[]) items.get(position);
		holder.packageName.setText(item[0]);
		
		// Icon visibility is set on every bind, and each branch sets the info visibility, because
		// a recycled row may still show the previous row's icon or text.
		holder.payIcon.setVisibility(View.VISIBLE);
		if ("701".equals(item[2])){//移动卡支付
			holder.info.setVisibility(View.GONE);
			holder.payIcon.setImageDrawable((KcRechargePayTypesActivity.contextOf(activity).getResources().getDrawable(R.drawable.china_mobile)));
		}else if ("702".equals(item[2])){//联通卡支付
			holder.info.setVisibility(View.GONE);
			holder.payIcon.setImageDrawable((KcRechargePayTypesActivity.contextOf(activity).getResources().getDrawable(R.drawable.china_unicom)));
			holder.info.setText(activity.getResources().getString(R.string.charge_type_zhifubao_2));
		}else if ("704".equals(item[2])){//支付宝
			holder.info.setVisibility(View.VISIBLE);
			holder.info.setText(activity.getResources().getString(R.string.charge_type_zhifubao_1));
			holder.payIcon.setImageDrawable((KcRechargePayTypesActivity.contextOf(activity).getResources().getDrawable(R.drawable.alipay)));
		}else if ("705".equals(item[2])){//网银支付
			holder.payIcon.setImageDrawable((KcRechargePayTypesActivity.contextOf(activity).getResources().getDrawable(R.drawable.credit_card)));
			holder.info.setVisibility(View.GONE);
		}else if ("706".equals(item[2])){//信用卡
			holder.info.setVisibility(View.GONE);
			holder.payIcon.setImageDrawable((KcRechargePayTypesActivity.contextOf(activity).getResources().getDrawable(R.drawable.credit_card)));
		}else if ("707".equals(item[2])){//支付宝WAP支付
			holder.info.setVisibility(View.VISIBLE);
			holder.info.setText(activity.getResources().getString(R.string.charge_type_zhifubao_2));
			holder.payIcon.setImageDrawable((KcRechargePayTypesActivity.contextOf(activity).getResources().getDrawable(R.drawable.wap_alipay)));
		}else{
			holder.info.setVisibility(View.GONE);
			holder.payIcon.setImageDrawable(null);
		}
		// A new listener on each bind captures this row's array, so a recycled view always acts on
		// the item it currently shows.
		holder.packageLayout.setOnClickListener(new PayTypeClickListener(this, item));

		return convertView;
	}
}
