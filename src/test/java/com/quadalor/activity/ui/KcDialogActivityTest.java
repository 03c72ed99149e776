/*
 * The extras decide what KcDialogActivity shows. networkstate starts the network-check flow,
 * CALLDIALOG shows the call-blocker warning, and messagebody with messagelink and push_id show a
 * pushed message. open puts KcDialogActivity into whatever intent it is given, so each case only
 * sets extras. Every branch is judged by the message text, the positive button, the intent it
 * starts and whether the activity finishes.
 */
package com.quadalor.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.cz.yuebo99.R;
import com.gl.app.AppConfig;
import com.quadalor.AppTestBase;
import com.quadalor.base.KcNetWorkTools;
import com.quadalor.server.KcAgwServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The dialog screen: the network check, the call-blocker warning and a pushed message. */
public class KcDialogActivityTest extends AppTestBase {

	private KcDialogActivity open(Intent intent) {
		return Robolectric.buildActivity(KcDialogActivity.class, intent.setClass(app, KcDialogActivity.class)).setup().get();
	}

	@Test
	public void networkCheckStepsThroughItsMessagesToTheSettings() {
		KcDialogActivity a = open(new Intent().putExtra("networkstate", KcNetWorkTools.MSG_NOLINKNETWORK));
		assertEquals("网络连接异常", text(a, R.id.message));
		// The first press starts the check: the message changes and the positive button is hidden.
		// After 2000 ms of looper time, the result text appears and the button comes back labelled
		// as confirm.
		click(a, R.id.positiveButton);
		assertEquals("正在检测网络连接…", text(a, R.id.message));
		assertEquals(View.GONE, a.findViewById(R.id.positiveButton).getVisibility());
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		assertEquals("网络无法连通，请检查网络设置", text(a, R.id.message));
		assertEquals("确定", text(a, R.id.positiveButton));
		click(a, R.id.positiveButton);
		assertTrue(a.isFinishing());
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, nextStarted(a).getAction());
	}

	@Test
	public void otherStatesAndTheCallBlockerWarning() {
		// With MSG_CONVERTNETWORK, the check ends with a contact-support message, and the button
		// then starts a tel: intent.
		KcDialogActivity a = open(new Intent().putExtra("networkstate", KcNetWorkTools.MSG_CONVERTNETWORK));
		click(a, R.id.positiveButton);
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		assertEquals("当前网络无法拨打，请联系客服", text(a, R.id.message));
		click(a, R.id.positiveButton);
		assertEquals("tel:4000000000", nextStarted(a).getDataString());

		// MSG_NONETWORK has no check step. The first press finishes the screen and opens the
		// wireless settings.
		a = open(new Intent().putExtra("networkstate", KcNetWorkTools.MSG_NONETWORK));
		click(a, R.id.positiveButton);
		assertTrue(a.isFinishing());
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, nextStarted(a).getAction());

		// CALLDIALOG shows the call-blocker warning text, and its button just closes the screen.
		a = open(new Intent().putExtra("CALLDIALOG", true));
		assertEquals(a.getString(R.string.calldialog_block_prompt), text(a, R.id.message));
		click(a, R.id.positiveButton);
		assertTrue(a.isFinishing());
	}

	@Test
	public void pushedMessageReportsAndOpensItsLink() throws Exception {
		// The link is passed on unchanged as the messagelink extra of the main-action intent.
		String link = "ddadspace://inline?param={\"page\":\"3011\"}";
		KcDialogActivity a = open(new Intent().putExtra("messagebody", "充值送话费").putExtra("messagelink", link)
				.putExtra("messagelinktype", "in").putExtra("push_id", "9"));
		assertEquals("充值送话费", text(a, R.id.message));
		click(a, R.id.positiveButton);
		assertTrue(a.isFinishing());
		Intent main = nextStarted(a);
		assertEquals(AppConfig.mainIntentAction, main.getAction());
		assertEquals(link, main.getStringExtra("messagelink"));
		// push_id "9" must reach statistic/push_notify within 15 s.
		assertEquals("9", KcAgwServer.await("statistic/push_notify", 15000).data.get("push_id"));
	}
}
