/*
 * Works on the shared KcCoreService.CONTACTLIST: the adapter gets a copy that shares the item
 * objects, so showSelectedCount can rebuild selectedItems from the items' checkState after every
 * change. Deletion runs ApiHelper.deleteContacts on a new thread with this screen's handler.
 * Messages 300 and 400 close the progress dialog; on success the contact list is reloaded and the
 * screen closes.
 */
package com.quadalor.activity.contacts;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AlphabetIndexer;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.cz.yuebo99.R;
import com.gl.app.ApiHelper;
import com.gl.app.ContactListAdapter;
import com.gl.app.SectionIndexerAdapter;
import com.quadalor.activity.base.KcBaseActivity;
import com.quadalor.item.KcContactItem;
import com.quadalor.service.KcCoreService;

import java.util.ArrayList;

/**
 * 批量删除联系人: the contact list with check boxes (the adapter reports each change as message 12
 * or 22); 全选 selects or clears all, 删除 deletes the selected contacts after asking.
 */
public class KcContactsSelectActivity extends KcBaseActivity implements View.OnClickListener,
		DialogInterface.OnClickListener, Runnable {
	private ContactListAdapter adapter;
	private Button deleteButton;
	private ArrayList<KcContactItem> selectedItems = new ArrayList<KcContactItem>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_contacts_select);
		initTitleNavBar();
		mTitleTextView.setText(R.string.contacts_menu_del);
		showLeftNavaBtn(R.drawable.title_back_jt);
		adapter = new ContactListAdapter(this, false, mBaseHandler);
		// Sections are "#" followed by A to Z, so a contact under C falls in section 3.
		adapter.setSectionIndexer(new AlphabetIndexer(new SectionIndexerAdapter(adapter), 1, "#ABCDEFGHIJKLMNOPQRSTUVWXYZ"));
		// A shallow copy: the displayed list can change without touching CONTACTLIST, but its
		// items are the same objects.
		adapter.setDisplayList(new ArrayList(KcCoreService.CONTACTLIST));
		// Starts with every contact set to -1. showSelectedCount counts only checkState 0 as
		// selected.
		adapter.setAllChecked((byte) -1);
		((ListView) findViewById(R.id.select_contacts_lv)).setAdapter(adapter);
		findViewById(R.id.select_all_btn).setOnClickListener(this);
		deleteButton = (Button) findViewById(R.id.select_delete_btn);
		deleteButton.setOnClickListener(this);
		showSelectedCount();
	}

	private void showSelectedCount() {
		// Recounted from scratch each time, so selectedItems always matches the current check
		// states; the count is passed into the button's label.
		selectedItems.clear();
		for (Object item : KcCoreService.CONTACTLIST) {
			if (((KcContactItem) item).checkState == 0) {
				selectedItems.add((KcContactItem) item);
			}
		}
		deleteButton.setText(getString(R.string.contacts_select_delete, selectedItems.size()));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.select_all_btn) {
			// Selects all while any contact is unchecked, and clears all only when every contact
			// is checked; 5 of 8 selected selects all 8, and 8 of 8 clears them.
			adapter.setAllChecked(selectedItems.size() < KcCoreService.CONTACTLIST.size() ? (byte) 0 : (byte) -1);
			showSelectedCount();
		} else if (selectedItems.size() > 0) {
			showYesNoDialog(getString(R.string.contact_delete), getString(R.string.contact_delete_contacts_prompt),
					getString(R.string.ok), getString(R.string.cancel), this, null);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// This screen is the dialog's yes listener, so which is not checked. The delete itself
		// runs on a worker thread, not the main thread.
		loadProgressDialog(getString(R.string.contact_deleting));
		new Thread(this).start();
	}

	@Override
	public void run() {
		// Reads selectedItems on the worker thread and reports back through mBaseHandler as
		// message 300 or 400.
		ApiHelper.deleteContacts(mContext, mBaseHandler, selectedItems);
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
		case 12: // 选中
		case 22: // 取消选中
			// A check and an uncheck both just trigger a full recount.
			showSelectedCount();
			break;
		case 300: // 删除联系人失败
			dismissProgressDialog();
			mToast.show(getString(R.string.contact_delete_fail), Toast.LENGTH_SHORT);
			break;
		case 400: // 删除联系人成功
			dismissProgressDialog();
			mToast.show(getString(R.string.contact_delete_ok), Toast.LENGTH_SHORT);
			// The shared list is reloaded after a successful delete and before this screen closes.
			KcCoreService.loadContactData(mContext, 0);
			finish();
			break;
		}
	}
}
