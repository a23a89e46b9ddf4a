package com.uzmap.pkg.uzmodules.uzBMap.location;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.uzmap.pkg.uzmodules.uzBMap.constant.Constant.JSKeyParamsKey;
import com.uzmap.pkg.uzmodules.uzBMap.entity.PostLocationParamsEntity;

import org.json.JSONException;
import org.json.JSONObject;

import static com.uzmap.pkg.uzmodules.uzBMap.constant.Constant.INTENT_LOCATION_PARAMS;
import static com.uzmap.pkg.uzmodules.uzBMap.constant.Constant.LOG_TAG;

/**
 * Started by the AlarmManager PendingIntent from LocationTask. Each intent is handled on a worker
 * thread, and the service stops itself once the queue is empty.
 */
public class LocationService extends IntentService {

    public LocationService() {
        super("LocationService");
    }

    public LocationService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(LOG_TAG, "onHandleIntent() intent=" + intent);
        Log.d(LOG_TAG, Thread.currentThread().getName());
        if (intent != null) {
            String params = intent.getStringExtra(INTENT_LOCATION_PARAMS);
            Log.d(LOG_TAG, "params=" + params);
            // Empty params are ignored. A JSON error is logged and the intent is dropped.
            if (!TextUtils.isEmpty(params)) {
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    PostLocationParamsEntity entity = new PostLocationParamsEntity();
                    entity.setCallbackUrl(jsonObject.optString(JSKeyParamsKey.CALLBACK_URL));
                    entity.setMethod(jsonObject.optString(JSKeyParamsKey.HTTP_METHOD));
                    entity.setLocationInterval(jsonObject.optLong(JSKeyParamsKey.LOCATION_INTERVAL));
                    // Only an object under "params" is kept as the extra data.
                    JSONObject extraParams = jsonObject.optJSONObject(JSKeyParamsKey.TRANSFER_TO_SERVICE_PARAMS);
                    if (extraParams != null) {
                        entity.setParams(extraParams.toString());
                    }
                    final LocationResultHandler resultHandler = new LocationResultHandler(entity, this);
                    final LocationClient locationClient = new LocationClient(getApplicationContext());
                    locationClient.setLocOption(initLocationOption());
                    locationClient.registerLocationListener(new BDAbstractLocationListener() {
                        @Override
                        public void onReceiveLocation(BDLocation location) {
                            locationClient.stop();
                            resultHandler.onReceive(location);
                        }
                    });
                    locationClient.start();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * There is no scan span, so the client locates once per call.
     */
    private LocationClientOption initLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，建议设置为bd09ll;
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度模式
        return option;
    }
}
