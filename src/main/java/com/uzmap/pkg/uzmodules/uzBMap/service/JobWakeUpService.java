package com.uzmap.pkg.uzmodules.uzBMap.service;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import com.uzmap.pkg.uzmodules.uzBMap.utils.SpUtils;
import com.uzmap.pkg.uzmodules.uzBMap.utils.SystemUtils;

import static com.uzmap.pkg.uzmodules.uzBMap.constant.Constant.DEFAULT_WAKE_UP_INTERVAL;
import static com.uzmap.pkg.uzmodules.uzBMap.constant.Constant.IS_STOP_LOCATION_SERVICE;

/**
 * 周期唤醒LocationPostService和GuardService；LocationTask的job id是1000，这里用另一个
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class JobWakeUpService extends JobService {

    private static final int WAKE_UP_JOB_ID = 1001;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        JobScheduler scheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
        if (intent != null && intent.getBooleanExtra(IS_STOP_LOCATION_SERVICE, false)) {
            scheduler.cancel(WAKE_UP_JOB_ID);
            stopSelf();
        } else {
            JobInfo.Builder builder = new JobInfo.Builder(WAKE_UP_JOB_ID, new ComponentName(this, JobWakeUpService.class));
            builder.setPeriodic(DEFAULT_WAKE_UP_INTERVAL);
            scheduler.schedule(builder.build());
        }
        return START_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        if (SpUtils.isNeedLocation(this)) {
            SystemUtils.wakeUpService(this, LocationPostService.class);
            SystemUtils.wakeUpService(this, GuardService.class);
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
