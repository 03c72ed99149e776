/*
 * Shows no screen of its own: it checks the file named by its extra, hands a parsable APK to the
 * package installer or shows a short toast otherwise, and finishes in either case.
 */
package com.quadalor.dynamictest.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.cz.yuebo99.R;

import java.io.File;

/**
 * Opens the plugin APK named by the "pluginLocation" extra: a readable package goes to the system
 * installer, anything else is reported; the screen then closes.
 */
public class PluginProxyActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String pluginLocation = getIntent().getStringExtra("pluginLocation");
		// A missing extra skips the check; getPackageArchiveInfo gives null for a file that is
		// absent or is not a package.
		PackageInfo info = pluginLocation == null ? null
				: getPackageManager().getPackageArchiveInfo(pluginLocation, 0);
		if (info != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(pluginLocation)), "application/vnd.android.package-archive");
			startActivity(intent);
		} else {
			Toast.makeText(this, R.string.plugin_unavailable, Toast.LENGTH_SHORT).show();
		}
		// Reached on both paths, so the activity closes right after it starts the installer.
		finish();
	}
}
