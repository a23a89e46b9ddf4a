/*
 * Android helpers for checking whether a service is running, restarting services, scheduling the
 * wake-up alarm, requesting exemption from battery optimisation, and opening the device's
 * app-protection settings. isServiceRunning matches class names against the ActivityManager
 * running-service list, and wakeUpService uses it to start a service only when it is absent.
 * startAlarm and stopAlarm build identical broadcast PendingIntents, with the same action and
 * request code, so a cancel matches the alarm that was set. The battery helpers check the current
 * exemption first, and they open the system request screen only if it is not yet granted and an
 * activity can handle the intent.
 */
package com.uzmap.pkg.uzmodules.uzBMap.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;

import java.util.List;

import static com.uzmap.pkg.uzmodules.uzBMap.constant.Constant.LOG_TAG;

public class SystemUtils {

    /**
     * startAlarm and stopAlarm must use the same request code: PendingIntents match by request
     * code and intent, so a different value here would leave the alarm uncancelled.
     */
    private static final int WAKE_REQUEST_CODE = 6666;

    public static boolean isServiceRunning(Context context, String className) {

        boolean isRunning = false;

        ActivityManager activityManager = (ActivityManager) context.getSystemService
                (Context.ACTIVITY_SERVICE);

        if (activityManager == null) {
            return false;
        }

        // At most 200 entries are returned, so a service beyond that cap is reported as not
        // running. On newer Android versions, only the caller's own services are listed.
        List<ActivityManager.RunningServiceInfo> serviceList
                = activityManager.getRunningServices(200);

        if (serviceList.size() <= 0) {
            return false;
        }

        for (ActivityManager.RunningServiceInfo info : serviceList) {
            // The names compared are fully qualified class names, as produced by Class.getName()
            // at the call sites.
            if (info.service.getClassName().equals(className)) {
                isRunning = true;
                break;
            }
        }

        return isRunning;
    }

    /**
     * 唤醒进程
     */
    public static void wakeUpService(Context context, Class cls) {
        Log.d(LOG_TAG, "SystemUtils.wakeUpService()");
        // The service is restarted with a bare intent that carries no extras.
        if (!isServiceRunning(context, cls.getName())) {
            Log.d(LOG_TAG, "SystemUtils.wakeUpService()---重新唤起");
            Intent intent = new Intent(context, cls);
            context.startService(intent);
        }
    }

    /**
     * 开启定时器
     */
    public static void startAlarm(Context context, long time) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent();
        intent.setAction("com.cdzg.intent.action.WAKE_UP_LOCATION");
        // Every call yields the same PendingIntent, because the action and request code match.
        // Setting an alarm with it replaces any earlier pending alarm, so only one wake-up is ever
        // scheduled.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, WAKE_REQUEST_CODE, intent, PendingIntent
                .FLAG_UPDATE_CURRENT);
        if (alarmManager != null) {
            // The trigger time is wall-clock based (RTC_WAKEUP). For example, a time of 90000
            // fires 90 seconds after now. Changing the device clock shifts when it fires.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time, pendingIntent);
            } else {
                // From Marshmallow on, this variant lets the alarm fire even while the device is
                // in Doze idle mode.
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time, pendingIntent);
            }
        }
    }

    /**
     * 停止定时器
     */
    public static void stopAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent();
        intent.setAction("com.cdzg.intent.action.WAKE_UP_LOCATION");
        // This is built exactly as in startAlarm so that cancel removes the alarm scheduled there.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, WAKE_REQUEST_CODE, intent, PendingIntent
                .FLAG_UPDATE_CURRENT);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * 是否忽略电池优化
     *
     * @param context 上下文
     * @return true=是 false=否
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean isIgnoreBatteryOptimization(Context context) {

        boolean isIgnore = false;
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            // Returns false when the PowerManager cannot be obtained.
            isIgnore = powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
        }
        return isIgnore;
    }


    @TargetApi(Build.VERSION_CODES.M)
    public static void ignoreBatteryOptimization(Context context) {

        boolean isIgnoring = isIgnoreBatteryOptimization(context);

        if (!isIgnoring) {

            // 请求将本应用加入电池优化白名单
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            // The resolveActivity check skips devices that lack this settings screen, so
            // startActivity cannot throw ActivityNotFoundException.
            ComponentName cn = intent.resolveActivity(context.getPackageManager());
            if (cn != null) {
                context.startActivity(intent);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void ignoreBatteryOptimization(Activity context, int requestCode) {

        boolean isIgnoring = isIgnoreBatteryOptimization(context);

        if (!isIgnoring) {

            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            ComponentName cn = intent.resolveActivity(context.getPackageManager());

            if (cn != null) {
                // The user's choice comes back to the activity's onActivityResult under
                // requestCode.
                context.startActivityForResult(intent, requestCode);
            }
        }
    }

    /**
     * 跳转到系统的自启动管理界面
     *
     * @param context 上下文
     */
    public static void toLockScreenClearSetting(Context context) {
        Intent intent = new Intent();
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The comparison is exact and case-sensitive. On any other manufacturer, componentName
            // stays null and the method returns without opening anything.
            String mobileType = getMobileType();
            Log.e("SettingGuide", "******************当前手机型号为：" + mobileType);
            ComponentName componentName = null;
            if (mobileType.equals("HUAWEI")) {  //跳转到华为应用保护界面
                componentName = new ComponentName("com.huawei.systemmanager",
                        "com.huawei.systemmanager.optimize.process.ProtectActivity");
            }
            if (componentName != null) {
                intent.setComponent(componentName);
                PackageManager packageManager = context.getPackageManager();
                if (intent.resolveActivity(packageManager) != null) {
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) { //抛出异常就直接打开设置页面
            // General settings open only when an exception is thrown, not when no component
            // matched or none resolved.
            Intent settingsIntent = new Intent(Settings.ACTION_SETTINGS);
            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(settingsIntent);
        }
    }


    /**
     * @return 手机厂商
     */
    private static String getMobileType() {
        return Build.MANUFACTURER;
    }

}
