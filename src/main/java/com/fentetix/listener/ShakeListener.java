/*
 * Detects shakes from accelerometer samples. registerSensor subscribes at game rate, and
 * unregisterSensor stops delivery. onSensorChanged throttles the samples, estimates how fast the
 * reading changes and calls the listener, which may be null, at most once per cooldown.
 */
package com.fentetix.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇监听：加速度计读数的变化速度超过阈值即算一次摇晃，两次摇晃之间至少间隔 SHAKE_INTERVAL。
 */
public class ShakeListener implements SensorEventListener {

	public interface onShakeListener {
		void onShake();
	}

	private static final int SPEED_THRESHOLD = 3000;
	private static final int UPDATE_INTERVAL = 70;
	private static final int SHAKE_INTERVAL = 1500;

	private SensorManager sensorManager;
	private onShakeListener listener;
	private float lastX, lastY, lastZ;
	private long lastUpdateTime, lastShakeTime;

	public ShakeListener(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void registerSensor() {
		if (sensorManager == null) {
			return;
		}
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void unregisterSensor() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	public void setListener(onShakeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long now = event.timestamp / 1000000;// 传感器事件时间（毫秒）
		long interval = now - lastUpdateTime;
		if (interval < UPDATE_INTERVAL) {
			return;
		}
		float x = event.values[0], y = event.values[1], z = event.values[2];
		float dx = x - lastX, dy = y - lastY, dz = z - lastZ;
		// A zero last update time means there is no earlier sample. That sample only seeds the
		// last values, since a change measured against zero could look like a shake.
		boolean first = lastUpdateTime == 0;
		lastUpdateTime = now;
		lastX = x;
		lastY = y;
		lastZ = z;
		if (first) {
			return;
		}
		// Change per millisecond, scaled by 10000. A change of length 30 over 100 ms gives 30 /
		// 100 * 10000 = 3000, just reaching SPEED_THRESHOLD.
		double speed = Math.sqrt(dx * dx + dy * dy + dz * dz) / interval * 10000;
		// lastShakeTime starts at 0, so the first shake is reported. After it, shakes within 1500
		// ms are dropped.
		if (speed >= SPEED_THRESHOLD && now - lastShakeTime >= SHAKE_INTERVAL) {
			lastShakeTime = now;
			if (listener != null) {
				listener.onShake();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
