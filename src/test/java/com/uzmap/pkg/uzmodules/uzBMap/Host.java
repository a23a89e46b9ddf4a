package com.uzmap.pkg.uzmodules.uzBMap;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The part of the Android host that Robolectric only records: it runs the services that were
 * started, hands each one's binder to those that bind it, and reports them as running.
 */
public class Host {
    private final Application app;
    private final Map<String, ServiceController<? extends Service>> running = new LinkedHashMap<>();
    private int startId;

    public Host(Application app) {
        this.app = app;
    }

    /**
     * Runs the recorded starts and stops, in order, reports what runs then, and returns the
     * started intents.
     */
    public List<Intent> runStartedServices() throws ClassNotFoundException {
        List<Intent> intents = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            ComponentName component = intent.getComponent();
            boolean isRunning = running.containsKey(component.getClassName());
            // Robolectric records a bindService as a start too: to a running service, a start
            // with no extras comes from a bind, as SystemUtils.wakeUpService starts only those
            // not running.
            if (isRunning && intent.getExtras() == null) {
                continue;
            }
            intents.add(intent);
            // Every service is created, and its binder handed on, before any start runs, so a
            // service binding its peer finds it.
            if (!isRunning) {
                Class<? extends Service> cls = Class.forName(component.getClassName()).asSubclass(Service.class);
                ServiceController<? extends Service> controller = Robolectric.buildService(cls, intent).create();
                running.put(component.getClassName(), controller);
                IBinder binder = controller.get().onBind(intent);
                if (binder != null) {
                    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                            new Intent().setComponent(component), component, binder);
                }
            }
        }
        for (Intent intent : intents) {
            running.get(intent.getComponent().getClassName()).withIntent(intent).startCommand(0, ++startId);
        }
        for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; ) {
            ServiceController<? extends Service> controller = running.remove(intent.getComponent().getClassName());
            if (controller != null) {
                controller.destroy();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        reportRunning();
        return intents;
    }

    /** Installs a settings activity that answers the intent. */
    public void resolveActivity(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.settings";
        info.activityInfo.name = intent.getAction();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    public <T extends Service> T get(Class<T> cls) {
        return cls.cast(running.get(cls.getName()).get());
    }

    private void reportRunning() {
        List<ActivityManager.RunningServiceInfo> infos = new ArrayList<>();
        for (String name : running.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, name);
            infos.add(info);
        }
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(infos);
    }
}
