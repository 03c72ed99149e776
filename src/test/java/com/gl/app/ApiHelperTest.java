/*
 * Checks ApiHelper's static number rules and the spans from highlightText under Robolectric, which
 * supplies the application context and the Spanned implementation.
 */
package com.gl.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.StyleSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The number rules and the match highlighting that the dial pad and the contacts rest on. */
@RunWith(RobolectricTestRunner.class)
public class ApiHelperTest {

	@Test
	public void numberRules() {
		// Spaces are ignored by the mobile check, while a leading 2 or only ten digits fail it; a
		// five-digit service number counts as short and a four-digit one doesn't, and a dash makes
		// getValidPhoneNumber return null.
		assertTrue(ApiHelper.isMobileNumber("138 0013 8000"));
		assertFalse(ApiHelper.isMobileNumber("23800138000"));
		assertFalse(ApiHelper.isMobileNumber("1380013800"));
		assertTrue(ApiHelper.isShortNumber("10086"));
		assertFalse(ApiHelper.isShortNumber("1008"));
		assertEquals("10086", ApiHelper.getValidPhoneNumber(RuntimeEnvironment.getApplication(), "10086"));
		assertNull(ApiHelper.getValidPhoneNumber(RuntimeEnvironment.getApplication(), "100-86"));
		// normalizePhoneNumber drops a +86 prefix with its separators and a leading 17951 before a
		// mobile number, but keeps an area-code number such as 01012345678 whole.
		assertEquals("13800138000", ApiHelper.normalizePhoneNumber("+86 138-0013-8000"));
		assertEquals("13800138000", ApiHelper.normalizePhoneNumber("1795113800138000"));
		assertEquals("01012345678", ApiHelper.normalizePhoneNumber("01012345678"));
	}

	@Test
	public void highlightsTheMatch() {
		// With T9 input "94" the bold span covers the name's first two letters, characters 0 to 2;
		// input "(" yields null instead of an exception.
		Spanned t9 = ApiHelper.highlightText("Zhang San", null, "94", null, 2);
		StyleSpan[] bold = t9.getSpans(0, t9.length(), StyleSpan.class);
		assertEquals("Zhang San", t9.toString());
		assertEquals(0, t9.getSpanStart(bold[0]));
		assertEquals(2, t9.getSpanEnd(bold[0]));
		Spanned number = ApiHelper.highlightText("13800138000", null, "0013", null, 3);
		assertEquals("13800138000", number.toString());
		assertNull(ApiHelper.highlightText("abc", null, "(", null, 3));
	}
}
