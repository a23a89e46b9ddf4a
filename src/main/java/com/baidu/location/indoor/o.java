package com.baidu.location.indoor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Step source: each step from the device's step detector goes to the listener with a fixed step
 * length and the heading (degrees, 0-360) last read from the rotation vector.
 */
class o implements SensorEventListener {

    interface a {
        void a(double metres, double heading);
    }

    private final SensorManager sensorManager;
    private final a listener;
    private final float[] rotationMatrix = new float[9];
    private final float[] orientation = new float[3];
    private double heading;
    private int steps;

    o(Context context, a listener) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.listener = listener;
    }

    void a() {
        this.sensorManager.registerListener(this, this.sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR), SensorManager.SENSOR_DELAY_NORMAL);
        this.sensorManager.registerListener(this, this.sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR), SensorManager.SENSOR_DELAY_NORMAL);
    }

    void b() {
        this.sensorManager.unregisterListener(this);
    }

    int d() {
        return this.steps;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            SensorManager.getRotationMatrixFromVector(this.rotationMatrix, event.values);
            SensorManager.getOrientation(this.rotationMatrix, this.orientation);
            this.heading = (Math.toDegrees(this.orientation[0]) + 360.0) % 360.0;
        } else if (event.sensor.getType() == Sensor.TYPE_STEP_DETECTOR) {
            this.steps++;
            this.listener.a(0.7, this.heading);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
