/*
 * Checks PhoneNumberChecker's location lookup directly and through KcCallScreenActivity, which
 * fills calling_local from the called_num extra some time after it starts, hence the wait.
 */
package com.gl.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cz.yuebo99.R;
import com.quadalor.AppTestBase;
import com.quadalor.activity.callBack.KcCallScreenActivity;

import org.robolectric.Robolectric;

/** Number locations (tag t5): the call screen's lookup and the prefix rules. */
public class PhoneNumberCheckerTest extends AppTestBase {

	@org.junit.Test
	public void callScreenShowsTheLocation() throws Exception {
		Intent call = new Intent().putExtra("called_num", "010-12345678").putExtra("called_name", "张三");
		KcCallScreenActivity a = Robolectric.buildActivity(KcCallScreenActivity.class, call).setup().get();
		idleUntil(() -> text(a, R.id.calling_local).length() > 0);
		assertEquals("北京", text(a, R.id.calling_local));
	}

	@org.junit.Test
	public void locationRules() {
		// A +86 mobile number and a bracketed or dashed area code all resolve, while an unknown
		// code or a null number gives an empty string; 12- and 10-digit fixed numbers pass, and a
		// nine-digit one and a mobile number fail.
		assertEquals("大连", PhoneNumberChecker.getNumberLocation("+86 133 2222 3333", false, app));
		assertEquals("北京", PhoneNumberChecker.getNumberLocation("(010)12345678", false, app));
		assertEquals("深圳", PhoneNumberChecker.getNumberLocation("0755-1234567", false, app));
		assertEquals("", PhoneNumberChecker.getNumberLocation("0999-1234567", false, app));
		assertEquals("", PhoneNumberChecker.getNumberLocation(null, false, app));
		assertTrue(PhoneNumberChecker.isValidFixedNumber("075512345678"));
		assertTrue(PhoneNumberChecker.isValidFixedNumber("0101234567"));
		assertFalse(PhoneNumberChecker.isValidFixedNumber("010123456"));
		assertFalse(PhoneNumberChecker.isValidFixedNumber("13800138000"));
	}
}
