package com.uzmap.pkg.uzmodules.uzBMap.service;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.dalrario.bmap.ProcessConnection;
import com.uzmap.pkg.uzmodules.uzBMap.CallbackServer;
import com.uzmap.pkg.uzmodules.uzBMap.Host;
import com.uzmap.pkg.uzmodules.uzBMap.location.LocationService;
import com.uzmap.pkg.uzmodules.uzBMap.utils.LocationTaskUtils;
import com.uzmap.pkg.uzmodules.uzBMap.utils.SpUtils;
import com.uzmap.pkg.uzmodules.uzBMap.utils.SystemUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.List;

import static com.uzmap.pkg.uzmodules.uzBMap.constant.Constant.INTENT_LOCATION_PARAMS;
import static com.uzmap.pkg.uzmodules.uzBMap.constant.Constant.IS_STOP_LOCATION_SERVICE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RepeatLocationTaskTest {
    private Application app;
    private Host host;
    private CallbackServer server;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        host = new Host(app);
        server = new CallbackServer();
        alarms = shadowOf(app.getSystemService(AlarmManager.class));
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void startRunsTheServicesAndTheAlarmsUpload() throws Exception {
        android.location.Location fix = new android.location.Location("gps");
        fix.setLatitude(30.5);
        fix.setLongitude(114.25);
        shadowOf(app.getSystemService(android.location.LocationManager.class)).setLastKnownLocation("gps", fix);
        String params = server.params("post", 60000);
        long now = System.currentTimeMillis();

        LocationTaskUtils.getInstance().startRepeatLocationTask(app, params);
        assertTrue(SpUtils.isNeedLocation(app));
        ScheduledAlarm wakeUp = alarms.peekNextScheduledAlarm();
        assertTrue(shadowOf(wakeUp.operation).isBroadcastIntent());
        assertTrue(wakeUp.triggerAtTime >= now + 90000 && wakeUp.triggerAtTime < now + 92000);

        assertEquals(List.of(GuardService.class.getName(), LocationPostService.class.getName(),
                JobWakeUpService.class.getName()), classNames(host.runStartedServices()));
        assertNotNull(shadowOf(host.get(LocationPostService.class)).getLastForegroundNotification());
        assertNotNull(app.getSystemService(JobScheduler.class).getPendingJob(1001));
        ScheduledAlarm location = locationAlarm();
        assertEquals(params, shadowOf(location.operation).getSavedIntent().getStringExtra(INTENT_LOCATION_PARAMS));

        alarms.fireAlarm(location);
        assertEquals(List.of(LocationService.class.getName()), classNames(host.runStartedServices()));
        assertEquals("POST", server.next().method);
    }

    @Test
    public void stopCancelsEverythingAndStopsTheServices() throws Exception {
        LocationTaskUtils.getInstance().startRepeatLocationTask(app, server.params("post", 60000));
        host.runStartedServices();
        GuardService guard = host.get(GuardService.class);
        LocationPostService post = host.get(LocationPostService.class);

        LocationTaskUtils.getInstance().stopRepeatLocationTask(app);
        List<Intent> stops = host.runStartedServices();
        assertEquals(3, stops.size());
        for (Intent intent : stops) {
            assertTrue(intent.getBooleanExtra(IS_STOP_LOCATION_SERVICE, false));
        }
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertTrue(app.getSystemService(JobScheduler.class).getAllPendingJobs().isEmpty());
        assertFalse(SpUtils.isNeedLocation(app));
        assertTrue(((ProcessConnection) guard.onBind(null)).isStoppedState());
        assertTrue(((ProcessConnection) post.onBind(null)).isStoppedState());
    }

    @Test
    public void wakeUpStartsBothServicesOnlyWhileLocationIsNeeded() {
        SpUtils.putIsNeedLocation(app, true);
        SystemUtils.startAlarm(app, 90000);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        assertWokenBoth();
        assertNotNull(alarms.peekNextScheduledAlarm());
        Robolectric.buildService(JobWakeUpService.class).create().get().onStartJob(null);
        assertWokenBoth();

        SpUtils.putIsNeedLocation(app, false);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildService(JobWakeUpService.class).create().get().onStartJob(null);
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void wakeUpStartSchedulesTheSavedParams() throws Exception {
        String params = server.params("get", 60000);
        SpUtils.saveParams(app, params);
        SystemUtils.wakeUpService(app, LocationPostService.class);
        SystemUtils.wakeUpService(app, GuardService.class);
        host.runStartedServices();
        assertEquals(params, shadowOf(locationAlarm().operation).getSavedIntent().getStringExtra(INTENT_LOCATION_PARAMS));
    }

    @Test
    public void peersTellTheirStateAcrossABinderAndAreWokenWhenTheirProcessDies() throws Exception {
        GuardService guard = Robolectric.buildService(GuardService.class).create().get();
        IBinder binder = guard.onBind(null);
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return binder.transact(code, data, reply, flags);
            }
        };
        ProcessConnection proxy = ProcessConnection.Stub.asInterface(remote);
        assertFalse(proxy instanceof ProcessConnection.Stub);
        assertFalse(proxy.isStoppedState());

        SpUtils.putIsNeedLocation(app, true);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationPostService.class), remote);
        guard.onStartCommand(new Intent(), 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);
        connection.onServiceDisconnected(new ComponentName(app, LocationPostService.class));
        assertEquals(LocationPostService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(2, shadowOf(app).getBoundServiceConnections().size());

        guard.onStartCommand(new Intent().putExtra(IS_STOP_LOCATION_SERVICE, true), 0, 2);
        assertTrue(proxy.isStoppedState());
    }

    private void assertWokenBoth() {
        assertEquals(LocationPostService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(GuardService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    private ScheduledAlarm locationAlarm() {
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (shadowOf(alarm.operation).isServiceIntent()) {
                return alarm;
            }
        }
        throw new AssertionError("no LocationService alarm");
    }

    private static List<String> classNames(List<Intent> intents) {
        List<String> names = new ArrayList<>();
        for (Intent intent : intents) {
            names.add(intent.getComponent().getClassName());
        }
        return names;
    }
}
