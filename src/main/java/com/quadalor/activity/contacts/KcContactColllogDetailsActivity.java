/*
 * Shows either a contact's details or a call-log group's details, chosen by the CONTACTDETAILS
 * extra, which defaults to true. loadIntentData fills contactItem, or matches the group's first
 * record against KcCoreService.CONTACTLIST by name and number to build callLogContact, marking the
 * call as strange when nothing matches. initViews then binds the views and the right nav button
 * from those fields, so it has to run after loadIntentData. The right button edits the contact or,
 * for a strange number, offers to add it. Messages 300 and 400 report the result of a delete.
 */
package com.quadalor.activity.contacts;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cz.yuebo99.R;
import com.gl.app.AddContactListener;
import com.gl.app.CallHelper;
import com.gl.app.AlertNoticeDialog;
import com.gl.app.ApiHelper;
import com.gl.app.BaseHandler;
import com.gl.app.CallLogAdapter;
import com.gl.app.CallLogGroup;
import com.gl.app.ContactDetailsAdapter;
import com.gl.app.DeleteContactClickListener;
import com.gl.app.DetailsHolder;
import com.gl.app.AddToContactListener;
import com.gl.app.SmsObserver;
import com.quadalor.KcApplication;
import com.quadalor.activity.base.KcBaseActivity;
import com.quadalor.item.KcContactItem;
import com.quadalor.service.KcCoreService;

import java.util.ArrayList;

public class KcContactColllogDetailsActivity extends KcBaseActivity {

	private ListView detailsListView;
	private TextView contactNameView;
	private TextView positionView;
	private TextView companyView;
	private ListView callLogListView;
	private FrameLayout detailsFrame;
	private TextView emptyView;
	
	/**
	 * Picks the mode for the whole activity: true shows contactItem, false shows callLogItem and
	 * callLogContact.
	 */
	private boolean isContactDetails = true;
	private KcContactItem contactItem = null;
	private CallLogGroup callLogItem = null;
	/**
	 * Call-log mode only: either one matched contact narrowed to the matching number, or a
	 * stand-alone item built from the first record.
	 */
	private KcContactItem callLogContact = null;
	private SmsObserver smsObserver;
	
	private DetailsHolder holder;
	/**
	 * True when the first record matches no contact by name and number; it switches the right
	 * button to adding a contact.
	 */
	private boolean isStrangeCall;

	private void loadIntentData(Intent intent){
			isContactDetails = intent.getBooleanExtra("CONTACTDETAILS", true);

			if (isContactDetails) { // 判断是 通讯录详情 还是 通话详情
				mTitleTextView.setText(getResources().getString(R.string.contact_detail_title));
				contactItem = intent.getParcelableExtra("CONTACTDETAILSDATA");
				
				if(contactItem != null){
					// Adds the contact's types, looked up by contactId, to the item's existing
					// types.
					contactItem.types.addAll(KcCoreService.findTypeBycontactId(mContext, contactItem.contactId));
				}
				// An item with no number list gets its single phoneNumber and date as the only
				// entry, so the details adapter has a row to show.
				if(contactItem != null && contactItem.numbers.size() <= 0){
					contactItem.numbers.add( contactItem.phoneNumber);
					contactItem.dates.add(contactItem.date);
				}
			} else {
				mTitleTextView.setText(getResources().getString(R.string.call_detail_title));
				callLogItem = (CallLogGroup)intent.getSerializableExtra("CALLLOGDETAILSDATA");
				if(callLogItem != null){
					isStrangeCall = true;
					ArrayList<KcContactItem> contactList = KcCoreService.CONTACTLIST;
					for (KcContactItem item : contactList) {
						// The contact name is compared with the record name after spaces are
						// removed from the record only. A record "Li Lei" matches a contact
						// "LiLei", not a contact "Li Lei".
						if(item != null && item.name.equals(callLogItem.getFirstRecord().name.replace(" ", ""))){
							// The index tracks the matched number's position so the region and
							// date at the same position are copied. The size checks cover lists
							// that are shorter than numbers.
							int index = 0;
							for(String number : item.numbers){
								if(callLogItem.getFirstRecord().number.equals(number)){
									callLogContact = new KcContactItem();
									isStrangeCall = false;
									if(item.numbers != null && item.numbers.size()>index){
										callLogContact.numbers.add(item.numbers.get(index));
									}
									if(item.regions != null && item.regions.size()>index){
										callLogContact.regions.add(item.regions.get(index));
									}
									if(item.dates != null && item.dates.size()>index){
										callLogContact.dates.add(item.dates.get(index));
									}
									callLogContact.contactId = item.contactId;
									callLogContact.name = item.name;
									callLogContact.company = item.company;
									callLogContact.position = item.position;
									// Returns from loadIntentData at the first match, which skips
									// the fallback below; callLogContact then holds exactly one
									// number.
									return;
								}
								index ++;
							}
						}
					}
					// No match: builds the item from the first record's name and number, the group
					// date and the group location, each as a single entry.
					if(callLogContact == null){
						callLogContact = new KcContactItem();
						callLogContact.name = callLogItem.getFirstRecord().name;
						callLogContact.phoneNumber = callLogItem.getFirstRecord().number;
						callLogContact.date = callLogItem.getDate();
						callLogContact.numbers.add(callLogContact.phoneNumber);
						callLogContact.dates.add(callLogContact.date);
						callLogContact.regions.add(callLogItem.getLocation());
					}else if(callLogContact.numbers.size() <= 0){
						callLogContact.numbers.add( callLogContact.phoneNumber);
						callLogContact.dates.add(callLogContact.date);
					}
				}
			}
	}

	public static DetailsHolder getHolder(
			KcContactColllogDetailsActivity kcContactColllogDetailsActivity) {
		return kcContactColllogDetailsActivity.holder;
	}

	private void showDetailsList(DetailsHolder holder) {
		DetailsHolder.getListView(holder).setVisibility(View.VISIBLE);
		DetailsHolder.getEmptyView(holder).setVisibility(View.GONE);
	}

	public static void showDetailsListFor(
			KcContactColllogDetailsActivity kcContactColllogDetailsActivity,
			DetailsHolder holder) {
		kcContactColllogDetailsActivity.showDetailsList(holder);
	}
	
	public static void showProgress(KcContactColllogDetailsActivity activity,
			String string) {
		activity.loadProgressDialog(string);
	}

	/**
	 * A null item is ignored. The height is fitted after setAdapter so that it is measured from
	 * the adapter's rows.
	 */
	private void bindContactDetails(KcContactItem contactItem) {
		if (contactItem != null) {
			contactNameView.setText(contactItem.name);
			ContactDetailsAdapter detailsAdapter = new ContactDetailsAdapter(this,mContext);
			ContactDetailsAdapter.setItem(detailsAdapter, contactItem);
			detailsListView.setAdapter(detailsAdapter);
			CallHelper.fitListViewHeight(detailsListView);
		    detailsListView.setDivider(getResources().getDrawable(R.drawable.line)); // 联系人详情 分割线
		}
	}
	
	/**
	 * Null records leave the name view unchanged. An empty list shows the empty view in place of
	 * the list.
	 */
	private void bindCallLogs(String name,ArrayList records) {
		if (records != null) {
			contactNameView.setText(name);
			if(records.size()>0){
				emptyView.setVisibility(View.GONE);
				callLogListView.setVisibility(View.VISIBLE);
			    CallLogAdapter callLogAdapter = new CallLogAdapter(this, mBaseHandler);
			    callLogListView.setDivider(null);
			    callLogAdapter.setRecords(records);
			    callLogListView.setAdapter(callLogAdapter);
			}else{
				callLogListView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void initViews(){
		detailsListView = (ListView) findViewById(R.id.contacts_details_lv);
		contactNameView = (TextView) findViewById(R.id.contact_name_tv);
		positionView = (TextView) findViewById(R.id.contact_position_tv);
		companyView = (TextView) findViewById(R.id.contact_company_tv);
		detailsFrame = (FrameLayout) findViewById(R.id.calllog_details_fl);
		emptyView = (TextView) findViewById(R.id.calllog_null_tv);
		callLogListView = (ListView) findViewById(R.id.calllog_details_lv);
		// Contact mode hides the call-log area. Company and position are made visible only when
		// they are not blank.
		if (isContactDetails && contactItem != null) { // 联系人模式
			detailsFrame.setVisibility(View.GONE); // 隐藏 通话记录 的 区域
			
			if(!ApiHelper.isBlank(contactItem.company)){
				companyView.setVisibility(View.VISIBLE);
				companyView.setText(contactItem.company);
			}
			
			if(!ApiHelper.isBlank(contactItem.position)){
				positionView.setVisibility(View.VISIBLE);
				positionView.setText(contactItem.position);
			}
			
			bindContactDetails(contactItem);
			showRightTxtBtn(getResources().getString(
					R.string.contact_detail_edit));
		} else if(callLogItem != null){ // 通话详情 模式
			
			bindContactDetails(callLogContact);
			String name = null;
			if(isStrangeCall){
				// A strange call shows the strange-caller label in place of a name and offers an
				// "add" button in place of "edit".
				name = getResources().getString(R.string.call_strange_info);
				showRightTxtBtn(getResources().getString(R.string.contact_strange_add));
			}else{
				name = callLogItem.getFirstRecord().name;
				showRightTxtBtn(getResources().getString(
						R.string.contact_detail_edit));
				
				if(!ApiHelper.isBlank(callLogContact.company)){
					companyView.setVisibility(View.VISIBLE);
					companyView.setText(callLogContact.company);
				}
				
				if(!ApiHelper.isBlank(callLogContact.position)){
					positionView.setVisibility(View.VISIBLE);
					positionView.setText(callLogContact.position);
				}

			}
			bindCallLogs(name,callLogItem.getRecords());
		}
	}
	
	public static boolean getContactMode(
			KcContactColllogDetailsActivity kcContactColllogDetailsActivity) {
		return kcContactColllogDetailsActivity.isContactDetails;
	}

	public static Context getContext(
			KcContactColllogDetailsActivity kcContactColllogDetailsActivity) {
		return kcContactColllogDetailsActivity.mContext;
	}

	public static KcContactItem getCallLogContact(
			KcContactColllogDetailsActivity kcContactColllogDetailsActivity) {
		return kcContactColllogDetailsActivity.callLogContact;
	}

	public static KcContactItem getContactItem(
			KcContactColllogDetailsActivity kcContactColllogDetailsActivity) {
		return kcContactColllogDetailsActivity.contactItem;
	}

	public static BaseHandler getBaseHandler(
			KcContactColllogDetailsActivity kcContactColllogDetailsActivity) {
		return kcContactColllogDetailsActivity.mBaseHandler;
	}

	/**
	 * 编辑联系人，陌生号码则弹出添加联系人对话框
	 */
	@Override
	protected void HandleRightNavBtn() {
		
		if(isContactDetails){
			ApiHelper.editContact(mContext, contactItem.contactId);
		}else if(isStrangeCall){
			showAddContactDialog();
		}else{
			ApiHelper.editContact(mContext, callLogContact.contactId);
		}
	}
	
	/**
	 * Both buttons get the number from callLogContact.phoneNumber, which the no-match branch of
	 * loadIntentData sets.
	 */
	public void showAddContactDialog(){
		AlertNoticeDialog alertDialog = new AlertNoticeDialog(mContext);
		alertDialog.setTitle2(callLogContact.phoneNumber);
		alertDialog.setButton1Text("新建联系人");
		alertDialog.setButton2Text("添加到已有联系人");
		alertDialog.hideButton3();
		alertDialog.hideButton4();
	    alertDialog.setButton1Listener(new AddContactListener(mContext, callLogContact.phoneNumber, alertDialog));
	    alertDialog.setButton2Listener(new AddToContactListener(mContext, callLogContact.phoneNumber, alertDialog));
	    alertDialog.show();
	}
	
	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
		// Both results close the progress dialog; only a successful delete also closes this
		// screen.
		case 300: // 删除联系人失败
			dismissProgressDialog();
			mToast.show("删除联系人失败", Toast.LENGTH_SHORT);
			break;
		case 400: // 删除联系人成功
			dismissProgressDialog();
			mToast.show("删除联系人成功", Toast.LENGTH_SHORT);
			finish();
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_contact_callog_details);
		initTitleNavBar();
		
		if (mTitleTextView != null) {
			smsObserver = new SmsObserver(mBaseHandler, mContext);
		}
		// 注册监听短信数据库的变化
		getContentResolver().registerContentObserver(
				Uri.parse("content://sms"), true,
				smsObserver);
		Intent intent = getIntent();
		showLeftNavaBtn(R.drawable.title_back_jt);
		// Intent data must load before initViews, which reads isContactDetails, contactItem,
		// callLogItem and callLogContact.
		loadIntentData(intent);
		initViews();
		KcApplication.getInstance().addActivity(this);
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // Delete asks for confirmation first, and DeleteContactClickListener handles the yes
        // answer.
        case Menu.FIRST:
        	showYesNoDialog(getResources().getString(R.string.contact_delete) , getResources().getString(R.string.contact_delete_contacts_prompt), 
        			getResources().getString(R.string.ok), getResources().getString(R.string.cancel), new DeleteContactClickListener(this), null);
        	break;
        case Menu.FIRST + 1:
        	// Uses contactItem, so it relies on the menu being built only in contact mode.
        	ApiHelper.editContact(mContext, contactItem.contactId);
        	break;
        }
        return super.onOptionsItemSelected(item);
    }
	
	@Override
    public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is cleared and rebuilt on each preparation so the two items are not added
		// twice; call-log mode keeps the default menu.
		if(isContactDetails){
			menu.clear();
	        menu.add(Menu.NONE,Menu.FIRST,Menu.NONE, getResources().getString(R.string.contact_delete_contacts)).setIcon(R.drawable.menu_delete);
	        menu.add(Menu.NONE,Menu.FIRST + 1,Menu.NONE, getResources().getString(R.string.contact_edit_contacts)).setIcon(R.drawable.menu_updatecontact);
		}
	    return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate, so the SMS observer does not outlive the activity.
		getContentResolver().unregisterContentObserver(smsObserver);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}
}
