package com.uzmap.pkg.uzmodules.uzBMap.location;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.uzmap.pkg.uzmodules.uzBMap.constant.Constant.HTTP;
import com.uzmap.pkg.uzmodules.uzBMap.entity.PostLocationParamsEntity;

import java.io.DataOutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

import static com.uzmap.pkg.uzmodules.uzBMap.constant.Constant.ERROR_LATITUDE;
import static com.uzmap.pkg.uzmodules.uzBMap.constant.Constant.LOG_TAG;

/**
 * Takes a fix, uploads it to the callback URL on a background task and reports the HTTP outcome to
 * the listener.
 */
public class LocationResultHandler {
    private static final String TAG = LOG_TAG;
    public static final int RESULT_SUCCESS = 200;
    public static final int RESULT_ERROR = -1;
    private Context mContext;
    private PostLocationParamsEntity mParamsEntity;
    private MyHandler mHandler;
    private LocationHandleResultListener mResultListener;

    public LocationHandleResultListener getResultListener() {
        return mResultListener;
    }

    public void setResultListener(LocationHandleResultListener listener) {
        this.mResultListener = listener;
    }

    /**
     * The context is stored only; nothing shown reads it.
     */
    public LocationResultHandler(PostLocationParamsEntity entity, Context context) {
        this.mParamsEntity = entity;
        this.mContext = context;
        this.mHandler = new MyHandler(this);
    }

    public LocationResultHandler(PostLocationParamsEntity entity) {
        this.mParamsEntity = entity;
        this.mHandler = new MyHandler(this);
    }

    public void setParamsEntity(PostLocationParamsEntity mParamsEntity) {
        this.mParamsEntity = mParamsEntity;
    }

    /**
     * A null fix or the sentinel latitude counts as failure and is reported immediately, without a
     * request.
     */
    public void onReceive(BDLocation location) {
        if (location == null || location.getLatitude() == ERROR_LATITUDE) {
            Log.d(TAG, "定位失败");
            notifyResult(RESULT_ERROR);
        } else {
            this.mParamsEntity.setLocationData(location);
            PostLocationDataTask task = new PostLocationDataTask(this);
            task.execute(mParamsEntity);
        }
    }

    /**
     * Holds the handler weakly so a pending upload does not keep it alive; if it is gone the
     * upload is skipped or the result dropped.
     */
    private static class PostLocationDataTask extends AsyncTask<PostLocationParamsEntity, Void, Boolean> {

        private WeakReference<LocationResultHandler> mReference;

        PostLocationDataTask(LocationResultHandler handler) {
            this.mReference = new WeakReference<>(handler);
        }

        @Override
        protected Boolean doInBackground(PostLocationParamsEntity... params) {
            return postLocationData(params[0]);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (mReference.get() != null) {
                mReference.get().notifyResult(result ? RESULT_SUCCESS : RESULT_ERROR);
            }
        }

        /**
         * Returns true only for an HTTP 200 response; invalid settings, a collected handler or any
         * exception give false.
         */
        private boolean postLocationData(PostLocationParamsEntity entity) {
            Log.d(TAG, "postLocationData()");
            LocationResultHandler handler = mReference.get();
            if (handler == null) {
                return false;
            }

            if (isValid(entity)) {
                try {
                    BDLocation locationData = entity.getLocationData();
                    URL url = new URL(entity.getCallbackUrl());
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.setUseCaches(false);
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // Upper-casing lets "get" or "post" in the params match the HTTP constants.
                    String method = entity.getMethod().toUpperCase();
                    connection.setRequestMethod(method);
                    connection.setDoOutput(!HTTP.METHOD_GET.equals(method));

                    double lat = locationData.getLatitude();
                    double lon = locationData.getLongitude();
                    String city = locationData.getCity();
                    String province = locationData.getProvince();
                    String address = locationData.getAddrStr();

                    // For GET, the extra params and the location are sent as request headers, not
                    // as a query string; province, city and address are URL-encoded as in the body.
                    if (HTTP.METHOD_GET.equals(method)) {
                        Map<String, String> map = getExtraParamsMap(entity.getParams());
                        if (map != null) {
                            for (Entry<String, String> entry : map.entrySet()) {
                                connection.addRequestProperty(entry.getKey(), entry.getValue());
                            }
                        }
                        connection.addRequestProperty("lat", String.valueOf(lat));
                        connection.addRequestProperty("lon", String.valueOf(lon));
                        if (!TextUtils.isEmpty(province)) {
                            connection.addRequestProperty("province", URLEncoder.encode(province, "UTF-8"));
                        }
                        if (!TextUtils.isEmpty(city)) {
                            connection.addRequestProperty("city", URLEncoder.encode(city, "UTF-8"));
                        }
                        if (!TextUtils.isEmpty(address)) {
                            connection.addRequestProperty("address", URLEncoder.encode(address, "UTF-8"));
                        }
                        connection.connect();
                    } else {
                        // Any method other than GET sends a form-encoded body, and location keys
                        // overwrite extra params with the same name.
                        Map<String, String> map = getExtraParamsMap(entity.getParams());
                        if (map == null) {
                            map = new HashMap<>();
                        }
                        StringBuilder builder = new StringBuilder();
                        map.put("lat", String.valueOf(lat));
                        map.put("lon", String.valueOf(lon));
                        if (!TextUtils.isEmpty(province)) {
                            map.put("province", province);//省
                        }
                        if (!TextUtils.isEmpty(city)) {
                            map.put("city", city);//市
                        }
                        if (!TextUtils.isEmpty(address)) {
                            map.put("address", address);//地址
                        }
                        // Only values are URL-encoded, keys are written as they are. Example: lat
                        // 30.5, lon 114.3 gives "lat=30.5&lon=114.3" in HashMap order.
                        for (Entry<String, String> entry : map.entrySet()) {
                            builder.append(entry.getKey())
                                    .append("=")
                                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"))
                                    .append("&");
                        }
                        // Removes the trailing '&'; the map always holds lat and lon, so the
                        // builder is never empty here.
                        builder.deleteCharAt(builder.length() - 1);
                        connection.connect();
                        if (!TextUtils.isEmpty(builder)) {
                            DataOutputStream os = new DataOutputStream(connection.getOutputStream());
                            os.writeBytes(builder.toString());
                            os.flush();
                            os.close();
                        }
                    }
                    int responseCode = connection.getResponseCode();
                    // This text is for logging only and is not what was sent.
                    String params = "lat=" + lat + "&lon=" + lon + "&address=" + address;
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        Log.d(TAG, "提交成功，提交参数信息:" + params);
                    } else {
                        Log.d(TAG, "网络请求错误，返回码=" + responseCode);
                    }
                    return responseCode == HttpURLConnection.HTTP_OK;
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "上传数据失败，" + e.getMessage());
                }
            }
            return false;
        }

        /**
         * Both the URL and the method must be non-empty before any connection is opened.
         */
        private boolean isValid(PostLocationParamsEntity entity) {
            return entity != null &&
                    !TextUtils.isEmpty(entity.getCallbackUrl()) &&
                    !TextUtils.isEmpty(entity.getMethod());
        }

        /**
         * Returns null for empty or unparseable JSON. Every value is turned into a string with
         * optString, so nested objects become their JSON text.
         */
        private Map<String, String> getExtraParamsMap(String params) {
            Map<String, String> map;
            if (TextUtils.isEmpty(params)) {
                map = null;
            } else {
                try {
                    map = new HashMap<>();
                    JSONObject jsonObject = new JSONObject(params);
                    Iterator<String> keyIterator = jsonObject.keys();
                    if (keyIterator != null) {
                        while (keyIterator.hasNext()) {
                            String key = keyIterator.next();
                            map.put(key, jsonObject.optString(key));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    map = null;
                }
            }
            return map;
        }
    }

    /**
     * Runs on the main thread when called from onPostExecute; nothing happens if no listener is
     * set.
     */
    private void notifyResult(int code) {
        if (mResultListener != null) {
            mResultListener.onResult(code);
        }
    }

    /**
     * Forwards msg.what as the result code, through a weak reference so queued messages do not
     * keep the handler alive.
     */
    static class MyHandler extends Handler {
        private WeakReference<LocationResultHandler> mReference;

        MyHandler(LocationResultHandler handler) {
            this.mReference = new WeakReference<>(handler);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mReference.get() != null) {
                mReference.get().notifyResult(msg.what);
            }
        }
    }
}
