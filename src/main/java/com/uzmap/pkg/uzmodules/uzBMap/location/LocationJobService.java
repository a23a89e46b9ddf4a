package com.uzmap.pkg.uzmodules.uzBMap.location;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import android.os.PersistableBundle;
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
 * Scheduled by JobScheduler from LocationTask; it parses the same params JSON as LocationService.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class LocationJobService extends JobService {

    private LocationClient mLocationClient;

    /**
     * Returns true, so the job stays running until jobFinished is called; malformed params end
     * the job at once. Empty params never reach jobFinished.
     */
    @Override
    public boolean onStartJob(final JobParameters jobParams) {
        PersistableBundle extras = jobParams.getExtras();
        Log.d(LOG_TAG, "onStartJob() jobParams=" + jobParams);
        Log.d(LOG_TAG, Thread.currentThread().getName());
        String params = extras.getString(INTENT_LOCATION_PARAMS);
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                PostLocationParamsEntity entity = new PostLocationParamsEntity();
                entity.setCallbackUrl(jsonObject.optString(JSKeyParamsKey.CALLBACK_URL));
                entity.setMethod(jsonObject.optString(JSKeyParamsKey.HTTP_METHOD));
                entity.setLocationInterval(jsonObject.optLong(JSKeyParamsKey.LOCATION_INTERVAL));
                // Only an object under "params" is kept; any other value type is dropped.
                JSONObject extraParams = jsonObject.optJSONObject(JSKeyParamsKey.TRANSFER_TO_SERVICE_PARAMS);
                if (extraParams != null) {
                    entity.setParams(extraParams.toString());
                }
                LocationResultHandler resultHandler = new LocationResultHandler(entity);
                resultHandler.setResultListener(new LocationHandleResultListener() {
                    @Override
                    public void onResult(int code) {
                        stopLocationClient();
                        // The true argument asks the scheduler to reschedule the job whatever the
                        // result code.
                        jobFinished(jobParams, true);
                    }
                });
                mLocationClient = new LocationClient(getApplicationContext());
                mLocationClient.setLocOption(initLocationOption());
                mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
                    @Override
                    public void onReceiveLocation(BDLocation location) {
                        resultHandler.onReceive(location);
                    }
                });
                mLocationClient.start();
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }

        //如果工作不能够立即结束，必须返回true.等工作真正结束后调用jobFinished(JobParameters, boolean)方法.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        stopLocationClient();
        return false;
    }

    private void stopLocationClient() {
        if (mLocationClient != null) {
            mLocationClient.stop();
            mLocationClient = null;
        }
    }

    /**
     * The scan span of 5000 makes the client locate continuously; at least 1000 ms is needed for
     * repeated scans.
     */
    private LocationClientOption initLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，建议设置为bd09ll;
        option.setScanSpan(5000);//可选，默认0，即仅定位一次，设置发起连续定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度模式
        return option;
    }
}
