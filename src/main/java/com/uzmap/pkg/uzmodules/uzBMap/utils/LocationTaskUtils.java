/*
 * Starts and stops a repeating background location task. Starting sets a stored "need location"
 * flag to true, launches GuardService and LocationPostService (the latter carrying the location
 * parameters as an intent extra), then schedules the wake-up alarm and, on newer API levels,
 * JobWakeUpService. Stopping runs roughly in reverse: it cancels the alarm, sends a stop extra to
 * JobWakeUpService, then sends the stop extra to each of the other two services and stops it, but
 * only if that service is running. The stored flag is cleared last. One shared instance is reached
 * through getInstance.
 */
package com.uzmap.pkg.uzmodules.uzBMap.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.uzmap.pkg.uzmodules.uzBMap.service.GuardService;
import com.uzmap.pkg.uzmodules.uzBMap.service.JobWakeUpService;
import com.uzmap.pkg.uzmodules.uzBMap.service.LocationPostService;

import static com.uzmap.pkg.uzmodules.uzBMap.constant.Constant.DEFAULT_WAKE_UP_INTERVAL;
import static com.uzmap.pkg.uzmodules.uzBMap.constant.Constant.INTENT_LOCATION_PARAMS;
import static com.uzmap.pkg.uzmodules.uzBMap.constant.Constant.IS_STOP_LOCATION_SERVICE;

public class LocationTaskUtils {

    private LocationTaskUtils() {

    }

    /**
     * The nested Holder class is initialised only when this method first reads it, so the single
     * instance is created lazily, and JVM class initialisation creates it exactly once even across
     * threads.
     */
    public static LocationTaskUtils getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 开启定位任务
     *
     * @param context 上下文
     * @param params  定位参数
     */
    public void startRepeatLocationTask(Context context, String params) {
        // The flag is stored before any service starts, and stopRepeatLocationTask resets it to
        // false as its final step.
        SpUtils.putIsNeedLocation(context, true);
        startRepeatLocation(context, params);
        startWakeUpTask(context);
    }

    /**
     * 开启定位
     *
     * @param context 上下文
     * @param params  定位参数
     */
    private void startRepeatLocation(Context context, String params) {
        context.startService(new Intent(context, GuardService.class));
        // The parameters reach LocationPostService only as this extra; this method does not store
        // them through SpUtils.saveParams.
        context.startService(new Intent(context, LocationPostService.class).putExtra(INTENT_LOCATION_PARAMS, params));
    }

    /**
     * 开启轮询任务
     *
     * @param context 上下文
     */
    private void startWakeUpTask(Context context) {
        // The first wake-up alarm fires DEFAULT_WAKE_UP_INTERVAL (90 s) from now. JobWakeUpService is
        // started only on API 21 and above.
        SystemUtils.startAlarm(context.getApplicationContext(), DEFAULT_WAKE_UP_INTERVAL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            context.startService(new Intent(context, JobWakeUpService.class));
        }
    }

    /**
     * 停止定位任务
     *
     * @param context 上下文
     */
    public void stopRepeatLocationTask(Context context) {
        SystemUtils.stopAlarm(context);
        // This intent is sent without first checking whether JobWakeUpService is running, unlike
        // the two services below.
        context.startService(new Intent(context, JobWakeUpService.class).putExtra(IS_STOP_LOCATION_SERVICE, true));
        // Without this running check, startService would launch a stopped GuardService just to
        // deliver the stop extra.
        if (SystemUtils.isServiceRunning(context, GuardService.class.getName())) {
            // The stop extra is sent through startService before stopService, so the intent is
            // queued to the service before it is told to stop.
            context.startService(new Intent(context, GuardService.class).putExtra(IS_STOP_LOCATION_SERVICE, true));
            context.stopService(new Intent(context, GuardService.class));
        }
        if (SystemUtils.isServiceRunning(context, LocationPostService.class.getName())) {
            context.startService(new Intent(context, LocationPostService.class).putExtra(IS_STOP_LOCATION_SERVICE, true));
            context.stopService(new Intent(context, LocationPostService.class));
        }

        SpUtils.putIsNeedLocation(context, false);
    }


    private static class Holder {
        /**
         * Eagerly built when Holder is first loaded, which happens on the first getInstance call.
         */
        private static LocationTaskUtils INSTANCE = new LocationTaskUtils();
    }
}
