package com.uzmap.pkg.uzmodules.uzBMap.entity;

import android.os.Parcel;

import com.baidu.location.BDLocation;

/**
 * Carries the upload settings parsed from the params JSON plus the latest fix; params defaults to
 * an empty string so no extra fields are sent.
 */
public class PostLocationParamsEntity {

    /**
     * 回调地址
     */
    private String callbackUrl;
    /**
     * http方法
     */
    private String method;
    /**
     * 定位间隔时间
     */
    private long locationInterval;
    /**
     * 需要给服务器的数据
     */
    private String params = "";

    /**
     * 定位返回的数据
     */
    private BDLocation locationData;

    public PostLocationParamsEntity() {
    }

    /**
     * Reads fields in the order callbackUrl, method, interval, params; any writer must use the
     * same order. The location is not read.
     */
    private PostLocationParamsEntity(Parcel in) {
        this.callbackUrl = in.readString();
        this.method = in.readString();
        this.locationInterval = in.readLong();
        this.params = in.readString();
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public long getLocationInterval() {
        return locationInterval;
    }

    public void setLocationInterval(long locationInterval) {
        this.locationInterval = locationInterval;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public BDLocation getLocationData() {
        return locationData;
    }

    public void setLocationData(BDLocation locationData) {
        this.locationData = locationData;
    }
}
