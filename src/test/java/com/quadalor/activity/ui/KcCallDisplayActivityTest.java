/*
 * Opens KcCallDisplayActivity through the settings row and follows its user/show_num requests.
 * Opening sends a search. Each press of the switch sends "open" or "stop", depending on the
 * current state. The state text and the CallDispState preference follow only successful replies.
 * Failed replies show a toast and leave both unchanged. Several show_num requests occur in one
 * test, so request(path, n) picks them by their order of arrival.
 */
package com.quadalor.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cz.yuebo99.R;
import com.quadalor.AppTestBase;
import com.quadalor.base.KcUserConfig;
import com.quadalor.server.KcAgwServer;

import org.robolectric.Robolectric;

/** Caller-ID display, opened from the settings, searched, switched on and off on the server. */
public class KcCallDisplayActivityTest extends AppTestBase {

	/** Waits for the n-th request to path (counting from 1), then lets its reply arrive. */
	static KcAgwServer.Request request(String path, int n) throws InterruptedException {
		// Polls up to 250 times with 20 ms sleeps, about 5 s. Each round counts every request to
		// path seen so far, and the method returns null if the n-th never arrives.
		for (int i = 0; i < 250; i++) {
			java.util.List<KcAgwServer.Request> sent = new java.util.ArrayList<KcAgwServer.Request>();
			for (KcAgwServer.Request r : KcAgwServer.requests()) {
				if (r.path.equals(path)) {
					sent.add(r);
				}
			}
			if (sent.size() >= n) {
				// The 300 ms idle lets the reply to that request be handled, so the toast and
				// state text already reflect it when the caller checks them.
				idle(300);
				return sent.get(n - 1);
			}
			Thread.sleep(20);
		}
		return null;
	}

	private KcCallDisplayActivity open() {
		KcSettingActivity settings = Robolectric.setupActivity(KcSettingActivity.class);
		settings.findViewById(R.id.set_call_display).performClick();
		Intent next = nextStarted(settings);
		assertEquals(KcCallDisplayActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(KcCallDisplayActivity.class, next).setup().get();
	}

	@org.junit.Test
	public void switchesCallerIdOnAndOff() throws Exception {
		KcAgwServer.Account account = login("13800138000", "123456");
		KcCallDisplayActivity screen = open();
		assertEquals("search", request("user/show_num", 1).data.get("operate"));
		assertEquals("(已关闭)", text(screen, R.id.call_display_state));
		// The preference is read with default true, so false here shows that the search reply
		// wrote it.
		assertFalse(KcUserConfig.getDataBoolean(app, "CallDispState", true));

		screen.findViewById(R.id.call_display_switch).performClick();
		// Numbering counts from the start of the test: the search is 1, the first press is 2 and
		// the second press is 3.
		assertEquals("open", request("user/show_num", 2).data.get("operate"));
		assertTrue(account.showNum);
		assertEquals("(已开启)", text(screen, R.id.call_display_state));
		assertEquals("来电显示已开通", toast());
		assertTrue(KcUserConfig.getDataBoolean(app, "CallDispState", false));

		screen.findViewById(R.id.call_display_switch).performClick();
		assertEquals("stop", request("user/show_num", 3).data.get("operate"));
		assertFalse(account.showNum);
		assertEquals("(已关闭)", text(screen, R.id.call_display_state));
	}

	@org.junit.Test
	public void failedRepliesKeepTheState() throws Exception {
		login("13800138000", "123456");
		// Every show_num reply now fails with status -1, including the search sent on opening.
		KcAgwServer.setReply("user/show_num", "{\"result\":\"1\",\"status\":\"-1\",\"reason\":\"x\"}");
		KcCallDisplayActivity screen = open();
		request("user/show_num", 1);
		assertEquals("查询失败", toast());
		screen.findViewById(R.id.call_display_switch).performClick();
		assertEquals("stop", request("user/show_num", 2).data.get("operate"));
		assertEquals("关闭失败", toast());
		// The failed stop leaves the "opened" text. CallDispState is read with default true, so
		// this only shows that it was not set to false.
		assertEquals("(已开启)", text(screen, R.id.call_display_state));
		assertTrue(KcUserConfig.getDataBoolean(app, "CallDispState", true));
	}
}
