/*
 * Supplies the rows of a recent-calls list, where each row is a CallLogGroup whose first record
 * gives the name, number, type and time. By default the rows come from the shared
 * KcCoreService.callLogViewList. After setRecords, the adapter shows its own list instead, with
 * one single-record group per record. getView fills a recycled CallLogViewHolder and attaches
 * fresh listeners to the row. Tapping the more-info area opens the details screen, and tapping the
 * text area dials. A long press runs CallLogLongClickListener, which sets unknownContact and
 * matchedContact here and then calls showUnknownNumberMenu or showContactMenu. Each menu builds an
 * AlertNoticeDialog and hands that dialog to its button listeners so they can dismiss it.
 */
package com.gl.app;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cz.yuebo99.R;
import com.quadalor.activity.contacts.KcContactColllogDetailsActivity;
import com.quadalor.item.KcContactItem;
import com.quadalor.service.KcCoreService;

import java.io.Serializable;
import java.util.ArrayList;

/*
 * 最近通话在界面显示的适配器
 * */
public class CallLogAdapter extends HandlerBaseAdapter {
	private LayoutInflater inflater = null;
	Context context = null;
	public static boolean isVisible = false;
	/**
	 * Written by CallLogLongClickListener on every long press, together with matchedContact below,
	 * so both describe only the most recently long-pressed row.
	 */
	boolean unknownContact = true;
	
	KcContactItem matchedContact = null;		
	/** Set by setRecords: the rows of one number's records, shown in place of the shared list. */
	private ArrayList recordGroups = null;
	
	public CallLogAdapter (Context context,Handler handler) {
		inflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	/**
	 * 打开通话详情界面
	 * 
	 * @param clickPosition
	 */
	public void openCallLogDetails(int clickPosition) {
		// The item at the position, a CallLogGroup in the rows shown by getView, is cast to
		// Serializable and passed as an extra. CONTACTDETAILS set to false selects the
		// call-details view of the target screen.
		Intent intent = new Intent(context,
				KcContactColllogDetailsActivity.class);
		intent.putExtra("CONTACTDETAILS", false); //打开的是通话详情
		intent.putExtra("CALLLOGDETAILSDATA", (Serializable) getItem(clickPosition));
		context.startActivity(intent);
	}
	
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			
		}
		
	}
	
	/**
	 * 长按未知号码的操作
	 * @param callPhone 未知号码
	 * @param callName 通话记录中显示的名称
	 * @param callLocation 号码的归属地
	 */
	public void showUnknownNumberMenu(final String callPhone,String callName,String callLocation) {
		// Menu for a number that matched no saved contact, with four buttons: delete this record,
		// dial, create a new contact, and add to an existing contact.
		AlertNoticeDialog dialog = new AlertNoticeDialog(context);
		dialog.setTitle2(callName);
		dialog.setButton1Text("删除本条记录");
		dialog.setButton2Text("拨打");
		dialog.setButton3Text("新建联系人");
		dialog.setButton4Text("加至已有联系人");
		
		// Every button listener receives the dialog itself so it can close the menu after acting.
		dialog.setButton1Listener(new DeleteFromContactMenuListener(this,callPhone, dialog));
		dialog.setButton2Listener(new DialFromContactMenuListener(this,callPhone, callName,callLocation, dialog));
		dialog.setButton3Listener(new AddContactListener(context,callPhone, dialog));
		dialog.setButton4Listener(new AddToContactListener(context,callPhone, dialog));
		
		dialog.show();
	}
	
	/**
	 * 操作已有联系人
	 * @param contactId 联系人标识
	 * @param callPhone 来电号码
	 * @param callName 通话记录中显示的名称
	 * @param callLocation 来电号码归属地
	 */
	public void showContactMenu(final String contactId,final String callPhone,String callName,String callLocation) {
		// Same delete and dial buttons as the unknown-number menu. Button 3 edits the matched
		// contact by its id, and button 4 is hidden because the number already belongs to a
		// contact.
		AlertNoticeDialog dialog = new AlertNoticeDialog(context);
		dialog.setTitle2(callName);
		dialog.setButton1Text("删除本条记录");
		dialog.setButton2Text("拨打");
		dialog.setButton3Text("编辑");
		dialog.hideButton4();
		
		dialog.setButton1Listener(new DeleteFromContactMenuListener(this,callPhone, dialog));
		dialog.setButton2Listener(new DialFromContactMenuListener(this,callPhone, callName,callLocation, dialog));
		dialog.setButton3Listener(new CallNumberListener(this,contactId, dialog));
		
		dialog.show();
	}
	
	/**
	 * 通话详情: one row for each of these records of one number.
	 */
	public void setRecords(ArrayList records) {
		// Each record becomes its own group, so these rows never get the "(n)" count in the title.
		// The location is looked up once per record. Nothing in this class sets recordGroups back
		// to null, so once set the adapter stops reading the shared list.
		recordGroups = new ArrayList();
		for (int i = 0; i < records.size(); i++) {
			CallLogRecord record = (CallLogRecord) records.get(i);
			CallLogGroup group = new CallLogGroup();
			group.getRecords().add(record);
			group.setLocation(PhoneNumberChecker.getNumberLocation(record.number, false, context));
			recordGroups.add(group);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The local list wins whenever it exists. For example, with 3 records passed to setRecords
		// this returns 3, however long callLogViewList is.
		return recordGroups != null ? recordGroups.size() : KcCoreService.callLogViewList.size();
	}

	@Override
	public Object getItem(int position) {
		return recordGroups != null ? recordGroups.get(position) : KcCoreService.callLogViewList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Only the first record of the group is displayed. The group's record count is used just
		// for the title suffix.
		CallLogGroup callLogGroup = (CallLogGroup) getItem(position);
		CallLogRecord callLogItem = callLogGroup.getFirstRecord();
		String serverLocation = callLogGroup.getLocation();
		// The fallback text is for display only. callLocation, passed to the listeners further
		// down, keeps the raw and possibly empty value.
		if (serverLocation == null || serverLocation.isEmpty()) {
			serverLocation = "未知区域";
		}
		int recordCount = callLogGroup.getRecords().size();
		String operator = callLogGroup.getCarrier();
		CallLogViewHolder holder = null;
		// A row view is inflated and its children looked up only when nothing can be recycled. The
		// holder stored as the tag lets later binds skip findViewById.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.kc_calllog_list_item, null);
			convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			holder = new CallLogViewHolder(this);
			holder.textLayout = (LinearLayout) convertView.findViewById(R.id.prog_list_text);
			holder.moreInfoLayout = (LinearLayout) convertView.findViewById(R.id.prog_more_info);
			holder.parentLayout = (LinearLayout) convertView.findViewById(R.id.parent);
			holder.icon = (ImageView) convertView.findViewById(R.id.prog_list_icon);
			holder.title = (TextView) convertView.findViewById(R.id.prog_list_title);
			holder.content = (TextView) convertView.findViewById(R.id.prog_list_content);
			holder.localContent = (TextView) convertView.findViewById(R.id.prog_list_content_local);
			holder.button = (ImageView) convertView.findViewById(R.id.prog_list_button);
			holder.time = (TextView) convertView.findViewById(R.id.text_time);
			holder.operators = (TextView) convertView.findViewById(R.id.content_operators);
			convertView.setTag(holder);
		} else {
			holder = (CallLogViewHolder) convertView.getTag();
		}
		
		holder.icon.setVisibility(View.VISIBLE);
		// With no first record, the type stays "1" (incoming icon) and the name, number and date
		// stay null, so the title and time are blank.
		String callType = "1";
		String callName = null;
		String callPhone = null;
		String callDate = null;
		if (callLogItem != null) {
			callType = callLogItem.type;
			callName = callLogItem.name;
			callPhone = callLogItem.number;
			callDate = ApiHelper.formatTimestamp(callLogItem.timestamp);
			// A blank name falls back to the number. Equal name and number then mark the entry as
			// an unsaved number and pick the other title colour. This comparison requires
			// callLogItem.number to be non-null.
			if(ApiHelper.isBlank(callName)){
				callName = callPhone;
			}
			if (callPhone.equals(callName)) { // 未存为联系人的号码
				holder.title.setTextColor(context.getResources().getColor(
						R.color.calllog_nocall_color));
			} else {
				holder.title.setTextColor(context.getResources().getColor(
						R.color.Black));
			}
		}
		// Type "1" maps to the incall icon and "2" to tocall. "3" and any other value show
		// noincall.
		if ("1".equals(callType)) {
			holder.icon.setImageResource(R.drawable.incall);
		} else if ("2".equals(callType)) {
			holder.icon.setImageResource(R.drawable.tocall);
		} else if ("3".equals(callType)) {
			holder.icon.setImageResource(R.drawable.noincall);
		}else {
			holder.icon.setImageResource(R.drawable.noincall);
		}
		holder.operators.setText(operator);
		holder.title.setText(callName);
		holder.title.setVisibility(View.VISIBLE);
		holder.content.setVisibility(View.GONE);
		holder.localContent.setVisibility(View.VISIBLE);
		// Groups with more than one record show the count. For example, name "Li" with 3 records
		// gives the title "Li (3)".
		if (recordCount > 1) {
			holder.title.setText(callName + " (" + recordCount + ")");
		} else {
			holder.title.setText(callName);
		}
		holder.localContent.setText(serverLocation);
		holder.time.setText(callDate);
		holder.button.setVisibility(View.VISIBLE);
		holder.button.setPadding(0, 0, 5, 0);
		final String callLocation = callLogGroup.getLocation();

		// New listeners are built on every bind, capturing this position's values. A recycled view
		// therefore never keeps actions from the row it showed before.
		holder.moreInfoLayout.setOnClickListener(new CallLogItemClickListener(this,position));

		holder.textLayout.setOnClickListener(new CallLogDialListener(this,callPhone, callName, callLocation));

		holder.textLayout.setOnLongClickListener(new CallLogLongClickListener(this,
				callLogItem, callPhone, callName, callLocation));
		return convertView;
	}

}
