/*
 * Checks a plugin link end to end: ApiHelper.openLink broadcasts it, and the test takes the last
 * broadcast as that link. Once the more menu is shown, exactly one receiver must match it. The
 * test calls that receiver with the main screen as context, captures the intent it starts, and
 * builds PluginProxyActivity from that intent.
 */
package com.quadalor.dynamictest.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Intent;

import com.gl.app.ApiHelper;
import com.quadalor.activity.frame.MainActivity;
import com.quadalor.activity.frame.MainScreenBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.List;

/** A plugin link reaches the more menu's receiver, which starts the plugin screen; a missing plugin is reported. */
public class PluginProxyActivityTest extends MainScreenBase {

	@Test
	public void pluginLinkStartsThePluginScreen() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ApiHelper.openLink("ddadspace://sdk?param={\"action\":\"com.kc_startplugin\",\"pluginLocation\":\"/sdcard/none.apk\"}",
				main, 0, null);
		List<Intent> sent = Shadows.shadowOf(main.getApplication()).getBroadcastIntents();
		// openLink's own broadcast is the last one sent, so broadcasts made during setup don't
		// matter.
		Intent link = sent.get(sent.size() - 1);
		// The lookup expects the receiver that the more menu registers, so the menu is shown
		// first.
		main.showMoreMenu();
		// Android hands a receiver the context that registered it (the main screen); Robolectric a
		// non-activity one, so the test delivers the broadcast itself.
		List<BroadcastReceiver> receivers = Shadows.shadowOf(main.getApplication()).getReceiversForIntent(link);
		assertEquals(1, receivers.size());
		receivers.get(0).onReceive(main, link);
		Intent plugin = nextStarted(main);
		// The path in the link's JSON param must arrive unchanged as the pluginLocation extra.
		assertEquals("/sdcard/none.apk", plugin.getStringExtra("pluginLocation"));
		PluginProxyActivity p = Robolectric.buildActivity(PluginProxyActivity.class, plugin).setup().get();
		// No APK exists at that path, so the screen reports the plugin unavailable and closes
		// itself.
		assertEquals("插件不可用", toast());
		assertTrue(p.isFinishing());
	}
}
