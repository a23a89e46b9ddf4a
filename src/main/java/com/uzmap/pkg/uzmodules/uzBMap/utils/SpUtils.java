/*
 * Stores location settings in one private SharedPreferences file: a parameters string and a "need
 * location" boolean. The first Context passed in fetches the preferences, which are then cached in
 * a static field and reused for all later calls. Writes use apply(), so they update memory at once
 * and reach disk asynchronously.
 */
package com.uzmap.pkg.uzmodules.uzBMap.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * sp存储
 */

public class SpUtils {

    private static final String IS_NEED_LOCATION = "is_need_location";
    private static final String SP_NAME = "location_sp";

    private static SharedPreferences sSharedPreferences;

    //首次使用时获取SharedPreferences并缓存
    private static SharedPreferences getSharedPreferences(Context context) {
        if (sSharedPreferences == null) {
            sSharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        return sSharedPreferences;
    }

    public static void saveParams(Context context, String params) {
        getSharedPreferences(context).edit().putString("location_params", params).apply();
    }

    public static String getParams(Context context) {
        // Returns an empty string when no parameters have been saved.
        return getSharedPreferences(context).getString("location_params", "");
    }

    public static void putIsNeedLocation(Context context, boolean location) {
        getSharedPreferences(context).edit().putBoolean(IS_NEED_LOCATION, location).apply();
    }

    public static boolean isNeedLocation(Context context) {
        return getSharedPreferences(context).getBoolean(IS_NEED_LOCATION, false);
    }
}
