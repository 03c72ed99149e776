/*
 * Loads a FakeContactsProvider address book through ContactLoadTask into
 * KcCoreService.CONTACTLIST, then queries it through ContactListAdapter's filter or an
 * AlphabetIndexer, so each test covers both the load and the search or index built on it.
 */
package com.gl.app;

import static org.junit.Assert.assertEquals;

import android.widget.AlphabetIndexer;

import com.quadalor.AppTestBase;
import com.quadalor.FakeContactsProvider;
import com.quadalor.item.KcContactItem;
import com.quadalor.service.KcCoreService;

import java.util.ArrayList;
import java.util.List;

/** The rules of the contacts' T9/pinyin search and letter index (tag t5). */
public class ContactFilterTest extends AppTestBase {

	/** What a search finds, in order: name:matchType, and the number for a number match. */
	private static String found(String input) throws InterruptedException {
		// The filter runs asynchronously: the one-element array lets the lambda record completion,
		// and idleUntil waits until it is set.
		ContactListAdapter adapter = new ContactListAdapter(null);
		boolean[] done = { false };
		adapter.getFilter().filter(input, count -> done[0] = true);
		idleUntil(() -> done[0]);
		StringBuilder found = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			KcContactItem item = (KcContactItem) adapter.getItem(i);
			found.append(item.contactName).append(':').append(item.matchType).append(item.matchType == 3 ? item.phoneNum : "").append(' ');
		}
		return found.toString().trim();
	}

	@org.junit.Test
	public void t9AndPinyin() throws Exception {
		FakeContactsProvider book = FakeContactsProvider.install();
		book.add("张三", "ZHANG 张 SAN 三", "13800138000", "010-2945");
		book.add("张", "ZHANG 张", "13900139000");
		book.add("Sandy", "Sandy", "13700137000");
		new ContactLoadTask(app, 0, 0).run();
		// Traced: 94264 spells ZHANG on the keypad, so the contact named only that comes first
		// with type 0 and the longer name follows with type 1. 726 starts both SAN and Sandy. 97
		// takes the initials Z and S for type 2. 294 is found inside 010-2945, which is reported
		// without its dash. With no match, the list holds the two new-contact entries of type -10.
		assertEquals("张:0 张三:1", found("94264"));
		assertEquals("Sandy:1 张三:1", found("726"));
		assertEquals("张三:2", found("97"));
		assertEquals("张三:30102945", found("294"));
		assertEquals("新建联系人:-10 添加到已有联系人:-10", found("5555"));
	}

	@org.junit.Test
	public void letterIndex() {
		FakeContactsProvider book = FakeContactsProvider.install();
		book.add("bob", "bob", "13900139001");
		book.add("110", "110", "110");
		book.add("张三", "张三", "13800138000");
		book.add("Alice", "Alice", "13900139002");
		book.add("李四", "LI 李 SI 四", "13900139003");
		new ContactLoadTask(app, 0, 0).run();
		StringBuilder order = new StringBuilder();
		for (Object o : KcCoreService.CONTACTLIST) {
			order.append(((KcContactItem) o).letter).append(((KcContactItem) o).contactName).append(' ');
		}
		// Names with no letter pinyin, here the name given only in characters and the digit name,
		// get # and come first; the rest sort by their first letter.
		assertEquals("#张三 #110 AAlice Bbob L李四", order.toString().trim());
		ContactListAdapter adapter = new ContactListAdapter(null);
		// Section 1 is A, so the first A entry is at position 2, and section 12 is L at position
		// 4; position 1 lies in section 0 (#) and position 3 in section 2 (B).
		AlphabetIndexer indexer = new AlphabetIndexer(new SectionIndexerAdapter(adapter), 1, "#ABCDEFGHIJKLMNOPQRSTUVWXYZ");
		adapter.setDisplayList(new ArrayList(KcCoreService.CONTACTLIST));
		adapter.notifyDataSetChanged();
		assertEquals(2, indexer.getPositionForSection(1));
		assertEquals(4, indexer.getPositionForSection(12));
		assertEquals(0, indexer.getSectionForPosition(1));
		assertEquals(2, indexer.getSectionForPosition(3));
	}
}
