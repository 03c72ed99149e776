/*
 * Backs the contacts authority with an in-memory SQLite database, so the app's contact loading,
 * lookups and deletes run against rows a test adds with add() and addData(). table() maps every
 * URI to one of three sources: the raw table, a contacts view reusing the raw id, or a data view
 * joined with its raw contact; query() adds the number filter for phone_lookup. insert() and
 * delete() notify the contacts URI so the app reloads. install() must run before the screen under
 * test opens, because it empties KcCoreService's static lists left by earlier tests;
 * openContactsTab() then waits until the tab shows the new contacts.
 */
package com.quadalor;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cz.yuebo99.R;
import com.gl.app.CallLogRecord;
import com.quadalor.activity.frame.KcContactFrame;
import com.quadalor.activity.frame.MainActivity;
import com.quadalor.item.KcContactItem;
import com.quadalor.service.KcCoreService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A small address book for authority com.android.contacts (Robolectric has none): raw_contacts
 * (contact_id = _id) and data rows, served as raw_contacts, contacts, data, data/phones and
 * phone_lookup/NUMBER; writes notify Contacts.CONTENT_URI. install() registers it and empties the
 * app's loaded contacts and call logs. Also opens the contacts tab and reads its rows.
 */
public class FakeContactsProvider extends ContentProvider {
	private static final String PHONE = ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
	private static final String NAME = ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE;
	/**
	 * Joins data rows with their raw contact, so selections on contact_id, display_name or
	 * sort_key work on data URIs; photo_id is always 0.
	 */
	private static final String DATA = "(SELECT d.*, r.contact_id, r.display_name, r.sort_key, 0 AS photo_id"
			+ " FROM data d JOIN raw_contacts r ON r._id = d.raw_contact_id)";
	private SQLiteDatabase db;

	public static FakeContactsProvider install() {
		// These static fields outlive a test, so they are reset here; setting isloadContact to
		// false lets openContactsTab wait for a fresh load.
		KcCoreService.CONTACTLIST = new ArrayList();
		KcCoreService.COMMON_CONTACTLIST.clear();
		KcCoreService.isloadContact = false;
		KcCoreService.callLogs.clear();
		KcCoreService.callLogViewList.clear();
		return Robolectric.setupContentProvider(FakeContactsProvider.class, ContactsContract.AUTHORITY);
	}

	/** The main screen on the contacts tab, once its list and letter bar are set up. */
	public static MainActivity openContactsTab() throws InterruptedException {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.text_contact).performClick();
		ListView list = (ListView) main.findViewById(R.id.contactlistview);
		// Waits until loading has ended, the letter bar exists, the list holds one leading row
		// plus every contact and common contact, and each contact has a location for every number;
		// with 3 contacts and no common ones, the count must reach 4.
		AppTestBase.idleUntil(() -> !KcCoreService.isloadContact && KcContactFrame.getHintView(frame(main)) != null
				&& list.getCount() == 1 + KcCoreService.CONTACTLIST.size() + KcCoreService.COMMON_CONTACTLIST.size()
				&& KcCoreService.CONTACTLIST.stream().allMatch(c -> ((KcContactItem) c).locationList.size() >= ((KcContactItem) c).numberList.size()));
		AppTestBase.idle(100);
		return main;
	}

	public static KcContactFrame frame(MainActivity main) {
		// FragmentPagerAdapter tags its fragments as android:switcher:<pager id>:<position>, and
		// position 1 holds the KcContactFrame.
		return (KcContactFrame) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vPager + ":1");
	}

	/** A call with a number the app's call history keeps (a named one makes a common contact). */
	public static void call(String number, String name, long time) {
		CallLogRecord r = new CallLogRecord();
		r.number = number;
		r.name = name;
		r.timestamp = time;
		r.type = "2";
		KcCoreService.addCallLog(RuntimeEnvironment.getApplication(), r);
	}

	/** The rows a list shows below its header: "L Li Lei" on the first row of a letter, else the name. */
	public static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		// Starts at child 1 to skip the leading row; only rows laid out as children are read, so
		// rows scrolled off screen are missing.
		for (int i = 1; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			String name = ((TextView) row.findViewById(R.id.contact_item_name)).getText().toString();
			View header = row.findViewById(R.id.contact_item_header);
			rows.add(header.getVisibility() == View.VISIBLE
					? ((TextView) row.findViewById(R.id.contact_item_section)).getText() + " " + name : name);
		}
		return rows;
	}

	@Override
	public boolean onCreate() {
		// create(null) opens an in-memory database that lives only as long as this provider
		// instance.
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, contact_id INTEGER, display_name TEXT,"
				+ " sort_key TEXT, account_name TEXT, account_type TEXT)");
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, mimetype TEXT, data1 TEXT,"
				+ " data2 TEXT, data3 TEXT, data4 TEXT)");
		return true;
	}

	/** A contact with its sort key (pinyin words on a Chinese system) and numbers; returns its id. */
	public long add(String name, String sortKey, String... numbers) {
		ContentValues v = new ContentValues();
		v.put("display_name", name);
		v.put("sort_key", sortKey);
		// insert returns the URI with the new row id appended, which parseId reads back; that raw
		// id is also the contact id.
		long id = ContentUris.parseId(insert(ContactsContract.RawContacts.CONTENT_URI, v));
		for (String number : numbers) {
			addData(id, PHONE, number, "2");
		}
		return id;
	}

	public void addData(long id, String mimetype, String data1, String data4) {
		ContentValues v = new ContentValues();
		v.put("raw_contact_id", id);
		v.put("mimetype", mimetype);
		v.put("data1", data1);
		// Phone rows keep the extra value in data2 (2 for numbers from add()), other kinds in
		// data4; an organization row gets its company in data1 and its title in data4.
		v.put(PHONE.equals(mimetype) ? "data2" : "data4", data4);
		insert(ContactsContract.Data.CONTENT_URI, v);
	}

	/** Display names, oldest first. */
	public List<String> names() {
		return column("SELECT display_name FROM raw_contacts ORDER BY _id");
	}

	public List<String> numbers(String name) {
		// Matches on display name, so two contacts with the same name return their numbers
		// together.
		return column("SELECT data1 FROM " + DATA + " WHERE mimetype = ? AND display_name = ? ORDER BY _id", PHONE, name);
	}

	private List<String> column(String sql, String... args) {
		List<String> list = new ArrayList<String>();
		Cursor c = db.rawQuery(sql, args);
		while (c.moveToNext()) {
			list.add(c.getString(0));
		}
		c.close();
		return list;
	}

	/**
	 * raw_contacts URIs use the table itself and contacts URIs expose contact_id as _id. Every
	 * other URI (data, data/phones, phone_lookup/NUMBER) reads the joined view, limited to phone
	 * rows when the path has more than one segment.
	 */
	private static String table(Uri uri) {
		List<String> path = uri.getPathSegments();
		switch (path.get(0)) {
		case "raw_contacts":
			return "raw_contacts";
		case "contacts":
			return "(SELECT contact_id AS _id, display_name, sort_key FROM raw_contacts)";
		default:
			return path.size() > 1 ? "(SELECT * FROM " + DATA + " WHERE mimetype = '" + PHONE + "')" : DATA;
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		// The caller's selection is replaced, so a lookup matches data1 exactly against the last
		// segment; a number stored as 010-12345678 is not found by 01012345678.
		if (uri.getPathSegments().get(0).equals("phone_lookup")) {
			selection = "data1 = ?";
			args = new String[] { uri.getLastPathSegment() };
		}
		return db.query(table(uri), projection, selection, args, null, null,
				sortOrder == null ? null : sortOrder.replace("COLLATE LOCALIZED", ""));
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Only the raw_contacts path writes raw rows; every other URI, contacts included, inserts
		// into the data table.
		boolean raw = table(uri).equals("raw_contacts");
		long id = db.insert(raw ? "raw_contacts" : "data", null, values);
		if (raw) {
			// Each raw contact is its own contact: contact_id copies the new _id, so ids from
			// contacts URIs and from data rows agree.
			db.execSQL("UPDATE raw_contacts SET contact_id = _id WHERE _id = ?", new Object[] { id });
		} else if (NAME.equals(values.getAsString("mimetype"))) {
			// A structured-name row renames its raw contact, using data1 or else data2, and stores
			// the same text as its sort key.
			String name = values.containsKey("data1") ? values.getAsString("data1") : values.getAsString("data2");
			db.execSQL("UPDATE raw_contacts SET display_name = ?, sort_key = ? WHERE _id = ?",
					new Object[] { name, name, values.getAsLong("raw_contact_id") });
		}
		changed();
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		// Only raw_contacts URIs delete raw rows; any other URI applies the caller's selection to
		// the data table.
		int count = db.delete(table(uri).equals("raw_contacts") ? "raw_contacts" : "data", selection, args);
		changed();
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		// Updates change nothing and report zero rows.
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	private void changed() {
		// Whatever table changed, observers of the contacts URI are notified.
		getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
	}
}
