/*
 * All state is static. start registers one listener with the sensor service, and the listener
 * writes the latest orientation to a volatile field that any thread may read. stop unregisters the
 * listener. Both are synchronized, and start does nothing while already started, so repeated
 * starts register only once.
 */
package com.jd.livecast.filter.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Follows how the device is held, from the accelerometer. The orientation is kept while the device lies nearly
 * flat. Camera buffers come a quarter turn from the held device (the sensor is mounted landscape).
 */
public class OrientationSensor {
    /**
     * Minimum gravity, in m/s², along x or y for a tilt to count; an upright device reads about
     * 9.8 on one axis.
     */
    private static final float TILT = 3f;
    private static SensorManager sensorManager;
    private static volatile ArEffectConstants.Rotation orientation = ArEffectConstants.Rotation.CLOCKWISE_ROTATE_0;

    private static final SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            // Lying nearly flat, both components are small, so the last orientation is kept rather
            // than jumping.
            if (Math.abs(x) < TILT && Math.abs(y) < TILT) {
                return;
            }
            // The axis with more gravity decides, e.g. x = 8, y = 3 means the device is held on
            // its side, giving CLOCKWISE_ROTATE_90.
            if (Math.abs(x) > Math.abs(y)) {
                orientation = x > 0 ? ArEffectConstants.Rotation.CLOCKWISE_ROTATE_90 : ArEffectConstants.Rotation.CLOCKWISE_ROTATE_270;
            } else {
                orientation = y > 0 ? ArEffectConstants.Rotation.CLOCKWISE_ROTATE_0 : ArEffectConstants.Rotation.CLOCKWISE_ROTATE_180;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public static synchronized void start(Context context) {
        if (sensorManager != null) {
            return;
        }
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Without a sensor service or an accelerometer, no updates arrive and the orientation
        // stays at its last value, initially CLOCKWISE_ROTATE_0.
        Sensor accelerometer = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            sensorManager.registerListener(listener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public static synchronized void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(listener);
            sensorManager = null;
        }
    }

    public static ArEffectConstants.Rotation getOrientation() {
        return orientation;
    }

    public static ArEffectConstants.Rotation getBufferOrientation() {
        // Steps one quarter turn clockwise by ordinal and wraps 270 back to 0, e.g.
        // CLOCKWISE_ROTATE_90 gives CLOCKWISE_ROTATE_180.
        return ArEffectConstants.Rotation.values()[(orientation.ordinal() + 1) % 4];
    }
}
