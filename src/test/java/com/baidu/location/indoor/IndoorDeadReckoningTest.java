package com.baidu.location.indoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IndoorDeadReckoningTest {

    private static final double LAT = 39.9, LNG = 116.4, HEADING = 30.0, EARTH = 6378137.0;

    private final List<BDLocation> received = new ArrayList<>();
    private ShadowSensorManager sensors;
    private Sensor step, rotation;
    private g engine;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        step = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
        rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        sensors.addSensor(step);
        sensors.addSensor(rotation);
        engine = new g(context, new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                received.add(location);
            }
        });
    }

    private BDLocation fix() {
        BDLocation fix = new BDLocation();
        fix.setLocType(161);
        fix.setLatitude(LAT);
        fix.setLongitude(LNG);
        fix.setFloor("F2");
        fix.setBuildingID("B42");
        fix.setBuildingName("Mall");
        return fix;
    }

    /** The device turned clockwise from north by HEADING (a rotation about the up axis), then n steps. */
    private void walk(int n) {
        double half = Math.toRadians(-HEADING / 2);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(rotation)
                .setValues(new float[]{0f, 0f, (float) Math.sin(half), (float) Math.cos(half)}).build());
        for (int i = 0; i < n; i++) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(step)
                    .setValues(new float[]{1f}).build());
        }
    }

    /** Flat-earth offset of d metres along HEADING from the reference; exact enough for a few metres. */
    private void assertAlongHeading(double d, double lat, double lng) {
        double h = Math.toRadians(HEADING);
        assertEquals(LAT + Math.toDegrees(d * Math.cos(h) / EARTH), lat, 1e-7);
        assertEquals(LNG + Math.toDegrees(d * Math.sin(h) / (EARTH * Math.cos(Math.toRadians(LAT)))), lng, 1e-7);
    }

    @Test
    public void indoorStepsEmitDr2EveryThirdStepAlongTheHeading() {
        engine.a(fix());
        engine.b();
        walk(6);

        assertEquals(2, received.size());
        for (int k = 0; k < 2; k++) {
            BDLocation loc = received.get(k);
            assertEquals("dr2", loc.getNetworkLocationType());
            assertEquals(21, loc.getLocType());
            assertEquals("F2", loc.getFloor());
            assertEquals("B42", loc.getBuildingID());
            assertEquals("Mall", loc.getBuildingName());
            assertAlongHeading(2.1 * (k + 1), loc.getLatitude(), loc.getLongitude());
        }
        assertEquals(6, engine.track.size());
        for (int k = 0; k < 6; k++) {
            assertEquals(k + 1, engine.track.get(k).step);
            assertEquals(0.7, engine.track.get(k).metres, 1e-9);
            assertEquals(HEADING, engine.track.get(k).heading, 1e-3);
        }
    }

    @Test
    public void noReferenceOrIndoorModeOffEmitsNothing() {
        engine.b();
        walk(3);
        assertTrue(received.isEmpty());
        assertEquals(0.0, engine.latitude, 0.0);
        assertEquals(0.0, engine.longitude, 0.0);

        engine.c();
        engine.a(fix());
        engine.stepSource.a();
        walk(3);
        assertTrue(received.isEmpty());
        assertAlongHeading(2.1, engine.latitude, engine.longitude);
    }

    @Test
    public void nothingIsEmittedAfterTheSixtiethUpdate() {
        engine.a(fix());
        engine.b();
        walk(60);
        assertEquals(19, received.size());
        walk(6);
        assertEquals(19, received.size());
    }
}
