/*
 * Turns accelerometer readings into shake callbacks. Readings closer than UPTATE_INTERVAL_TIME ms
 * to the last used one are dropped. For the others, the change in acceleration since that reading
 * is divided by the elapsed ms, scaled by 10000 and compared with SPEED_SHRESHOLD. The constructor
 * already registers with the sensor, so a listener must be set with setOnShakeListener before
 * readings arrive.
 */
package com.brarorex.pf.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇晃监听: watches the accelerometer and calls onShake when the phone is shaken hard enough.
 * Listening starts when it is created; start and stop switch it on and off.
 */
public class ShakeListener implements SensorEventListener {
	/** 速度阈值，当摇晃速度达到这值后产生作用 */
	private static final int SPEED_SHRESHOLD = 3000;
	/** 两次检测的时间间隔 */
	private static final int UPTATE_INTERVAL_TIME = 70;

	private SensorManager sensorManager;
	private Sensor sensor;
	private OnShakeListener onShakeListener;
	private Context mContext;
	// 手机上一个位置时重力感应坐标
	private float lastX;
	private float lastY;
	private float lastZ;
	// 上次检测时间
	private long lastUpdateTime;

	public ShakeListener(Context c) {
		mContext = c;
		start();
	}

	public void start() {
		sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
	}

	/**
	 * start may be called again after stop; it looks up the sensor afresh and registers again.
	 */
	public void stop() {
		sensorManager.unregisterListener(this);
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentUpdateTime = System.currentTimeMillis();
		// On the first reading lastUpdateTime is 0, so the interval is the whole clock value and
		// the speed is near zero; that reading only seeds lastX, lastY and lastZ.
		long timeInterval = currentUpdateTime - lastUpdateTime;
		if (timeInterval < UPTATE_INTERVAL_TIME) {
			return;
		}
		lastUpdateTime = currentUpdateTime;

		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;
		lastX = x;
		lastY = y;
		lastZ = z;

		// E.g. after 70 ms the change vector must reach 3000 * 70 / 10000 = 21 in length to count
		// as a shake; longer gaps need larger changes.
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ)
				/ timeInterval * 10000;
		if (speed >= SPEED_SHRESHOLD) {
			onShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public interface OnShakeListener {
		public void onShake();
	}
}
