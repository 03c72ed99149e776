/*
 * Runs contacts backup and restore from the settings screen. FakeContactsProvider is installed
 * before login and given two contacts. A backup sends them as JSON in contacts/backup and stores
 * ContactServerNum 2. After one contact is deleted locally, a restore runs after its confirmation
 * dialog. It waits for contacts/down and checks that the missing contact returns with both of its
 * numbers.
 */
package com.quadalor.activity.ui;

import static org.junit.Assert.assertEquals;

import android.provider.ContactsContract;

import com.cz.yuebo99.R;
import com.quadalor.AppTestBase;
import com.quadalor.FakeContactsProvider;
import com.quadalor.base.KcUserConfig;
import com.quadalor.server.KcAgwServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Contacts backup and restore with the server (tag t5), opened from the settings. */
public class KcContactBackUpActivityTest extends AppTestBase {

	@Test
	public void backupAndRestore() throws Exception {
		FakeContactsProvider book = FakeContactsProvider.install();
		login("13900000001", "123456");
		book.add("张三", "ZHANG 张 SAN 三", "13800138000", "01012345678");
		book.add("Li Lei", "Li Lei", "13900139000");
		KcSettingActivity setting = Robolectric.buildActivity(KcSettingActivity.class).setup().get();
		setting.findViewById(R.id.relative_contact_store).performClick();
		KcContactBackUpActivity a = Robolectric.buildActivity(KcContactBackUpActivity.class, nextStarted(setting)).setup().get();

		a.findViewById(R.id.manual_backup_id).performClick();
		idle(100);
		KcAgwServer.Request backup = request("contacts/backup");
		idleUntil(() -> toast() != null);
		// Li Lei comes first in the JSON. Each contact carries all its numbers in the order they
		// were added.
		assertEquals("[{\"name\":\"Li Lei\",\"phone\":[\"13900139000\"]},{\"name\":\"张三\",\"phone\":[\"13800138000\",\"01012345678\"]}]",
				backup.data.get("contacts"));
		assertEquals("备份联系人成功", toast());
		assertEquals(2, KcUserConfig.getDataInt(app, "ContactServerNum"));

		app.getContentResolver().delete(ContactsContract.RawContacts.CONTENT_URI, "display_name = ?", new String[] { "张三" });
		a = Robolectric.buildActivity(KcContactBackUpActivity.class).setup().get(); // reopened, it counts 1 here
		a.findViewById(R.id.renew_backup_id).performClick();
		idle(100);
		// Restore asks for confirmation first, and the positive button of the latest dialog starts
		// it.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		request("contacts/down");
		// The book is back at two names once the downloaded contact has been written. The toast
		// reports one added, not two.
		idleUntil(() -> book.names().size() == 2);
		assertEquals(Arrays.asList("Li Lei", "张三"), book.names());
		assertEquals(Arrays.asList("13800138000", "01012345678"), book.numbers("张三"));
		assertEquals("恢复联系人成功，新增1个", toast());
		// The first line of backup_info_tv is the local contact count, now 2 again.
		assertEquals("本机联系人：2", text(a, R.id.backup_info_tv).split("\n")[0]);
	}
}
