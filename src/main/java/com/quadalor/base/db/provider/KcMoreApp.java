/*
 * Records what the phone has installed and stores the server's recommended apps. getUserTarget
 * scans every installed package into two static snapshots that other code reads directly.
 * insertMoreApp rewrites the provider's moreapp table from the grouped list, one row per app.
 */
package com.quadalor.base.db.provider;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.gl.app.AppConfig;
import com.quadalor.item.KcMoreAppItem;
import com.quadalor.item.KcMoreAppItemList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's list of recommended apps (table moreapp), and the apps this phone already has:
 * userAppList the packages the user installed, userTargetList every package with its version.
 */
public class KcMoreApp {
	/**
	 * Both snapshots start empty and stay empty until getUserTarget runs.
	 */
	public static String[] userAppList = new String[0];
	public static Map<String, String> userTargetList = new HashMap<String, String>();

	public static void getUserTarget(Context context) {
		List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
		ArrayList<String> userApps = new ArrayList<String>();
		// Results are built in local collections and assigned at the end, so each field changes
		// from the old snapshot to the new one in a single step.
		Map<String, String> targets = new HashMap<String, String>();
		for (PackageInfo info : packages) {
			// A package without a version name is stored as the string "null".
			targets.put(info.packageName, String.valueOf(info.versionName));
			// A package counts as user-installed when FLAG_SYSTEM is clear; an updated system app
			// keeps that flag and is left out.
			if (info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				userApps.add(info.packageName);
			}
		}
		userAppList = userApps.toArray(new String[userApps.size()]);
		userTargetList = targets;
	}

	/** Replaces the stored list with these groups and their apps. */
	public static void insertMoreApp(ArrayList<KcMoreAppItemList> list, Context context) {
		Uri uri = Uri.parse("content://" + AppConfig.providerAuthority + "/moreapp");
		// The old rows are deleted first, so an empty list leaves the table empty; the delete and
		// the inserts are separate provider calls, not one transaction.
		context.getContentResolver().delete(uri, null, null);
		for (KcMoreAppItemList group : list) {
			for (KcMoreAppItem app : group.appList) {
				ContentValues values = new ContentValues();
				// The group columns repeat in every app row, and a group with no apps leaves no
				// row at all.
				values.put("groupid", group.id);
				values.put("groupname", group.name);
				values.put("groupimg", group.image);
				values.put("selected", group.selected);
				values.put("name", app.name);
				values.put("icon", app.icon);
				values.put("type", app.type);
				values.put("target", app.target);
				values.put("downurl", app.downUrl);
				values.put("pkgversion", app.pkgVersion);
				values.put("des", app.des);
				values.put("tips", app.tips);
				values.put("userappflag", app.userAppFlag);
				values.put("apptypeflag", app.appTypeFlag);
				context.getContentResolver().insert(uri, values);
			}
		}
	}
}
