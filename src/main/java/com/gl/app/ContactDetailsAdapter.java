/*
 * One row for each entry in item.numbers; the types, regions and dates lists are read at the same
 * index through at. The row and its SMS button carry their position as the tag and share this
 * object as listener, and onClick tells them apart by view id.
 */
package com.gl.app;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cz.yuebo99.R;
import com.quadalor.activity.contacts.KcContactColllogDetailsActivity;
import com.quadalor.item.KcContactItem;

import java.util.List;

/**
 * 联系人详情的号码列表: one row per number with its type, location and date; a tap on the row dials
 * the number, the SMS button writes to it.
 */
public class ContactDetailsAdapter extends BaseAdapter implements View.OnClickListener {
	final KcContactColllogDetailsActivity activity;
	private final Context context;
	private KcContactItem item;

	public ContactDetailsAdapter(KcContactColllogDetailsActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	/**
	 * Static setter that swaps the contact shown and redraws the list; a null item empties the
	 * list through getCount.
	 */
	public static void setItem(ContactDetailsAdapter adapter, KcContactItem item) {
		adapter.item = item;
		adapter.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return item == null ? 0 : item.numbers.size();
	}

	@Override
	public Object getItem(int position) {
		return item.numbers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static String at(List list, int position) {
		// Gives "" when the list is too short or holds null: for regions ["Beijing"] and position
		// 1, the row shows no region.
		return list.size() > position && list.get(position) != null ? list.get(position).toString() : "";
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.kc_contact_details_item, null);
		}
		StringBuilder info = new StringBuilder();
		String type = at(item.types, position);
		// An empty type skips the label; a non-empty one must be an integer, or parseInt throws
		// NumberFormatException.
		if (type.length() > 0) {
			// With the custom label "", getTypeLabel gives the system's text for the type; type 2,
			// for example, is the mobile label.
			info.append(ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.getResources(),
					Integer.parseInt(type), "")).append(' ');
		}
		info.append(at(item.regions, position)).append(' ').append(at(item.dates, position));
		((TextView) convertView.findViewById(R.id.details_number)).setText(item.numbers.get(position));
		((TextView) convertView.findViewById(R.id.details_info)).setText(info.toString().trim());
		View smsButton = convertView.findViewById(R.id.details_sms);
		// The tags are set again on every bind, so recycled views report their current position.
		smsButton.setTag(position);
		smsButton.setOnClickListener(this);
		convertView.setTag(position);
		convertView.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		String number = item.numbers.get(position);
		if (v.getId() == R.id.details_sms) {
			try {
				// If no app handles smsto:, the exception is printed and nothing else happens.
				context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number)));
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			CallHelper.dialNumber(item.name, number, at(item.regions, position), context);
		}
	}
}
