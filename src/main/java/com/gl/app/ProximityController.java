/*
 * Darkens the call screen while the proximity sensor reads near, using static state shared by the
 * whole process. register saves the activity and starts updates, setProximityNear records a
 * reading, and onProximityChanged applies it to the window. unregister stops updates and relights
 * a window left dark.
 */
package com.gl.app;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.view.View;
import android.view.WindowManager;

/**
 * 通话中的距离感应：贴近耳朵时关闭屏幕显示和触摸，离开时恢复。
 */
public class ProximityController {
	/** 小于此距离（厘米）即为贴近 */
	private static final float NEAR_DISTANCE = 5.0f;
	private static Activity activity;
	private static SensorManager sensorManager;
	private static ProximitySensorListener listener;
	private static boolean proximityNear = false;

	public static void register(Activity act) {
		activity = act;
		sensorManager = (SensorManager) act.getSystemService(Context.SENSOR_SERVICE);
		// Without a proximity sensor no listener is created, so unregister later finds listener
		// null and skips the sensor call.
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		if (sensor != null) {
			listener = new ProximitySensorListener();
			sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	public static void unregister(Activity act) {
		if (sensorManager != null && listener != null) {
			sensorManager.unregisterListener(listener);
			listener = null;
		}
		// Resetting to far before applying gives back brightness, touch and the decor view if the
		// screen was dark when updates stopped.
		if (proximityNear) {
			setProximityNear(false);
			onProximityChanged();
		}
	}

	public static Boolean isProximityNear(SensorEvent event) {
		float distance = event.values[0];
		// Near means a non-negative reading below both the sensor's maximum range and 5 cm.
		// Example: with a maximum range of 1, a reading of 0 is near and 1 is far; with a range of
		// 8, 3 is near and 5 is far.
		return Boolean.valueOf(distance >= 0 && distance < Math.min(event.sensor.getMaximumRange(), NEAR_DISTANCE));
	}

	public static void setProximityNear(boolean near) {
		proximityNear = near;
	}

	public static void onProximityChanged() {
		if (activity == null) {
			return;
		}
		// Brightness 0 with FLAG_NOT_TOUCHABLE darkens the window and drops its touches. The far
		// branch hands brightness back to the system and clears only that flag, leaving other
		// flags as they were.
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		if (proximityNear) {
			params.screenBrightness = 0f;
			params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		} else {
			params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
			params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		}
		activity.getWindow().setAttributes(params);
		activity.getWindow().getDecorView().setVisibility(proximityNear ? View.INVISIBLE : View.VISIBLE);
	}
}
