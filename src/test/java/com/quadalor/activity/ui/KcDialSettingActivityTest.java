/*
 * Checks KcDialSettingActivity, opened from the settings row, against the dial flow. The screen
 * opens with the callback option checked. Choosing "ask" stores userDialValue "1", after which
 * CallHelper.dialNumber shows a chooser whose first button is callback. Choosing "direct" stores
 * "2", and a screen rebuilt from the same intent shows direct checked.
 */
package com.quadalor.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cz.yuebo99.R;
import com.gl.app.CallHelper;
import com.quadalor.AppTestBase;
import com.quadalor.base.KcUserConfig;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The dial setting, opened from the settings, writes the userDialValue that CallHelper follows. */
public class KcDialSettingActivityTest extends AppTestBase {

	@org.junit.Test
	public void chosenModeIsWhatCallHelperFollows() throws Exception {
		login("13800138000", "123456");
		// The first-start flag is set before the settings screen opens, and the dial screen is
		// expected to come up on dial_set_callback.
		KcUserConfig.setData(app, KcUserConfig.JKEY_FIRST_START, true);
		KcSettingActivity settings = Robolectric.setupActivity(KcSettingActivity.class);
		settings.findViewById(R.id.relative_call_set).performClick();
		Intent next = nextStarted(settings);
		KcDialSettingActivity screen = Robolectric.buildActivity(KcDialSettingActivity.class, next).setup().get();
		assertEquals(R.id.dial_set_callback, ((RadioGroup) screen.findViewById(R.id.dial_set_group)).getCheckedRadioButtonId());

		((RadioButton) screen.findViewById(R.id.dial_set_ask)).performClick();
		assertEquals("1", KcUserConfig.getDataString(app, "userDialValue"));
		// The settings activity is passed as the context, so the chooser dialog it shows is the
		// latest dialog read below.
		CallHelper.dialNumber("张三", "13912345678", "", settings);
		Dialog chooser = ShadowDialog.getLatestDialog();
		assertTrue(chooser.isShowing());
		assertEquals("回拨", ((android.widget.TextView) chooser.findViewById(R.id.alert_dialog_btn_1)).getText().toString());

		((RadioButton) screen.findViewById(R.id.dial_set_direct)).performClick();
		assertEquals("2", KcUserConfig.getDataString(app, "userDialValue"));
		// The rebuilt screen reads the stored value, which is why direct is checked without
		// another click.
		screen = Robolectric.buildActivity(KcDialSettingActivity.class, next).setup().get();
		assertEquals(R.id.dial_set_direct, ((RadioGroup) screen.findViewById(R.id.dial_set_group)).getCheckedRadioButtonId());
	}
}
