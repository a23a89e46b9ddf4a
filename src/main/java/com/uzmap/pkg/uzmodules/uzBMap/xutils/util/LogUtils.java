package com.uzmap.pkg.uzmodules.uzBMap.xutils.util;

import android.util.Log;

public class LogUtils {
	private static final String TAG = "xutils";

	public static void e(String msg, Throwable tr) {
		Log.e(TAG, msg, tr);
	}
}
