/*
 * Logs in, opens the invite screen and presses its button, then checks the SMS compose intent it
 * starts: a sendto action, an sms URI, and a body whose link carries the account's uid.
 */
package com.quadalor.activity.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.cz.yuebo99.R;
import com.quadalor.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Invite friends by SMS. */
public class KcMakeMoneyActivityTest extends AppTestBase {

	@Test
	public void inviteSmsCarriesTheUid() throws Exception {
		String uid = login("13800138000", "123456").uid;
		KcMakeMoneyActivity a = Robolectric.buildActivity(KcMakeMoneyActivity.class).setup().get();
		a.findViewById(R.id.SignInButton).performClick();
		Intent sms = nextStarted(a);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("sms", sms.getData().getScheme());
		assertEquals("邀请你使用99悦拨：http://127.0.0.1:18099/wap/lx.c?a=%" + uid + "&s=txl", sms.getStringExtra("sms_body"));
	}
}
