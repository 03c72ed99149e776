/*
 * Makes KcAgwServer answer config/app with a display_num_list and starts SplashActivity, then
 * waits until the address book holds those numbers under one contact. The second start shows that
 * the contact is rewritten rather than added to: one contact remains, holding only the new number.
 */
package com.gl.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.quadalor.AppTestBase;
import com.quadalor.FakeContactsProvider;
import com.quadalor.SplashActivity;
import com.gl.softphone.IncallActivity;
import com.quadalor.base.KcUserConfig;
import com.quadalor.server.KcAgwServer;

import org.robolectric.Robolectric;

import java.util.Arrays;

/** The server's callback numbers as the contact 99悦拨 (tag t5), from the start's config/app reply. */
public class ContactSyncTaskTest extends AppTestBase {

	private void start(String numbers) throws Exception {
		// The numbers are comma-separated inside defaultconfig.bootini, which is where the app
		// takes them from.
		KcAgwServer.setReply("config/app", "{\"result\":0,\"flag\":\"1\",\"defaultconfig\":{\"bootini\":"
				+ "{\"display_num_list\":\"" + numbers + "\"}}}");
		Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
		request("config/app");
	}

	@org.junit.Test
	public void callbackNumbersContact() throws Exception {
		FakeContactsProvider book = FakeContactsProvider.install();
		login("13900000001", "123456");
		start("4001234567,4007654321");
		idleUntil(() -> book.numbers("99悦拨").size() == 2);
		assertEquals(Arrays.asList("4001234567", "4007654321"), book.numbers("99悦拨"));
		start("4005555555");
		idleUntil(() -> book.numbers("99悦拨").size() == 1);
		assertEquals(Arrays.asList("99悦拨"), book.names());
		assertEquals(Arrays.asList("4005555555"), book.numbers("99悦拨"));
	}

	@org.junit.Test
	public void theServersConfigGivesCallbackNumbersAndTheDirectCallServer() throws Exception {
		FakeContactsProvider book = FakeContactsProvider.install();
		login("13900000001", "123456");
		Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
		request("config/app");
		idleUntil(() -> book.numbers("99悦拨").size() == 3 && KcUserConfig.getDataString(app, "JKEY_DRIECTCALLADDRANDPORT").length() > 0);
		assertEquals(Arrays.asList("4001099001", "4001099002", "4001099003"), book.numbers("99悦拨"));
		IncallActivity call = Robolectric.buildActivity(IncallActivity.class, new Intent().putExtra("called_num", "13912345678"))
				.setup().get();
		assertEquals(KcAgwServer.host().replace("http://", ""), call.ip);
		call.findViewById(com.cz.yuebo99.R.id.btn_end_call).performClick();
	}
}
