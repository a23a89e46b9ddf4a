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

    private final SensorManager b;
    private final a c;
    private final float[] e = new float[9];
    private final float[] f = new float[3];
    private double h;
    private int i;

    o(Context context, a listener) {
        this.b = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.c = listener;
    }

    void a() {
        this.b.registerListener(this, this.b.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR), SensorManager.SENSOR_DELAY_NORMAL);
        this.b.registerListener(this, this.b.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR), SensorManager.SENSOR_DELAY_NORMAL);
    }

    void b() {
        this.b.unregisterListener(this);
    }

    int d() {
        return this.i;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            SensorManager.getRotationMatrixFromVector(this.e, event.values);
            SensorManager.getOrientation(this.e, this.f);
            this.h = (Math.toDegrees(this.f[0]) + 360.0) % 360.0;
        } else if (event.sensor.getType() == Sensor.TYPE_STEP_DETECTOR) {
            this.i++;
            this.c.a(0.7, this.h);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
