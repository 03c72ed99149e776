/*
 * Tests batch deletion of contacts. From the contacts tab's menu the select screen opens; taps and
 * select-all change the count on the delete button, and confirming removes the chosen contacts
 * from the provider. A second test calls ApiHelper.deleteContacts directly on a worker thread,
 * with an item that has no contact id placed between two real ones.
 */
package com.quadalor.activity.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.widget.ListView;

import com.cz.yuebo99.R;
import com.gl.app.ApiHelper;
import com.quadalor.AppTestBase;
import com.quadalor.FakeContactsProvider;
import com.quadalor.activity.frame.MainActivity;
import com.quadalor.item.KcContactItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** Batch delete (tag t5), opened from the contacts tab's menu. */
public class KcContactsSelectActivityTest extends AppTestBase {

	@Test
	public void batchDelete() throws Exception {
		FakeContactsProvider book = FakeContactsProvider.install();
		book.add("Li Lei", "Li Lei", "13900139000");
		book.add("王五", "WANG 王 WU 五", "13700137000");
		book.add("张三", "ZHANG 张 SAN 三", "13800138000");
		MainActivity main = FakeContactsProvider.openContactsTab();
		Shadows.shadowOf(main).clickMenuItem(Menu.FIRST);
		KcContactsSelectActivity a = Robolectric.buildActivity(KcContactsSelectActivity.class, nextStarted(main)).setup().get();
		ListView list = (ListView) a.findViewById(R.id.select_contacts_lv);
		// Child 0 is the first contact in list order, Li Lei; tapping it again after select-all
		// clears only that one, so it is the contact kept.
		list.getChildAt(0).performClick();
		// The idle lets the tap's update reach the button text.
		idle(50);
		assertEquals("删除(1)", text(a, R.id.select_delete_btn));
		a.findViewById(R.id.select_all_btn).performClick();
		assertEquals("删除(3)", text(a, R.id.select_delete_btn));
		list.getChildAt(0).performClick();
		idle(50);
		assertEquals("删除(2)", text(a, R.id.select_delete_btn));
		a.findViewById(R.id.select_delete_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		idleUntil(a::isFinishing);
		assertEquals("删除联系人成功", toast());
		assertEquals(Arrays.asList("Li Lei"), book.names());
	}

	@Test
	public void aContactWithoutIdFailsAloneAndTheOthersAreDeleted() throws Exception {
		FakeContactsProvider book = FakeContactsProvider.install();
		ArrayList<KcContactItem> items = new ArrayList<KcContactItem>();
		for (String name : new String[] { "Li Lei", "王五" }) {
			items.add(new KcContactItem());
			items.get(items.size() - 1).contactId = String.valueOf(book.add(name, name, "13900139000"));
		}
		// Inserting at index 1 places the item without an id between the two real contacts.
		items.add(1, new KcContactItem());
		// deleted[0] starts true, so a false value must come from the call; deleted[1] shows the
		// thread got past the call.
		boolean[] deleted = { true, false };
		Thread delete = new Thread(() -> {
			deleted[0] = ApiHelper.deleteContacts(app, new Handler(Looper.getMainLooper()), items);
			deleted[1] = true;
		});
		// As a daemon thread, a hung delete cannot keep the test JVM alive; join waits at most 10
		// s.
		delete.setDaemon(true);
		delete.start();
		delete.join(10000);
		assertTrue("the delete ended", deleted[1]);
		// The call reports failure, yet both real contacts are gone from the provider.
		assertFalse(deleted[0]);
		assertEquals(0, book.names().size());
	}
}
