package com.uzmap.pkg.uzmodules.uzBMap.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.uzmap.pkg.uzmodules.uzBMap.utils.SpUtils;
import com.uzmap.pkg.uzmodules.uzBMap.utils.SystemUtils;

import static com.uzmap.pkg.uzmodules.uzBMap.constant.Constant.DEFAULT_WAKE_UP_INTERVAL;

/**
 * Receives SystemUtils.startAlarm's com.cdzg.intent.action.WAKE_UP_LOCATION broadcast: while
 * location is needed it wakes both services and sets the next alarm.
 */
public class WakeUpReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SpUtils.isNeedLocation(context)) {
            SystemUtils.wakeUpService(context, LocationPostService.class);
            SystemUtils.wakeUpService(context, GuardService.class);
            SystemUtils.startAlarm(context, DEFAULT_WAKE_UP_INTERVAL);
        }
    }
}
