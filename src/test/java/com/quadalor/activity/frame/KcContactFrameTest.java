/*
 * Drives the contacts tab of the main screen against a fake address book, checking the sorted
 * rows, the side letter bar, keypad search with its add-contact rows, the empty-book buttons,
 * leaving before loading ends, and reloading after the book changes. Each test fills the book
 * first and then calls open(), which opens the tab and keeps its list in a field. shows() then
 * waits for the asynchronous loading to settle before it compares row text. The book field is
 * shared by every step of a test, and main and list are valid only after open().
 */
package com.quadalor.activity.frame;

import static com.quadalor.FakeContactsProvider.openContactsTab;
import static com.quadalor.FakeContactsProvider.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cz.yuebo99.R;
import com.quadalor.AppTestBase;
import com.quadalor.FakeContactsProvider;
import com.quadalor.item.KcContactItem;
import com.quadalor.service.KcCoreService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;

/** The contacts tab (tag t5): browse, letter jump, keypad search, add, reload on a change. */
public class KcContactFrameTest extends AppTestBase {
	/**
	 * JUnit builds a new instance for each test, so each test gets its own fake book and entries
	 * never carry over.
	 */
	private final FakeContactsProvider book = FakeContactsProvider.install();
	private MainActivity main;
	private ListView list;

	/**
	 * Returns the list's grandparent, the tab's root view, so tests can find the keypad, the
	 * keyword field and the letter bar by id beneath it.
	 */
	private View open() throws Exception {
		main = openContactsTab();
		list = (ListView) main.findViewById(R.id.contactlistview);
		return (View) list.getParent().getParent();
	}

	/**
	 * Waits until the row texts match and then asserts again, so rows that never match give a
	 * readable mismatch rather than a bare timeout.
	 */
	private void shows(String... rows) throws InterruptedException {
		idleUntil(() -> rows(list).equals(Arrays.asList(rows)));
		assertEquals(Arrays.asList(rows), rows(list));
	}

	@Test
	public void browse() throws Exception {
		book.add("张三", "ZHANG 张 SAN 三", "138 0013 8000", "010-12345678");
		book.add("Li Lei", "Li Lei", "13900139000");
		book.add("110", "110", "110");
		open();
		// Rows carry their leading letter, and the contact named with digits sorts under '#' ahead
		// of L and Z.
		shows("# 110", "L Li Lei", "Z 张三");
		// Stored numbers lose their spaces and dash and keep the order they were added in, so "138
		// 0013 8000" becomes 13800138000 and "010-12345678" becomes 01012345678.
		assertEquals(Arrays.asList("13800138000", "01012345678"), ((KcContactItem) list.getItemAtPosition(3)).phoneNumList);
	}

	@Test
	public void letterJump() throws Exception {
		// Twelve contacts under A and twelve under Z push the L contact below the first screen, so
		// a jump to it has to scroll.
		for (int i = 0; i < 12; i++) {
			book.add("An " + i, "An " + i, "1390000000" + i % 10);
			book.add("Zhou " + i, "ZHOU 周 " + i, "1370000000" + i % 10);
		}
		book.add("Li Lei", "Li Lei", "13900139000");
		// The call makes this contact a common contact as well; the assertion below checks that
		// the jump lands on its lettered row instead.
		FakeContactsProvider.call("13900139000", "Li Lei", 1000);
		View tab = open();
		View bar = tab.findViewById(R.id.aazz);
		// Touching the middle of slot 12 of 27 equal slots keeps the touch clear of the boundaries
		// between letters.
		float y = (12 + 0.5f) * bar.getHeight() / 27; // the 13th letter, L
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		// The jump scrolls asynchronously; a first visible position past 1 shows that the list has
		// moved away from the top.
		idleUntil(() -> list.getFirstVisiblePosition() > 1);
		KcContactItem top = (KcContactItem) list.getItemAtPosition(list.getFirstVisiblePosition());
		assertEquals("L Li Lei", top.letter + " " + top.contactName); // not the common contact Li Lei
		TextView hint = KcContactFrame.getHintView(FakeContactsProvider.frame(main));
		assertEquals("L", hint.getText().toString());
		assertEquals(View.VISIBLE, hint.getVisibility());
	}

	@Test
	public void keypadSearch() throws Exception {
		book.add("张三", "ZHANG 张 SAN 三", "13800138000");
		book.add("Li Lei", "Li Lei", "13900139000");
		View tab = open();
		EditText keyword = (EditText) tab.findViewById(R.id.cts_keyword);
		View keypad = tab.findViewById(R.id.input_keyboard);
		// An ACTION_UP touch on the keyword field is enough to bring up the tab's own keypad.
		keyword.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals(View.VISIBLE, keypad.getVisibility());
		tab.findViewById(R.id.DigitNineButton).performClick();
		tab.findViewById(R.id.DigitFourButton).performClick();
		// Pad keys type into the keyword field, and the list narrows to the single contact that
		// matches the digits.
		assertEquals("94", keyword.getText().toString());
		shows("张三");
		tab.findViewById(R.id.DigitZeroButton).performClick();
		// Adding 0 leaves no match, so the list offers two action rows; the row at child index 1
		// starts an insert intent that carries the typed digits as its phone.
		shows("新建联系人", "添加到已有联系人");
		list.getChildAt(1).performClick();
		Intent insert = nextStarted(main);
		assertEquals(Intent.ACTION_INSERT, insert.getAction());
		assertEquals("940", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
		// The delete image empties the keyword, which brings back the whole list.
		tab.findViewById(R.id.deleteImage).performClick();
		shows("L Li Lei", "Z 张三");
		// While the keypad is open, Back hides it and does not finish the activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, keypad.getVisibility());
		assertFalse(main.isFinishing());
	}

	@Test
	public void addContact() throws Exception {
		View tab = open();
		// With an empty book the tab shows the empty text; its button opens the system contacts,
		// and menu item FIRST + 1 starts an insert into them.
		assertEquals(app.getString(R.string.contacts_contactsnull), ((TextView) tab.findViewById(R.id.empty_tv)).getText().toString());
		tab.findViewById(R.id.empty_btn).performClick();
		assertEquals(ContactsContract.Contacts.CONTENT_URI, nextStarted(main).getData());
		Shadows.shadowOf(main).clickMenuItem(Menu.FIRST + 1);
		Intent insert = nextStarted(main);
		assertEquals(Intent.ACTION_INSERT, insert.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, insert.getData());
	}

	@Test
	public void leavingBeforeTheListHasLoaded() throws Exception {
		// With the executor paused, the list's loading task never runs, so the screen is destroyed
		// while its load is still pending; the test passes if teardown completes.
		ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService()); // the list's loading task waits
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		screen.pause().stop().destroy();
		assertTrue(screen.get().isDestroyed());
	}

	@Test
	public void reloadsWhenTheAddressBookChanges() throws Exception {
		// The core service is created before the tab opens; a contact added after opening must
		// then appear without reopening the tab.
		Robolectric.buildService(KcCoreService.class).create();
		book.add("Li Lei", "Li Lei", "13900139000");
		open();
		book.add("王五", "WANG 王 WU 五", "13700137000");
		shows("L Li Lei", "W 王五");
	}
}
