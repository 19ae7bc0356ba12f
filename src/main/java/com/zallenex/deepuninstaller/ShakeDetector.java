/*
 * Detects shakes from the accelerometer and notifies registered ShakeListeners. start registers
 * for game-rate readings and stop unregisters. onSensorChanged samples at most once per 100 ms,
 * turns the change since the previous sample into a speed, and fires the listeners when that speed
 * exceeds threshold, at most once per 2000 ms. addListener keeps listeners without duplicates.
 */
package com.zallenex.deepuninstaller;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.FloatMath;

import java.util.ArrayList;
import java.util.Iterator;

public final class ShakeDetector implements SensorEventListener {
    long lastTime;
    SensorManager sensorManager;
    float lastY;
    float lastZ;
    Context context;
    ArrayList listeners;
    /**
     * Compared with the scaled speed computed in onSensorChanged. A higher value needs a harder
     * shake.
     */
    public int threshold = 1000;
    float lastX;
    long lastShakeTime;

    public ShakeDetector(Context context) {
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        listeners = new ArrayList();
    }

    public final void addListener(ShakeListener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        long now = System.currentTimeMillis();
        long elapsed = now - lastTime;
        // Events less than 100 ms apart are skipped and do not move lastTime, so elapsed is never
        // zero in the division below.
        if (elapsed >= 100L) {
            lastTime = now;
            float px = event.values[0];
            float py = event.values[1];
            float pz = event.values[2];
            float dx = px - lastX;
            float dy = py - lastY;
            float dz = pz - lastZ;
            lastX = px;
            lastY = py;
            lastZ = pz;
            // The speed is the change magnitude per millisecond times 10000. Example: deltas of 3,
            // 4 and 0 give a magnitude of 5, which over 100 ms is 500, below the default 1000. A
            // magnitude of 12 over 100 ms gives 1200, which fires.
            if (FloatMath.sqrt(dx * dx + dy * dy + dz * dz) / elapsed * 10000F > threshold) {
                long shakeTimeGap = now - lastShakeTime;
                if (shakeTimeGap > 2000L) {
                    lastShakeTime = now;
                    ShakeListener listener;
                    
                    // The loop's update clause calls onShake after each next(), so each listener
                    // is called once, in the order it was added.
                    for (Iterator it = listeners.iterator(); it.hasNext(); listener.onShake()) {
                        listener = (ShakeListener) it.next();
                    }
                }
            }
        }
    }

    public final void start() {
        Sensor sensor;
        if (sensorManager != null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // Without a sensor service or an accelerometer, detection stays off and nothing
            // reports it.
            if (sensor != null &&
                    !sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME));
        }
    }

    public final void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }
}
