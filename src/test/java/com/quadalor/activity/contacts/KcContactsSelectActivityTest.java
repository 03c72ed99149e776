package com.quadalor.activity.contacts;

import static org.junit.Assert.assertEquals;

import android.view.Menu;
import android.widget.ListView;

import com.cz.yuebo99.R;
import com.quadalor.AppTestBase;
import com.quadalor.FakeContactsProvider;
import com.quadalor.activity.frame.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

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
		list.getChildAt(0).performClick();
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
}
