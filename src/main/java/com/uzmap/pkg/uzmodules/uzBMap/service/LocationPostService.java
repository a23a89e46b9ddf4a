package com.uzmap.pkg.uzmodules.uzBMap.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.t43026300.ufo.R;
import com.uzmap.pkg.uzmodules.uzBMap.location.LocationTask;
import com.uzmap.pkg.uzmodules.uzBMap.utils.SpUtils;

import static com.uzmap.pkg.uzmodules.uzBMap.constant.Constant.INTENT_LOCATION_PARAMS;
import static com.uzmap.pkg.uzmodules.uzBMap.constant.Constant.IS_STOP_LOCATION_SERVICE;
import static com.uzmap.pkg.uzmodules.uzBMap.constant.Constant.LOCATION_NOTIFICATION_ID;
import static com.uzmap.pkg.uzmodules.uzBMap.constant.Constant.NOTIFICATION_CHANNEL_ID;
import static com.uzmap.pkg.uzmodules.uzBMap.constant.Constant.NOTIFICATION_CHANNEL_NAME;

/**
 * 定位前台服务：调度LocationTask，并与GuardService互相守护
 */
public class LocationPostService extends ProcessGuardService {

    private LocationTask mLocationTask = new LocationTask();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getBooleanExtra(IS_STOP_LOCATION_SERVICE, false)) {
            mLocationTask.stopLocation(this);
            stopForeground(true);
            stopGuard();
        } else {
            // A wake-up or a sticky restart carries no params: the saved ones are used.
            String params = intent == null ? null : intent.getStringExtra(INTENT_LOCATION_PARAMS);
            if (TextUtils.isEmpty(params)) {
                params = SpUtils.getParams(this);
            }
            SpUtils.saveParams(this, params);
            mLocationTask.startLocation(this, params);
            startForeground(LOCATION_NOTIFICATION_ID, buildNotification());
            bindPeer();
        }
        return START_STICKY;
    }

    @Override
    protected Class<? extends Service> getPeerClass() {
        return GuardService.class;
    }

    private Notification buildNotification() {
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(R.drawable.uz_icon)
                .setContentTitle(getString(R.string.app_name));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW));
            builder.setChannelId(NOTIFICATION_CHANNEL_ID);
        }
        return builder.build();
    }
}
