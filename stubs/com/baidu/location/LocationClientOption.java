/*
 * Stand-in for the location SDK's client option, which no package registry serves: it keeps the
 * settings that LocationClient reads.
 */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {Hight_Accuracy}

    boolean openGps;
    String coorType;
    int scanSpan;
    boolean isNeedAddress;
    LocationMode locationMode;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }
}
