/*
 * Detects shakes from the accelerometer and calls the registered OnShakeListener. The constructor
 * registers at once. Readings less than 70 ms apart are skipped, and each kept reading is compared
 * with the previous kept one to get a speed that is checked against the threshold.
 */
package com.game.sdk.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇监听(加速度传感器), 创建即开始监听, stop 后停止
 */
public class ShakeListener implements SensorEventListener {

    private static final String TAG = "-----ShakeListener-----";
    // 速度阈值, 摇晃速度超过即触发
    private static final int SPEED_SHRESHOLD = 3000;
    // 两次检测的时间间隔(毫秒)
    private static final int UPTATE_INTERVAL_TIME = 70;

    private SensorManager sensorManager;
    private OnShakeListener onShakeListener;
    private final Context mContext;
    private float lastX;
    private float lastY;
    private float lastZ;
    private long lastUpdateTime;

    public ShakeListener(Context context) {
        mContext = context;
        // Registration starts here, so events can arrive before setOnShakeListener is called.
        // Those readings are still sampled but trigger nothing.
        start();
    }

    public void start() {
        sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            } else {
                LogUtil.getInstance(TAG).d("没有加速度传感器");
            }
        }
    }

    public void stop() {
        if (sensorManager != null) {
            // Unregistering stops all callbacks to this listener, and start may be called again
            // later.
            sensorManager.unregisterListener(this);
        }
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentUpdateTime = System.currentTimeMillis();
        long timeInterval = currentUpdateTime - lastUpdateTime;
        if (timeInterval < UPTATE_INTERVAL_TIME) {
            return;
        }
        // Only a kept reading moves the time mark, so the interval is always measured between kept
        // readings.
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
        // The change in acceleration per millisecond is scaled by 10000, e.g. a change of 30
        // across 100 ms gives 30 / 100 * 10000 = 3000, which just meets SPEED_SHRESHOLD. The first
        // reading, with lastUpdateTime 0, has an interval equal to the whole clock value and so a
        // tiny speed.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
        if (speed >= SPEED_SHRESHOLD && onShakeListener != null) {
            onShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListener {
        void onShake();
    }
}
