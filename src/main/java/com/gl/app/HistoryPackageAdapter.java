/*
 * Feeds a list of recharge-history rows from two parallel lists, names and infos, supplied through
 * setData. Each new row inflates kc_charge_history_item once and keeps its two TextViews in a
 * HistoryItemHolder tag. Recycled rows only get new text.
 */
package com.gl.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cz.yuebo99.R;
import com.quadalor.activity.ui.KcRechargeHistoryPackageActivity;

import java.util.ArrayList;

public class HistoryPackageAdapter extends BaseAdapter {
	final KcRechargeHistoryPackageActivity activity;
	private ArrayList names = null;
	private ArrayList infos = null;
	private LayoutInflater inflater;

	public HistoryPackageAdapter(KcRechargeHistoryPackageActivity activity, Context context) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Stores the references without copying them. Both lists must have at least as many elements
	 * as names, since getView reads index idx from each.
	 */
	public void setData(ArrayList nameList,ArrayList infoList) {
       names = nameList;
       infos = infoList;
	}

	@Override
	public int getCount() {
		// Until setData is called, the count is 0, so getView is never asked for a row.
		return names == null ? 0 : names.size();
	}

	@Override
	public Object getItem(int idx) {
		return names == null ? null : names.get(idx);
	}

	@Override
	public long getItemId(int idx) {
		return idx;
	}

	@Override
	public View getView(int idx, View convertView, ViewGroup parent) {
		HistoryItemHolder historyItemHolder = null;
		if (convertView == null) {
			historyItemHolder = new HistoryItemHolder(activity);
			convertView = inflater.inflate(R.layout.kc_charge_history_item, null);
			historyItemHolder.nameView = (TextView)convertView.findViewById(R.id.name_tv);
			historyItemHolder.infoView = (TextView)convertView.findViewById(R.id.info_tv);
			convertView.setTag(historyItemHolder);
		} else {
			historyItemHolder = (HistoryItemHolder) convertView.getTag();
		}

		// Name elements must be CharSequence and info elements must be String, or these casts
		// throw.
		historyItemHolder.nameView.setText((CharSequence) names.get(idx));
		historyItemHolder.infoView.setText((String) infos.get(idx));
		return convertView;
	}
}
