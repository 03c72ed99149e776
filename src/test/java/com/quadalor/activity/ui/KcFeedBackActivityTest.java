/*
 * Drives the feedback screen in a logged-in session by typing a contact and a message into its two
 * fields and pressing send, then checks both the request the fake server records and what the
 * screen shows. screen() logs in before the activity is built, so the mobile number sent with the
 * feedback is the login number; submit() is the fill-and-click step both tests share.
 */
package com.quadalor.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cz.yuebo99.R;
import com.quadalor.AppTestBase;
import com.quadalor.server.KcAgwServer;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Feedback: the counter, the contact and text checks, and the submission. */
public class KcFeedBackActivityTest extends AppTestBase {

	private KcFeedBackActivity screen() {
		login("13800138000", "123456");
		return Robolectric.buildActivity(KcFeedBackActivity.class).setup().get();
	}

	private static void submit(KcFeedBackActivity a, String contact, String content) {
		type(a, R.id.edit_qq, contact);
		type(a, R.id.edit_opinnon, content);
		click(a, R.id.feedback_btn);
	}

	@Test
	public void sendsTheFeedbackAndClearsTheBox() throws Exception {
		KcFeedBackActivity a = screen();
		submit(a, "12345@qq.com", "通话清晰");
		// Four characters typed against a 200-character limit leave 196, and the counter is read
		// before the reply clears the box.
		assertEquals("还剩196字", text(a, R.id.input_hint_tv));
		KcAgwServer.Request r = request("statistic/feedback");
		assertEquals("通话清晰", r.data.get("content"));
		assertEquals("12345@qq.com", r.data.get("email"));
		assertEquals("13800138000", r.data.get("mobile"));
		idleUntil(() -> "提交成功！！".equals(toast()));
		assertEquals("", text(a, R.id.edit_opinnon));
	}

	@Test
	public void badInputSendsNothingAndRefusalsAreShown() throws Exception {
		KcFeedBackActivity a = screen();
		// Each row holds a contact, the content and the toast expected. The last row repeats one
		// character 201 times, one past the limit.
		String[][] cases = { { "1234", "好", "请输入正确的QQ号或邮箱" }, { "a@b", "好", "请输入正确的QQ号或邮箱" },
				{ "", "", "请输入意见内容" }, { "", new String(new char[201]).replace('\0', '字'), "意见内容不能超过200字" } };
		for (String[] c : cases) {
			submit(a, c[0], c[1]);
			assertEquals(c[2], toast());
		}
		// A 300 ms wait that returns null shows that none of the four rejected inputs reached the
		// server.
		assertNull(KcAgwServer.await("statistic/feedback", 300));
		KcAgwServer.setReply("statistic/feedback", "{\"result\":\"1\",\"reason\":\"反馈太频繁\"}");
		submit(a, "123 456", "好");
		request("statistic/feedback");
		idleUntil(() -> "反馈太频繁".equals(toast()));
		assertEquals("反馈太频繁", toast());
		// A refusal from the server keeps the typed text in the box, unlike a success.
		assertEquals("好", text(a, R.id.edit_opinnon));
	}
}
