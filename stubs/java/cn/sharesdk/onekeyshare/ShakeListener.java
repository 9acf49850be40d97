// Stand-in for ShareSDK onekeyshare's ShakeListener (not served): reports a shake of the phone,
// read from the accelerometer, to its OnShakeListener between start() and stop().
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

public class ShakeListener implements SensorEventListener {

	/** Change of acceleration, in m/s² per 100 ms, that counts as a shake. */
	private static final float SHAKE_SPEED = 30f;
	private static final long INTERVAL_MS = 70;

	private final Context context;
	private SensorManager sensorManager;
	private OnShakeListener onShakeListener;
	private float lastX, lastY, lastZ;
	private long lastTime;

	public interface OnShakeListener {
		void onShake();
	}

	public ShakeListener(Context context) {
		this.context = context;
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	public void start() {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager == null) {
			return;
		}
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null) {
			lastTime = 0;
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long now = SystemClock.uptimeMillis();
		float x = event.values[0], y = event.values[1], z = event.values[2];
		if (lastTime != 0) {
			long dt = now - lastTime;
			if (dt < INTERVAL_MS) {
				return;
			}
			float dx = x - lastX, dy = y - lastY, dz = z - lastZ;
			double speed = Math.sqrt(dx * dx + dy * dy + dz * dz) / dt * 100;
			if (speed >= SHAKE_SPEED && onShakeListener != null) {
				onShakeListener.onShake();
			}
		}
		lastTime = now;
		lastX = x;
		lastY = y;
		lastZ = z;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
