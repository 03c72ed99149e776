/*
 * Backs up the address book to the server and restores it from there. Message 3 opens a progress
 * dialog the user can cancel and starts run() on a new thread. run() groups phone rows by
 * contact_id into a JSON array and posts it to contacts/backup. Message 4 asks for confirmation
 * and leaves the download to ContactLoadListener. Both replies arrive in handleKcBroadcast, which
 * saves counts and dates in KcUserConfig, writes the restored contacts and refreshes the summary.
 * isBackingUp, cancelled, progressDialog and loadingDialog are shared with the listeners through
 * the static accessors.
 */
package com.quadalor.activity.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.widget.TextView;
import android.widget.Toast;

import com.cz.yuebo99.R;
import com.gl.app.BackUpClickListener;
import com.gl.app.BackUpDialogListener;
import com.gl.app.ContactLoadListener;
import com.gl.app.HorizontalProgressDialog;
import com.quadalor.activity.base.KcBaseActivity;
import com.quadalor.activity.base.KcBaseLibActivity;
import com.quadalor.base.KcHttpTools;
import com.quadalor.base.KcJsonTool;
import com.quadalor.base.KcUserConfig;
import com.quadalor.json.me.JSONArray;
import com.quadalor.json.me.JSONObject;
import com.quadalor.service.KcCoreService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * 通讯录备份: message 3 reads the address book (a progress dialog that can cancel) and posts it to
 * the server (contacts/backup); message 4 asks, then ContactLoadListener fetches the backup
 * (contacts/down) and the contacts missing here are written to the address book. Each contact goes
 * as {"name": ..., "phone": [...]}; the replies come back as broadcasts.
 */
public class KcContactBackUpActivity extends KcBaseActivity implements Runnable {
	/**
	 * True from message 3 until the backup reply arrives; run() stops reading rows and skips the
	 * upload once it turns false.
	 */
	public boolean isBackingUp = false;
	/**
	 * Set through setCancelled. While it is true, handleKcBroadcast ignores a backup reply;
	 * message 3 clears it for each new backup.
	 */
	private boolean cancelled = false;
	/**
	 * Built by createLoadingDialog; handleKcBroadcast dismisses it on a renew reply, so it must
	 * exist before that reply arrives.
	 */
	private Dialog loadingDialog;
	private HorizontalProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_contact_backup);
		initTitleNavBar();
		mTitleTextView.setText(R.string.contact_backup_title);
		showLeftNavaBtn(R.drawable.title_back_jt);
		BackUpClickListener listener = new BackUpClickListener(this);
		findViewById(R.id.manual_backup_id).setOnClickListener(listener);
		findViewById(R.id.renew_backup_id).setOnClickListener(listener);
		showBackupInfo();
	}

	/**
	 * Recounts the local contacts each time and saves that count, then shows it together with the
	 * server count and the two dates saved by earlier replies.
	 */
	private void showBackupInfo() {
		KcUserConfig.setData(mContext, "ContactLocalNum", KcHttpTools.getContactsCount(mContext));
		((TextView) findViewById(R.id.backup_info_tv)).setText(getString(R.string.contact_backup_info,
				KcUserConfig.getDataInt(mContext, "ContactLocalNum"), KcUserConfig.getDataInt(mContext, "ContactServerNum"),
				KcUserConfig.getDataString(mContext, "ContactBakTime"), KcUserConfig.getDataString(mContext, "ContactRenewBakTime")));
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
		case 3: // 备份
			isBackingUp = true;
			cancelled = false;
			progressDialog = new HorizontalProgressDialog(this);
			progressDialog.setProgressStyle(HorizontalProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setTitle(R.string.bak_backup_contact);
			// The back key does not close it; only the negative button, handled by
			// BackUpDialogListener, cancels the backup.
			progressDialog.setCancelable(false);
			progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new BackUpDialogListener(this));
			progressDialog.show();
			// The address book is read off the main thread, with this activity as the Runnable.
			new Thread(this).start();
			break;
		case 4: // 恢复
			showYesNoDialog(getString(R.string.contact_renew_btn), getString(R.string.contact_renew_prompt),
					getString(R.string.ok), getString(R.string.cancel), new ContactLoadListener(this), null);
			break;
		}
	}

	/** Reads the address book and posts it, unless the backup is cancelled. */
	@Override
	public void run() {
		// Copied into a local because the field can be set to null by handleKcBroadcast or
		// setProgressDialog while this thread runs.
		HorizontalProgressDialog dialog = progressDialog;
		JSONArray contacts = new JSONArray();
		// The cursor has one row per phone number, and byId merges the rows of one contact. For
		// example, two rows with contact_id 7 and numbers a and b give one entry, {"name": ...,
		// "phone": [a, b]}.
		HashMap<String, JSONObject> byId = new HashMap<String, JSONObject>();
		Cursor cursor = null;
		try {
			cursor = KcCoreService.getallContacts(mContext);
			dialog.setMax(cursor.getCount());
			while (isBackingUp && cursor.moveToNext()) {
				String id = cursor.getString(cursor.getColumnIndex("contact_id"));
				JSONObject contact = byId.get(id);
				if (contact == null) {
					contact = new JSONObject();
					contact.put("name", cursor.getString(cursor.getColumnIndex("display_name")));
					contact.put("phone", new JSONArray());
					byId.put(id, contact);
					// contacts keeps the order in which contacts are first met, because an entry
					// is appended only the first time its id appears.
					contacts.put(contact);
				}
				contact.getJSONArray("phone").put(cursor.getString(cursor.getColumnIndex("data1")));
				// Progress is the 1-based row position, so on the last row it reaches the count
				// passed to setMax.
				dialog.setProgress(cursor.getPosition() + 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Checked again after reading, so a cancel during the read sends nothing.
		if (isBackingUp) {
			Hashtable<String, String> params = new Hashtable<String, String>();
			params.put("contacts", contacts.toString());
			// The receiver is replaced and registered just before the request, on this worker
			// thread, so the reply on KC_ACTION_BACKUP_CONTACTS is caught.
			setReceiver(this, new KcBaseLibActivity.KcBroadcastReceiver(this));
			registerReceiver(kcBroadcastReceiver, new IntentFilter(KcCoreService.KC_ACTION_BACKUP_CONTACTS));
			KcCoreService.requstServiceMethod(mContext, "contacts/backup", params, KcCoreService.KC_ACTION_BACKUP_CONTACTS, "uid");
		}
	}

	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		// Today's date with a trailing space, saved as the backup or restore time.
		String today = new SimpleDateFormat("yyyy年MM月dd日 ").format(new Date());
		try {
			JSONObject reply = new JSONObject(intent.getStringExtra("msg"));
			// ok holds only when result equals "0"; in every other case text stays the server's
			// reason.
			boolean ok = "0".equals(KcJsonTool.GetStringFromJSON(reply, "result"));
			String text = KcJsonTool.GetStringFromJSON(reply, "reason");
			// On a renew reply the loading dialog closes whether or not the restore succeeded.
			if (KcCoreService.KC_ACTION_RENEW_CONTACTS.equals(intent.getAction())) {
				loadingDialog.dismiss();
				if (ok) {
					int count = restoreContacts(reply.getJSONArray("contacts"));
					KcUserConfig.setData(mContext, "ContactRenewBakTime", today);
					text = getString(R.string.contact_renew_ok, count);
				}
			} else if (KcCoreService.KC_ACTION_BACKUP_CONTACTS.equals(intent.getAction()) && !cancelled) {
				isBackingUp = false;
				progressDialog.dismiss();
				progressDialog = null;
				if (ok) {
					KcUserConfig.setData(mContext, "ContactServerNum", reply.getInt("contactnum"));
					KcUserConfig.setData(mContext, "ContactBakTime", today);
					text = getString(R.string.contact_backup_ok);
				}
			} else {
				// Returns before showBackupInfo, so an ignored reply changes nothing on screen.
				return;
			}
			// The toast shows for success and failure alike; a JSON error skips it, but the
			// summary is still refreshed below.
			mToast.show(text, Toast.LENGTH_SHORT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		showBackupInfo();
	}

	/** Writes the backed-up contacts whose first number is not already theirs here; returns how many. */
	private int restoreContacts(JSONArray contacts) throws Exception {
		int count = 0;
		for (int i = 0; i < contacts.length(); i++) {
			JSONObject contact = contacts.getJSONObject(i);
			String name = contact.getString("name");
			JSONArray phones = contact.getJSONArray("phone");
			// A contact is skipped when the name found here for its first number equals its own
			// name; a contact with no numbers is always written, with only its name.
			if (phones.length() > 0 && name.equals(KcCoreService.findNameByPhoneNum(mContext, phones.getString(0)))) {
				continue;
			}
			// Each contact is one batch: a raw contact with a null account, then a name row and
			// phone rows that point back to it through index 0, the raw-contact insert.
			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
			ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
					.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
					.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null).build());
			ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
					.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name).build());
			for (int j = 0; j < phones.length(); j++) {
				ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
						.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
						.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phones.getString(j))
						.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
						.build());
			}
			// applyBatch throws on failure and ends the restore. Contacts already written stay,
			// and handleKcBroadcast saves no renew date and shows no toast.
			getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
			count++;
		}
		return count;
	}

	/** The static accessors below let the listeners in com.gl.app reach this screen's state. */
	public static Context getContext(KcContactBackUpActivity activity) {
		return activity.mContext;
	}

	public static boolean checkLogin(KcContactBackUpActivity activity, int promptResId) {
		return activity.isLogin(promptResId);
	}

	public static Handler getHandler(KcContactBackUpActivity activity) {
		return activity.mBaseHandler;
	}

	/**
	 * Only builds the dialog; showLoadingDialog shows it, and it must be built before the renew
	 * reply reaches handleKcBroadcast.
	 */
	public static void createLoadingDialog(KcContactBackUpActivity activity, String message) {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(message);
		activity.loadingDialog = dialog;
	}

	public static Dialog getLoadingDialog(KcContactBackUpActivity activity) {
		return activity.loadingDialog;
	}

	public static void showLoadingDialog(KcContactBackUpActivity activity) {
		activity.loadingDialog.show();
	}

	/** The receiver for the next reply; a receiver still waiting is unregistered first. */
	public static void setReceiver(KcContactBackUpActivity activity, KcBaseLibActivity.KcBroadcastReceiver receiver) {
		activity.unregisterKcBroadcast();
		activity.kcBroadcastReceiver = receiver;
	}

	public static KcBaseLibActivity.KcBroadcastReceiver getReceiver(KcContactBackUpActivity activity) {
		return activity.kcBroadcastReceiver;
	}

	public static HorizontalProgressDialog getProgressDialog(KcContactBackUpActivity activity) {
		return activity.progressDialog;
	}

	public static void setProgressDialog(KcContactBackUpActivity activity, HorizontalProgressDialog dialog) {
		activity.progressDialog = dialog;
	}

	/**
	 * Read by handleKcBroadcast to ignore a backup reply that arrives after a cancel.
	 */
	public static void setCancelled(KcContactBackUpActivity activity, boolean cancelled) {
		activity.cancelled = cancelled;
	}
}
