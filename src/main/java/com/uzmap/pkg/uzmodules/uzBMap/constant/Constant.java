package com.uzmap.pkg.uzmodules.uzBMap.constant;

/**
 * Shared keys, intervals and notification ids for the location module; all times are in
 * milliseconds.
 */
public interface Constant {

    String LOG_TAG = "uzBmap";

    /**
     * 默认定位更新频率
     */
    long DEFAULT_LOCATION_INTERVAL = 5 * 60 * 1000L;
    /**
     * 唤醒间隔，90秒
     */
    long DEFAULT_WAKE_UP_INTERVAL = 90 * 1000L;

    String IS_STOP_LOCATION_SERVICE = "is_stop";
    String INTENT_ACTION_FINISH_SELF = "com.cdzg.ACTION_FINISH_SELF";
    /**
     * 定位参数
     */
    String INTENT_LOCATION_PARAMS = "location_params";

    /**
     * Sentinel latitude meaning a failed fix; LocationResultHandler.onReceive compares against it.
     */
    double ERROR_LATITUDE = Double.MIN_VALUE;

    /**
     * 定位前台服务通知id
     */
    int LOCATION_NOTIFICATION_ID = 1;
    /**
     * 定位使用的channelId，用于创建Notification
     */
    String NOTIFICATION_CHANNEL_ID = "liyuantong_location_01";
    /**
     * 定位使用的channel名，用于创建Notification
     */
    String NOTIFICATION_CHANNEL_NAME = "liyuantong_location";

    /**
     * JSON keys expected in the params string passed from the script side.
     */
    interface JSKeyParamsKey {
        /**
         * 回调地址
         */
        String CALLBACK_URL = "callback_url";

        /**
         * http方法
         */
        String HTTP_METHOD = "method";

        /**
         * 定位间隔时间
         */
        String LOCATION_INTERVAL = "location_interval";

        /**
         * 需要传递给服务器的数据
         */
        String TRANSFER_TO_SERVICE_PARAMS = "params";
    }

    /**
     * Method names compared against the upper-cased method from the params.
     */
    interface HTTP {
        String METHOD_POST = "POST";
        String METHOD_GET = "GET";
    }
}
