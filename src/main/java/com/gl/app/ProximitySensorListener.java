/*
 * Forwards proximity readings to ProximityController: each proximity event with a nonzero
 * timestamp updates the near flag, then notifies the controller of the change.
 */
package com.gl.app;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.quadalor.base.CustomLog;

class ProximitySensorListener implements SensorEventListener {
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
	@Override
	public void onSensorChanged(SensorEvent event) {
		CustomLog.i("LinphoneManager", "SensorEvent.sensor.type = " + event.sensor.getType());
		// Other sensor types are only logged.
		if(Sensor.TYPE_PROXIMITY == event.sensor.getType()){
			// Events with a timestamp of 0 are ignored.
			if(event.timestamp != 0){
				ProximityController.setProximityNear(ProximityController.isProximityNear(event).booleanValue());
				ProximityController.onProximityChanged();
			}
		}
	}
}
