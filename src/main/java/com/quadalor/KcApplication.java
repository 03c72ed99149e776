/*
 * Keeps the one Application object in a static field set in onCreate, so getInstance and
 * getContext work only after the application has been created. Screens list themselves through
 * addActivity; a lifecycle callback drops each screen when it is destroyed, and exit finishes
 * every screen still listed.
 */
package com.quadalor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * The application: keeps the screens that are open, so that exit() can close them all while the
 * process goes on, and sets up the image loader.
 */
public class KcApplication extends Application {

	private static KcApplication instance;
	private final ArrayList<Activity> activities = new ArrayList<Activity>();

	public static KcApplication getInstance() {
		return instance;
	}

	public static Context getContext() {
		// Throws a NullPointerException if called before onCreate has set instance.
		return instance.getApplicationContext();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityDestroyed(Activity activity) {
				activities.remove(activity);
			}

			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			public void onActivityStarted(Activity activity) {
			}

			public void onActivityResumed(Activity activity) {
			}

			public void onActivityPaused(Activity activity) {
			}

			public void onActivityStopped(Activity activity) {
			}

			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	public void addActivity(Activity activity) {
		// The contains check keeps a screen from being listed twice when it registers more than
		// once.
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/** Finishes every open screen; the process stays. */
	public void exit() {
		// Iterates over a copy, so removals made by the destroyed callback cannot disturb the
		// loop.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}

	public int getActivitySize() {
		return activities.size();
	}
}
