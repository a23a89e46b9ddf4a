package com.uzmap.pkg.uzmodules.uzBMap;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.PersistableBundle;
import android.os.RemoteException;
import android.provider.Settings;
import android.widget.ImageView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.indoor.g;
import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudRgcResult;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.dalrario.bmap.ProcessConnection;
import com.uzmap.pkg.uzmodules.uzBMap.entity.PostLocationParamsEntity;
import com.uzmap.pkg.uzmodules.uzBMap.location.LocationJobService;
import com.uzmap.pkg.uzmodules.uzBMap.location.LocationResultHandler;
import com.uzmap.pkg.uzmodules.uzBMap.location.LocationTask;
import com.uzmap.pkg.uzmodules.uzBMap.service.GuardService;
import com.uzmap.pkg.uzmodules.uzBMap.service.JobWakeUpService;
import com.uzmap.pkg.uzmodules.uzBMap.utils.LocationTaskUtils;
import com.uzmap.pkg.uzmodules.uzBMap.utils.SpUtils;
import com.uzmap.pkg.uzmodules.uzBMap.utils.SystemUtils;
import com.uzmap.pkg.uzmodules.uzBMap.xutils.BitmapUtils;
import com.uzmap.pkg.uzmodules.uzBMap.xutils.bitmap.callback.BitmapSetter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static com.uzmap.pkg.uzmodules.uzBMap.constant.Constant.INTENT_LOCATION_PARAMS;
import static org.robolectric.Shadows.shadowOf;

/**
 * The example start: calls the module's public calls as the host app's script engine would, and
 * does the part of the Android host that Robolectric only records (see Host).
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Host host = new Host(app);
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

    @Test
    public void run() throws Exception {
        Location device = new Location(LocationManager.GPS_PROVIDER);
        device.setLatitude(30.5728);
        device.setLongitude(114.2793);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, device);
        try (CallbackServer server = new CallbackServer()) {
            String params = server.params("post", 60000);
            System.out.println("params: " + params);

            System.out.println("== 1. startRepeatLocationTask");
            LocationTaskUtils.getInstance().startRepeatLocationTask(app, params);
            System.out.println("need location: " + SpUtils.isNeedLocation(app));
            printAlarms();
            System.out.println("services run: " + names(host.runStartedServices()));
            printAlarms();
            System.out.println("== 4. the location alarm fires: LocationService takes a fix and uploads it");
            alarms.fireAlarm(alarm(false));
            System.out.println("services run: " + names(host.runStartedServices()));
            printUpload(server.next());

            System.out.println("== 11. ProcessConnection across a binder: GuardService stopped? "
                    + proxy(host.get(GuardService.class).onBind(null)).isStoppedState());

            System.out.println("== 6. the wake-up alarm fires while location is needed");
            alarms.fireAlarm(alarm(true));
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("services woken (running ones are not): " + names(host.runStartedServices()));
            printAlarms();
            Robolectric.buildService(JobWakeUpService.class).create().get().onStartJob(null);
            System.out.println("JobWakeUpService job run, services woken: " + names(host.runStartedServices()));

            System.out.println("== 2. stopRepeatLocationTask");
            IBinder guard = host.get(GuardService.class).onBind(null);
            LocationTaskUtils.getInstance().stopRepeatLocationTask(app);
            for (Intent intent : host.runStartedServices()) {
                System.out.println("sent " + intent.getComponent().getShortClassName() + " is_stop="
                        + intent.getBooleanExtra("is_stop", false));
            }
            printAlarms();
            System.out.println("pending jobs: " + app.getSystemService(JobScheduler.class).getAllPendingJobs().size()
                    + ", need location: " + SpUtils.isNeedLocation(app)
                    + ", GuardService stopped: " + proxy(guard).isStoppedState());

            System.out.println("== 3. LocationTask.startLocation with interval 0, then stopLocation");
            new LocationTask().startLocation(app, server.params("get", 0));
            printAlarms();
            alarms.fireAlarm(alarm(false));
            host.runStartedServices();
            printUpload(server.next());
            new LocationTask().stopLocation(app);
            printAlarms();

            System.out.println("== 4. LocationResultHandler reports to its listener");
            BDLocation fix = new BDLocation();
            fix.setLatitude(device.getLatitude());
            fix.setLongitude(device.getLongitude());
            List<Integer> codes = new ArrayList<>();
            upload(server.url(), fix, codes);
            server.status = 500;
            upload(server.url(), fix, codes);
            upload(server.url(), new BDLocation(), codes);
            CallbackServer.idleUntil(() -> codes.size() == 3);
            System.out.println("result codes (answered 200, answered 500, no fix): " + codes);
            server.status = 200;
            server.uploads.clear();

            System.out.println("== 5. LocationJobService.onStartJob");
            LocationJobService jobService = Robolectric.buildService(LocationJobService.class).create().get();
            PersistableBundle extras = new PersistableBundle();
            extras.putString(INTENT_LOCATION_PARAMS, params);
            jobService.onStartJob(new JobParameters(null, null, 1000, extras, null, null, 0,
                    false, false, false, null, null, null));
            printUpload(server.next());
            CallbackServer.idleUntil(() -> shadowOf(jobService).getIsJobFinished());
            System.out.println("jobFinished, reschedule: " + shadowOf(jobService).getIsRescheduleNeeded());
        }

        System.out.println("== 7. SystemUtils");
        Intent request = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                .setData(Uri.parse("package:" + app.getPackageName()));
        host.resolveActivity(request);
        System.out.println("ignoring battery optimization: " + SystemUtils.isIgnoreBatteryOptimization(app));
        SystemUtils.ignoreBatteryOptimization(app);
        System.out.println("started: " + shadowOf(app).getNextStartedActivity());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SystemUtils.ignoreBatteryOptimization(activity, 7);
        System.out.println("started for result: " + shadowOf(activity).getNextStartedActivityForResult().intent);
        shadowOf(app).clearNextStartedActivities();
        SystemUtils.toLockScreenClearSetting(app);
        System.out.println("protect screen on this device: " + shadowOf(app).getNextStartedActivity());

        System.out.println("== 8. cloud search");
        com.baidu.platform.comjni.map.cloud.a cloud = new com.baidu.platform.comjni.map.cloud.a();
        cloud.a(new CloudListener() {
            @Override
            public void onGetSearchResult(CloudSearchResult result, int error) {
                System.out.println("search result: status " + result.status + ", error " + error);
            }

            @Override
            public void onGetDetailSearchResult(DetailSearchResult result, int error) {
                System.out.println("detail result: error " + error);
            }

            @Override
            public void onGetCloudRgcResult(CloudRgcResult result, int error) {
                System.out.println("reverse geocoding result: error " + error);
            }
        });
        System.out.println("sent: " + cloud.a("http://127.0.0.1:1/geosearch/v3/local?q=park&region=wuhan"));

        System.out.println("== 9. indoor dead reckoning");
        ShadowSensorManager sensors = shadowOf(app.getSystemService(SensorManager.class));
        Sensor step = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
        Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        sensors.addSensor(step);
        sensors.addSensor(rotation);
        g engine = new g(app, new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                System.out.println("emitted " + location.getNetworkLocationType() + " " + location.getLatitude()
                        + ", " + location.getLongitude() + " floor " + location.getFloor());
            }
        });
        BDLocation reference = new BDLocation();
        reference.setLatitude(device.getLatitude());
        reference.setLongitude(device.getLongitude());
        reference.setFloor("F1");
        engine.a(reference);
        engine.b();
        // The device faces east (a quarter turn about the up axis), then takes six steps.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(rotation)
                .setValues(new float[]{0f, 0f, (float) -Math.sin(Math.PI / 4), (float) Math.cos(Math.PI / 4)}).build());
        for (int i = 0; i < 6; i++) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(step)
                    .setValues(new float[]{1f}).build());
        }
        engine.c();

        System.out.println("== 10. bitmap download");
        File picture = new File(app.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(app);
        List<Bitmap> shown = new ArrayList<>();
        new BitmapUtils(app).display(view, picture.getAbsolutePath(), new BitmapSetter<ImageView>() {
            @Override
            public void setBitmap(ImageView container, Bitmap bitmap) {
                container.setImageBitmap(bitmap);
                shown.add(bitmap);
            }

            @Override
            public void setDrawable(ImageView container, Drawable drawable) {
                container.setImageDrawable(drawable);
            }

            @Override
            public Drawable getDrawable(ImageView container) {
                return container.getDrawable();
            }
        });
        CallbackServer.idleUntil(() -> !shown.isEmpty());
        System.out.println("shown " + shown.get(0).getWidth() + "x" + shown.get(0).getHeight());
    }

    private void upload(String url, BDLocation fix, List<Integer> codes) {
        PostLocationParamsEntity entity = new PostLocationParamsEntity();
        entity.setCallbackUrl(url);
        entity.setMethod("POST");
        LocationResultHandler handler = new LocationResultHandler(entity);
        handler.setResultListener(codes::add);
        handler.onReceive(fix);
        CallbackServer.idleUntil(() -> !codes.isEmpty());
    }

    private static void printUpload(CallbackServer.Upload upload) {
        System.out.println("upload received: " + upload.method + " body=" + upload.body + " lat=" + upload.headers.getFirst("lat")
                + " lon=" + upload.headers.getFirst("lon") + " user=" + upload.headers.getFirst("user"));
    }

    private void printAlarms() {
        long now = System.currentTimeMillis();
        List<String> list = new ArrayList<>();
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            list.add((shadowOf(alarm.operation).isBroadcastIntent() ? "wake-up" : "LocationService")
                    + " in " + Math.round((alarm.getTriggerAtMs() - now) / 1000.0) + " s"
                    + (alarm.getIntervalMs() > 0 ? " every " + alarm.getIntervalMs() / 1000 + " s" : ""));
        }
        System.out.println("alarms: " + list);
    }

    /** The wake-up alarm (a broadcast) or LocationService's. */
    private ScheduledAlarm alarm(boolean wakeUp) {
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (shadowOf(alarm.operation).isBroadcastIntent() == wakeUp) {
                return alarm;
            }
        }
        throw new IllegalStateException("no such alarm");
    }

    /** The service's binder reached as from another process: through ProcessConnection's Proxy. */
    private static ProcessConnection proxy(IBinder binder) {
        return ProcessConnection.Stub.asInterface(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return binder.transact(code, data, reply, flags);
            }
        });
    }

    private static List<String> names(List<Intent> intents) {
        List<String> names = new ArrayList<>();
        for (Intent intent : intents) {
            names.add(intent.getComponent().getShortClassName());
        }
        return names;
    }
}
