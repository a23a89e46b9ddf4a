package com.uzmap.pkg.uzmodules.uzBMap.location;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;

import com.uzmap.pkg.uzmodules.uzBMap.constant.Constant.JSKeyParamsKey;

import org.json.JSONException;
import org.json.JSONObject;

import static com.uzmap.pkg.uzmodules.uzBMap.constant.Constant.DEFAULT_LOCATION_INTERVAL;
import static com.uzmap.pkg.uzmodules.uzBMap.constant.Constant.INTENT_LOCATION_PARAMS;
import static com.uzmap.pkg.uzmodules.uzBMap.constant.Constant.LOG_TAG;

/**
 * Schedules repeated location work: alarms run LocationService, and JobScheduler runs
 * LocationJobService under job id mJobId.
 */
public class LocationTask {

    private int mJobId = 1000;

    public void startLocation(Context context, String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                // A missing or non-numeric interval reads as 0, which means a single run.
                long intervalTimes = jsonObject.optLong(JSKeyParamsKey.LOCATION_INTERVAL);
                // 少于一分钟的间隔改用默认间隔
                if (intervalTimes > 0 && intervalTimes < 60 * 1000L) {
                    intervalTimes = DEFAULT_LOCATION_INTERVAL;
                }
                startLocationTaskLowerLOLLIPOP(context, intervalTimes, params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void stopLocation(Context context) {
        stopLocationLowerLOLLIPOP(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            stopLocationOnLOLLIPOP(context);
        }
    }

    /**
     * Both the start and stop paths use request code 0 and the same component, so they match the
     * same PendingIntent; extras are not part of the match. FLAG_NO_CREATE returns null when no
     * alarm was set.
     */
    private PendingIntent initPendingIntent(Context context, boolean isStopTask, String params) {
        Intent intent = new Intent();
        intent.setClass(context, LocationService.class);
        if (!isStopTask) {
            intent.putExtra(INTENT_LOCATION_PARAMS, params);
        }
        PendingIntent pendingIntent;
        if (isStopTask) {
            pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_NO_CREATE);
        } else {
            // FLAG_UPDATE_CURRENT replaces the extras of an existing intent with the new params.
            pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pendingIntent;
    }

    private void startLocationTaskLowerLOLLIPOP(Context context, long intervalTimes, String params) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = initPendingIntent(context, false, params);
        if (am != null) {
            stopLocation(context);
            // A positive interval repeats from now; otherwise the service runs once, 500 ms from
            // now.
            if (intervalTimes > 0) {
                am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), intervalTimes, pendingIntent);
            } else {
                am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 500, pendingIntent);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void startLocationTaskOnLOLLIPOP(Context context, long intervalTimes, String params) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler != null) {
            scheduler.cancel(mJobId);
            JobInfo.Builder builder = new JobInfo.Builder(mJobId, new ComponentName(context, LocationJobService.class));
            // Period is 5000 ms; the platform may raise it to its minimum, which the log below
            // shows.
            builder.setPeriodic(5 * 1000);
            // A persisted job survives reboot and needs the RECEIVE_BOOT_COMPLETED permission.
            builder.setPersisted(true);
            PersistableBundle bundle = new PersistableBundle();
            bundle.putString(INTENT_LOCATION_PARAMS, params);
            builder.setExtras(bundle);
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            JobInfo jobInfo = builder.build();
            long jobMillis = jobInfo.getIntervalMillis();
            Log.d(LOG_TAG, "最小间隔：" + jobMillis);

            int result = scheduler.schedule(jobInfo);
            Log.d(LOG_TAG, "发布Job结果：" + String.valueOf(result == JobScheduler.RESULT_SUCCESS));
        }
    }

    private void stopLocationLowerLOLLIPOP(Context context) {
        // The PendingIntent is null when nothing was scheduled; then there is nothing to cancel.
        PendingIntent pendingIntent = initPendingIntent(context, true, null);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null && pendingIntent != null) {
            am.cancel(pendingIntent);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void stopLocationOnLOLLIPOP(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler != null) {
            scheduler.cancel(mJobId);
        }
    }
}
