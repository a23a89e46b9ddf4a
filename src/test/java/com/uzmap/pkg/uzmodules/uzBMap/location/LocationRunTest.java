package com.uzmap.pkg.uzmodules.uzBMap.location;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobParameters;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.PersistableBundle;

import com.baidu.location.BDLocation;
import com.uzmap.pkg.uzmodules.uzBMap.CallbackServer;
import com.uzmap.pkg.uzmodules.uzBMap.entity.PostLocationParamsEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static com.uzmap.pkg.uzmodules.uzBMap.constant.Constant.DEFAULT_LOCATION_INTERVAL;
import static com.uzmap.pkg.uzmodules.uzBMap.constant.Constant.INTENT_LOCATION_PARAMS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationRunTest {
    private Application app;
    private CallbackServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new CallbackServer();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(114.25);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void serviceUploadsFixAsFormBodyOrAsHeaders() {
        runLocationService(server.params("post", 0));
        CallbackServer.Upload upload = server.next();
        assertEquals("POST", upload.method);
        List<String> fields = List.of(upload.body.split("&"));
        assertTrue(fields.containsAll(List.of("lat=30.5", "lon=114.25", "user=u1")));

        runLocationService(server.params("get", 0));
        upload = server.next();
        assertEquals("GET", upload.method);
        assertEquals("30.5", upload.headers.getFirst("lat"));
        assertEquals("114.25", upload.headers.getFirst("lon"));
        assertEquals("u1", upload.headers.getFirst("user"));

        BDLocation fix = new BDLocation();
        fix.setLatitude(30.5);
        fix.setLongitude(114.25);
        fix.setCity("武汉市");
        handler(server.url(), "GET", new ArrayList<>()).onReceive(fix);
        assertEquals("武汉市", URLDecoder.decode(server.next().headers.getFirst("city"), StandardCharsets.UTF_8));
    }

    @Test
    public void handlerReportsSuccessOnlyForAnUploadAnswered200() {
        List<Integer> codes = new ArrayList<>();
        BDLocation fix = new BDLocation();
        fix.setLatitude(30.5);
        fix.setLongitude(114.25);

        handler(server.url(), "POST", codes).onReceive(fix);
        CallbackServer.idleUntil(() -> codes.size() == 1);
        handler(server.url(), "POST", codes).onReceive(new BDLocation());
        handler("", "POST", codes).onReceive(fix);
        handler(server.url(), "", codes).onReceive(fix);
        CallbackServer.idleUntil(() -> codes.size() == 4);
        server.status = 500;
        handler(server.url(), "POST", codes).onReceive(fix);
        CallbackServer.idleUntil(() -> codes.size() == 5);

        assertEquals(List.of(200, -1, -1, -1, -1), codes);
        assertEquals(2, server.uploads.size());
    }

    @Test
    public void startLocationSetsTheAlarmAndStopLocationCancelsIt() {
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        LocationTask task = new LocationTask();

        task.startLocation(app, server.params("post", 30000));
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(DEFAULT_LOCATION_INTERVAL, alarms.peekNextScheduledAlarm().getIntervalMs());

        long now = System.currentTimeMillis();
        task.startLocation(app, server.params("post", 0));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm once = alarms.peekNextScheduledAlarm();
        assertEquals(0, once.getIntervalMs());
        assertTrue(once.getTriggerAtMs() >= now + 500 && once.getTriggerAtMs() < now + 2000);

        task.stopLocation(app);
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void jobUploadsTheFixAndFinishes() {
        LocationJobService service = Robolectric.buildService(LocationJobService.class).create().get();
        PersistableBundle extras = new PersistableBundle();
        extras.putString(INTENT_LOCATION_PARAMS, server.params("post", 0));
        JobParameters job = new JobParameters(null, null, 1000, extras, null, null, 0,
                false, false, false, null, null, null);

        assertTrue(service.onStartJob(job));
        assertEquals("POST", server.next().method);
        CallbackServer.idleUntil(() -> shadowOf(service).getIsJobFinished());
    }

    private void runLocationService(String params) {
        Intent intent = new Intent(app, LocationService.class).putExtra(INTENT_LOCATION_PARAMS, params);
        Robolectric.buildService(LocationService.class, intent).create().startCommand(0, 1);
    }

    private LocationResultHandler handler(String url, String method, List<Integer> codes) {
        PostLocationParamsEntity entity = new PostLocationParamsEntity();
        entity.setCallbackUrl(url);
        entity.setMethod(method);
        LocationResultHandler handler = new LocationResultHandler(entity);
        handler.setResultListener(codes::add);
        return handler;
    }
}
