/*
 * Tests the dial-pad tab: key tones and contact suggestions, calls from the pad and from call-log
 * rows, how recent calls are grouped and ordered, the long-press and options menus, numbers passed
 * in from outside, and the ad banner. callRecord from MainScreenBase writes records into the app's
 * own call-history provider, and SystemCalls plays the platform call log for the one test that
 * registers it. A test calls start() and then loadCallLogs to run the load the screen requested.
 * The static helpers then read rows, dialogs and visibility from the views that result.
 */
package com.quadalor.activity.frame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.ToneGenerator;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cz.yuebo99.R;
import com.gl.app.ApiHelper;
import com.gl.app.CallLogGroup;
import com.gl.app.CallLogManager;
import com.gl.app.CallLogRecord;
import com.quadalor.activity.base.SlideImageFrament;
import com.quadalor.activity.callBack.KcCallScreenActivity;
import com.quadalor.activity.contacts.KcContactColllogDetailsActivity;
import com.quadalor.base.KcUserConfig;
import com.quadalor.service.KcCoreService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToneGenerator;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/** The dial pad tab (tag t4): input, calls, the recent-calls list and its menus, the banner. */
public class KcDialFrameTest extends MainScreenBase {

	/**
	 * Taken once per test instance; every record is dated relative to it, so the order of the
	 * records does not depend on the wall clock.
	 */
	final long now = System.currentTimeMillis();

	/** The system call log (Robolectric has none): name, date, type, number of each call. */
	public static class SystemCalls extends ContentProvider {
		/**
		 * Static, so the list is shared by all tests in the class; the test that registers the
		 * provider clears it first.
		 */
		static final List<Object[]> calls = new ArrayList<Object[]>();

		/**
		 * Returns only the calls dated after the first selection argument, read as millis, in the
		 * order they were added; projection, selection text and sort order are ignored. For
		 * example, with args[0] at now - 10000 the row dated now - 5000 is returned.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { "name", "date", "type", "number" });
			for (Object[] call : calls) {
				// args must hold at least one value; a query without selection arguments throws
				// here.
				if ((Long) call[1] > Long.parseLong(args[0])) {
					c.addRow(call);
				}
			}
			return c;
		}

		/**
		 * Only reading is supported; the write methods change nothing and return null or 0.
		 */
		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	static int visibility(MainActivity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	/**
	 * Built by the adapter rather than taken from the laid-out list, so the row reflects the data
	 * even before layout.
	 */
	static View callRow(MainActivity a, int position) {
		return row(a, R.id.calllog_list, position);
	}

	static String title(MainActivity a, int position) {
		return ((TextView) callRow(a, position).findViewById(R.id.prog_list_title)).getText().toString();
	}

	static Dialog latest() {
		return ShadowDialog.getLatestDialog();
	}

	static String button(int id) {
		return ((TextView) latest().findViewById(id)).getText().toString();
	}

	/**
	 * Counts the app's stored call records for one number and closes the cursor. Tests use it to
	 * check that deletions and the import of system calls reach storage.
	 */
	int callRows(String number) {
		Cursor c = app.getContentResolver().query(CALLS, null, "callnumber=?", new String[] { number }, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void padTypesWithTonesAndSuggestsContacts() throws Exception {
		book.add("张三", "ZHANG 张 SAN 三", "13912345678");
		KcUserConfig.setData(app, KcUserConfig.JKEY_SETTING_KEYPAD_TONE, true);
		MainActivity a = start();
		// Suggestions are matched against the core service's contact cache, so the test waits
		// until that cache holds the one contact.
		idleUntil(() -> KcCoreService.CONTACTLIST.size() == 1);
		type(a, "94");
		// Each key press plays one tone, and the call log is hidden once digits are typed.
		idleUntil(() -> ShadowToneGenerator.getPlayedTones().size() == 2 && visibility(a, R.id.calllog_list) == View.GONE);
		// The TreeSet sorts the tone types, so the check does not depend on the order in which the
		// tones were played.
		TreeSet<Integer> tones = new TreeSet<Integer>();
		for (ShadowToneGenerator.Tone tone : ShadowToneGenerator.getPlayedTones()) {
			tones.add(tone.type());
		}
		assertEquals("[" + ToneGenerator.TONE_DTMF_4 + ", " + ToneGenerator.TONE_DTMF_9 + "]", tones.toString());
		assertEquals("94", number(a));
		assertEquals(View.VISIBLE, visibility(a, R.id.listview));
		View suggestion = row(a, R.id.listview, 0);
		assertEquals("张三", ((TextView) suggestion.findViewById(android.R.id.text1)).getText().toString());
		assertEquals("13912345678", ((TextView) suggestion.findViewById(android.R.id.text2)).getText().toString());
		// Deleting one character leaves "9" and a long press on 0 appends "+", giving "9+". A long
		// press on the delete key then clears everything and swaps the suggestions back for the
		// call log.
		a.findViewById(R.id.DeleteCharacterButton).performClick();
		a.findViewById(R.id.DigitZeroButton).performLongClick();
		assertEquals("9+", number(a));
		a.findViewById(R.id.DigitDeleteButton).performLongClick();
		assertEquals("", number(a));
		assertEquals(View.GONE, visibility(a, R.id.listview));
		assertEquals(View.VISIBLE, visibility(a, R.id.calllog_list));
	}

	@Test
	public void callsFromThePadARowAndTheLongPressMenu() throws Exception {
		login("13800138000", "123456");
		KcUserConfig.setData(app, KcUserConfig.JKEY_FIRST_START, true);
		callRecord("李四", "13911112222", "1", now - 1000);
		MainActivity a = start();
		// "*1" is rejected as a phone number and the pad shows a toast; the call log is loaded
		// only after that.
		type(a, "*1");
		a.findViewById(R.id.CallButton).performClick();
		idle(100);
		assertEquals(a.getString(R.string.phone_form_error), toast());
		loadCallLogs(a, 1);
		// Clicking a row's text starts the call screen with the record's number and name as
		// extras. A long press opens a menu whose second button starts the same call.
		callRow(a, 0).findViewById(R.id.prog_list_text).performClick();
		Intent call = nextStarted(a);
		assertEquals(KcCallScreenActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("13911112222", call.getStringExtra("called_num"));
		assertEquals("李四", call.getStringExtra("called_name"));
		callRow(a, 0).findViewById(R.id.prog_list_text).performLongClick();
		latest().findViewById(R.id.alert_dialog_btn_2).performClick();
		assertEquals("13911112222", nextStarted(a).getStringExtra("called_num"));
		MainActivity.sVisible = true;
		idle(600);
	}

	@Test
	public void recentCallsShowTheLoadedRecords() throws Exception {
		callRecord("李四", "13911112222", "1", now - 3000);
		callRecord("李四", "13911112222", "2", now - 1000);
		callRecord("", "02087654321", "3", now - 2000);
		SystemCalls.calls.clear();
		// One platform call with a null name and a dashed number, older than the app's own
		// records; registering the provider makes start() import it.
		SystemCalls.calls.add(new Object[] { null, now - 5000, "3", "137-0000-1111" });
		Robolectric.setupContentProvider(SystemCalls.class, CallLog.AUTHORITY);
		MainActivity a = start();
		assertEquals(View.VISIBLE, visibility(a, R.id.calllog_null_pro));
		// Three rows: the two records for the same number merged into one group titled with its
		// count, the stranger, and the imported call.
		loadCallLogs(a, 3);
		assertEquals(View.GONE, visibility(a, R.id.calllog_null_pro));
		// The imported number is stored without dashes, so 137-0000-1111 becomes 13700001111, and
		// it is written to the app's call history exactly once.
		assertEquals("13700001111", title(a, 2));
		assertEquals(1, callRows("13700001111"));
		assertEquals("李四 (2)", title(a, 0));
		// The group row shows the location text for the number and the icon created from
		// R.drawable.tocall.
		assertEquals("北京", ((TextView) callRow(a, 0).findViewById(R.id.prog_list_content_local)).getText().toString());
		ImageView icon = (ImageView) callRow(a, 0).findViewById(R.id.prog_list_icon);
		assertEquals(R.drawable.tocall, shadowOf(icon.getDrawable()).getCreatedFromResId());
		TextView stranger = (TextView) callRow(a, 1).findViewById(R.id.prog_list_title);
		assertEquals("02087654321", stranger.getText().toString());
		// A number that matches no contact keeps the number as its title, drawn in the no-call
		// colour.
		assertEquals(a.getResources().getColor(R.color.calllog_nocall_color), stranger.getCurrentTextColor());
		callRow(a, 0).findViewById(R.id.prog_more_info).performClick();
		Intent details = nextStarted(a);
		assertEquals(KcContactColllogDetailsActivity.class.getName(), details.getComponent().getClassName());
		// The details screen receives the whole group as a serializable extra, so both records
		// arrive.
		assertEquals(2, ((CallLogGroup) details.getSerializableExtra("CALLLOGDETAILSDATA")).getRecords().size());
	}

	@Test
	public void overlappingLoadsShowEachRecordOnce() throws Exception {
		callRecord("李四", "13911112222", "1", now - 1000);
		MainActivity a = start();
		// Asks for a second load while the screen's own load is pending; the single row checked
		// afterwards shows that overlapping loads do not duplicate records.
		ApiHelper.startCallLogService(app); // the start screen's SplashInitTask asks for a load too
		loadCallLogs(a, 1);
		idle(300);
		assertEquals(1, callCount(a));
		assertEquals("李四", title(a, 0));
	}

	@Test
	public void callLogGroupingAndOrder() throws Exception {
		callRecord("李四", "13911112222", "1", now - 3000);
		callRecord("李四", "13911112222", "2", now - 1000);
		callRecord("王五", "13933334444", "3", now - 2000);
		// A record 91 days old, 91 * 24 * 3600 * 1000 ms, drops out of the view, which leaves two
		// groups. The loader runs here directly, without a screen.
		callRecord("旧", "13955556666", "1", now - 91L * 24 * 3600 * 1000);
		KcCoreService.loadCallLogDataMy(app, CALLS);
		CallLogManager.refreshCallLogView();
		assertEquals(2, KcCoreService.callLogViewList.size());
		CallLogGroup first = (CallLogGroup) KcCoreService.callLogViewList.get(0);
		assertEquals(now - 1000, first.getFirstRecord().timestamp);
		// Within a group records run newest first: now - 1000 first, then now - 3000.
		assertEquals(now - 3000, first.getRecords().get(1).timestamp);
		// a new call puts its number's group on top
		CallLogRecord call = new CallLogRecord();
		call.number = "13933334444";
		call.type = "2";
		call.timestamp = now;
		// A new call for the second number moves that number's group to the top, where it now
		// holds two records.
		KcCoreService.addCallLog(app, call);
		CallLogManager.refreshCallLogView();
		CallLogGroup top = (CallLogGroup) KcCoreService.callLogViewList.get(0);
		assertEquals(now, top.getFirstRecord().timestamp);
		assertEquals(2, top.getRecords().size());
	}

	@Test
	public void longPressMenuDeletesARecord() throws Exception {
		callRecord("", "02087654321", "3", now - 2000);
		callRecord("", "01012345678", "1", now - 1000);
		MainActivity a = start();
		loadCallLogs(a, 2);
		callRow(a, 0).findViewById(R.id.prog_list_text).performLongClick();
		// Button 1 of the long-press menu deletes the newest record; its stored row goes too, and
		// the older record moves up to row 0.
		assertEquals("删除本条记录", button(R.id.alert_dialog_btn_1));
		latest().findViewById(R.id.alert_dialog_btn_1).performClick();
		idleUntil(() -> callCount(a) == 1);
		assertEquals(0, callRows("01012345678"));
		assertEquals("02087654321", title(a, 0));
	}

	@Test
	public void longPressMenuFitsAContactOrAStranger() throws Exception {
		// book.add returns the contact id, which the edit intent's URI must end with.
		long id = book.add("李四", "LI 李 SI 四", "13911112222");
		callRecord("李四", "13911112222", "1", now - 1000);
		callRecord("", "02087654321", "3", now - 2000);
		MainActivity a = start();
		loadCallLogs(a, 2);
		callRow(a, 0).findViewById(R.id.prog_list_text).performLongClick();
		assertEquals("编辑", button(R.id.alert_dialog_btn_3));
		// For a known contact button 3 edits and button 4 is hidden. For a stranger button 3
		// offers a new contact and button 4 adds the number to a contact with insert-or-edit.
		assertEquals(View.GONE, latest().findViewById(R.id.alert_dialog_btn_4).getVisibility());
		latest().findViewById(R.id.alert_dialog_btn_3).performClick();
		Intent edit = nextStarted(a);
		assertEquals(Intent.ACTION_EDIT, edit.getAction());
		assertEquals("content://com.android.contacts/contacts/" + id, edit.getDataString());
		callRow(a, 1).findViewById(R.id.prog_list_text).performLongClick();
		assertEquals("新建联系人", button(R.id.alert_dialog_btn_3));
		latest().findViewById(R.id.alert_dialog_btn_4).performClick();
		Intent addTo = nextStarted(a);
		assertEquals(Intent.ACTION_INSERT_OR_EDIT, addTo.getAction());
		assertEquals("02087654321", addTo.getStringExtra(ContactsContract.Intents.Insert.PHONE));
	}

	@Test
	public void clearAllEmptiesTheRecords() throws Exception {
		callRecord("李四", "13911112222", "1", now - 1000);
		MainActivity a = start();
		loadCallLogs(a, 1);
		// Options item 2 asks for confirmation first; confirming empties both the list and
		// storage, and the empty hint shows again.
		shadowOf(a).clickMenuItem(2);
		assertEquals(a.getString(R.string.dial_clean_sure), dialogMessage());
		latest().findViewById(R.id.positiveButton).performClick();
		idleUntil(() -> callCount(a) == 0);
		assertEquals(0, callRows("13911112222"));
		assertEquals(View.VISIBLE, visibility(a, R.id.calllog_null_pro));
	}

	@Test
	public void numberComesFromTheExtraAndTheBroadcast() throws Exception {
		// The number arrives first as a start extra and then by broadcast, and the broadcast
		// replaces it once the looper has idled.
		MainActivity a = start(new Intent(app, MainActivity.class).putExtra("systemCallNumber", "13800138000"));
		assertEquals("13800138000", number(a));
		a.sendBroadcast(new Intent("com.sangcall.action.setcallphone").putExtra("telphone", "10086"));
		idle(100);
		assertEquals("10086", number(a));
	}

	@Test
	public void closedBannerStaysClosedThatDay() throws Exception {
		// A one-ad config under the banner key, with the ad switch on, is enough to show the close
		// button.
		KcUserConfig.setData(app, "JKEY_AD_CONFIG_000001", "[{\"adid\":1,\"adpid\":\"000001\",\"name\":\"ad\",\"img\":\"\",\"adtype\":\"out\",\"url\":\"http://example.com/1\",\"sortid\":1}]");
		KcUserConfig.setData(app, KcUserConfig.JKEY_AD_SWITCH, "yes");
		MainActivity a = start();
		assertEquals(View.VISIBLE, visibility(a, R.id.ad_close_iv));
		a.findViewById(R.id.ad_close_iv).performClick();
		assertEquals(View.GONE, visibility(a, R.id.title));
		// The close is remembered, so a screen started afterwards shows no banner title either.
		assertEquals(View.GONE, visibility(start(), R.id.title));
	}

	@Test
	public void adBannerShowsScrollsAndOpensItsLink() throws Exception {
		String ad = "{\"adid\":%d,\"adpid\":\"000001\",\"name\":\"ad\",\"img\":\"\",\"adtype\":\"out\",\"url\":\"http://example.com/%d\",\"sortid\":%d}";
		// Two ads give the banner two pages, and the second config key supplies the text shown
		// beside it.
		KcUserConfig.setData(app, "JKEY_AD_CONFIG_000001", "[" + String.format(ad, 1, 1, 1) + "," + String.format(ad, 2, 2, 2) + "]");
		KcUserConfig.setData(app, "JKEY_AD_CONFIG_300002", "[{\"des\":\"推荐应用\"}]");
		MainActivity a = start();
		assertEquals(View.VISIBLE, visibility(a, R.id.slid_title));
		assertEquals("推荐应用", text(a, R.id.more_ad_text));
		ViewPager banner = (ViewPager) a.findViewById(R.id.image_slide_page);
		assertEquals(2, banner.getAdapter().getCount());
		// The banner moves on to page 1 by itself; clicking its second image starts a view intent
		// for that ad's url.
		idleUntil(() -> banner.getCurrentItem() == 1);
		SlideImageFrament.getImageViews(dial(a)).get(1).performClick();
		assertEquals("http://example.com/2", nextStarted(a).getDataString());
		// Typing hides the banner title and text, and clearing the number with a long press brings
		// the title back.
		type(a, "1");
		assertEquals(View.GONE, visibility(a, R.id.slid_title));
		assertEquals(View.GONE, visibility(a, R.id.more_ad_text));
		a.findViewById(R.id.DigitDeleteButton).performLongClick();
		assertEquals(View.VISIBLE, visibility(a, R.id.slid_title));
	}
}
