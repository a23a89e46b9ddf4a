/*
 * Robolectric tests for SystemUtils, each driving one helper and reading what it started from the
 * shadow application's queue of started activities. ignoreBatteryOptimization should start the
 * system's request to ignore battery optimizations only after Host.resolveActivity has been called
 * for that request and only while the package is not yet exempt. toLockScreenClearSetting should
 * open the protect activity only when the manufacturer is HUAWEI. If that activity cannot be
 * started, it should fall back to the settings screen in a new task. getNextStartedActivity
 * removes what it returns, so each check sees only what the call just before it started.
 */
package com.uzmap.pkg.uzmodules.uzBMap.utils;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;

import com.uzmap.pkg.uzmodules.uzBMap.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SystemUtilsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void batteryRequestStartsOnlyWhenNotExemptAndResolvable() {
        SystemUtils.ignoreBatteryOptimization(app);
        // Nothing has been registered for the request yet, so the first call must start nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        Intent request = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                .setData(Uri.parse("package:" + app.getPackageName()));
        new Host(app).resolveActivity(request);
        SystemUtils.ignoreBatteryOptimization(app);
        assertEquals(request.getAction(), shadowOf(app).getNextStartedActivity().getAction());

        // Marking the package exempt in the shadow PowerManager makes the third call start
        // nothing, though the request is still resolvable.
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        SystemUtils.ignoreBatteryOptimization(app);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void protectScreenOpensOnlyOnHuawei() {
        ComponentName protect = new ComponentName("com.huawei.systemmanager",
                "com.huawei.systemmanager.optimize.process.ProtectActivity");
        // The protect activity is registered before the Xiaomi case, so that case fails on the
        // manufacturer alone and not on a missing activity.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(protect);
        ShadowBuild.setManufacturer("Xiaomi");
        SystemUtils.toLockScreenClearSetting(app);
        assertNull(shadowOf(app).getNextStartedActivity());

        ShadowBuild.setManufacturer("HUAWEI");
        SystemUtils.toLockScreenClearSetting(app);
        assertEquals(protect, shadowOf(app).getNextStartedActivity().getComponent());

        // A protect screen that fails to open falls back to the settings screen, in a new task.
        shadowOf(app.getPackageManager()).removeActivity(protect);
        // With checkActivities(true), starting an intent that resolves to no activity throws, so
        // starting the removed protect activity fails and the fallback path runs.
        shadowOf(app).checkActivities(true);
        new Host(app).resolveActivity(new Intent(Settings.ACTION_SETTINGS));
        SystemUtils.toLockScreenClearSetting(app);
        Intent fallback = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_SETTINGS, fallback.getAction());
        // Masking keeps only the new-task bit, so any other flags the fallback sets don't affect
        // the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, fallback.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
