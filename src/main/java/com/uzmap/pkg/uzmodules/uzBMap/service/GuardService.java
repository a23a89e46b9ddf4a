package com.uzmap.pkg.uzmodules.uzBMap.service;

import android.app.Service;
import android.content.Intent;

import static com.uzmap.pkg.uzmodules.uzBMap.constant.Constant.IS_STOP_LOCATION_SERVICE;

/**
 * 守护LocationPostService
 */
public class GuardService extends ProcessGuardService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getBooleanExtra(IS_STOP_LOCATION_SERVICE, false)) {
            stopGuard();
        } else {
            bindPeer();
        }
        return START_STICKY;
    }

    @Override
    protected Class<? extends Service> getPeerClass() {
        return LocationPostService.class;
    }
}
