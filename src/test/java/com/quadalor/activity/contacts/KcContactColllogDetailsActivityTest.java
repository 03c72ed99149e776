/*
 * Builds one address book and call history, opens the contacts tab, and taps rows to start the
 * details screen, which is then set up from the started intent. The same screen shows a contact
 * (title, company, position, and numbers with location), a call with a known contact (its log and
 * an edit button), or a call with a stranger (an add button). The action test dials, texts and
 * edits from it. It also adds the stranger from the call-log menu and deletes the contact through
 * the menu, then checks that the address book is empty.
 */
package com.quadalor.activity.contacts;

import static com.quadalor.FakeContactsProvider.call;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cz.yuebo99.R;
import com.quadalor.AppTestBase;
import com.quadalor.FakeContactsProvider;
import com.quadalor.activity.callBack.KcCallScreenActivity;
import com.quadalor.activity.frame.MainActivity;
import com.quadalor.base.KcUserConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Contact and call-log details (tag t5), opened from the contacts tab and the call-log list. */
public class KcContactColllogDetailsActivityTest extends AppTestBase {
	private final FakeContactsProvider book = FakeContactsProvider.install();
	private MainActivity main;
	private long id;

	/** 张三 of 悦拨 in the address book; a call from a stranger, then one with 张三; the main screen. */
	private void start() throws Exception {
		id = book.add("张三", "ZHANG 张 SAN 三", "13800138000", "010-12345678");
		book.addData(id, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE, "悦拨", "经理");
		// The stranger's name is its own number; the later call with 张三 becomes call-log row 0 and
		// the stranger row 1.
		call("13700137000", "13700137000", 1000);
		call("13800138000", "张三", 2000);
		main = FakeContactsProvider.openContactsTab();
	}

	/** Taps a row (0, 1: the call log; 2: the tab's 张三, below the search box and the common 张三). */
	private KcContactColllogDetailsActivity details(int row) {
		// Call-log rows open details from their info button, and contact rows from a tap on the
		// row itself.
		if (row < 2) {
			((ListView) main.findViewById(R.id.calllog_list)).getChildAt(row).findViewById(R.id.prog_more_info).performClick();
		} else {
			((ListView) main.findViewById(R.id.contactlistview)).getChildAt(row).performClick();
		}
		return Robolectric.buildActivity(KcContactColllogDetailsActivity.class, nextStarted(main)).setup().get();
	}

	private static View number(KcContactColllogDetailsActivity a, int i) {
		ListView lv = (ListView) a.findViewById(R.id.contacts_details_lv);
		// Builds the row straight from the adapter, so rows not yet laid out can still be read;
		// index 1 is the contact's second number.
		return lv.getAdapter().getView(i, null, lv);
	}

	private static String texts(View v, int... ids) {
		StringBuilder s = new StringBuilder();
		for (int id : ids) {
			s.append(((TextView) v.findViewById(id)).getText()).append('|');
		}
		return s.toString();
	}

	@Test
	public void contactAndCallDetails() throws Exception {
		start();
		KcContactColllogDetailsActivity a = details(2);
		assertEquals("联系人详情|张三|悦拨|经理|", texts(a.getWindow().getDecorView(), R.id.title_bar_text,
				R.id.contact_name_tv, R.id.contact_company_tv, R.id.contact_position_tv));
		// The second number was stored with a dash and is shown as bare digits, followed by its
		// info text and location.
		assertEquals("01012345678|Mobile 北京|", texts(number(a, 1), R.id.details_number, R.id.details_info));
		a = details(0);
		assertEquals("通话详情|张三|编辑|悦拨|", texts(a.getWindow().getDecorView(), R.id.title_bar_text,
				R.id.contact_name_tv, R.id.title_bar_right, R.id.contact_company_tv));
		// Only one call is listed in the log for 张三, so the stranger's call is not counted.
		assertEquals(1, ((ListView) a.findViewById(R.id.calllog_details_lv)).getCount());
		a = details(1);
		assertEquals("陌生号码|添加|", texts(a.getWindow().getDecorView(), R.id.contact_name_tv, R.id.title_bar_right));
	}

	@Test
	public void closedDetailsStopWatchingTheSmsStore() throws Exception {
		start();
		((ListView) main.findViewById(R.id.calllog_list)).getChildAt(0).findViewById(R.id.prog_more_info).performClick();
		Robolectric.buildActivity(KcContactColllogDetailsActivity.class, nextStarted(main)).setup().destroy();
		// After destroy, no observer may remain on the SMS content URI.
		assertEquals(0, Shadows.shadowOf(app.getContentResolver()).getContentObservers(Uri.parse("content://sms")).size());
	}

	@Test
	public void contactActions() throws Exception {
		login("13900000001", "123456");
		KcUserConfig.setData(app, "JKey_FIRST_CALLBACK", 3);
		start();
		KcContactColllogDetailsActivity a = details(2);
		number(a, 1).performClick();
		Intent dial = nextStarted(a);
		assertEquals(KcCallScreenActivity.class.getName(), dial.getComponent().getClassName());
		// The dial carries the number as digits, together with the location shown for it.
		assertEquals("01012345678 北京", dial.getStringExtra("called_num") + " " + dial.getStringExtra("local_name"));
		number(a, 1).findViewById(R.id.details_sms).performClick();
		assertEquals("smsto:01012345678", nextStarted(a).getDataString());
		a.findViewById(R.id.title_bar_right).performClick();
		Intent edit = nextStarted(a);
		// Edit opens the contacts URI with the id returned by add(), which is also the contact id.
		assertEquals(Intent.ACTION_EDIT + " content://com.android.contacts/contacts/" + id, edit.getAction() + " " + edit.getDataString());

		((ListView) main.findViewById(R.id.calllog_list)).getChildAt(1).findViewById(R.id.prog_list_text).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_btn_3).performClick();
		assertEquals("13700137000", nextStarted(main).getStringExtra(ContactsContract.Intents.Insert.PHONE));

		Shadows.shadowOf(a).clickMenuItem(Menu.FIRST);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		// The delete finishes the screen when it ends, so the test idles until then before reading
		// the toast.
		idleUntil(a::isFinishing);
		assertEquals("删除联系人成功", toast());
		// The raw row is gone, so names() returns an empty list.
		assertEquals(Arrays.asList(), book.names());
	}
}
