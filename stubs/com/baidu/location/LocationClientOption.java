/* Stand-in for the Baidu location SDK's LocationClientOption: the scan span and whether address and nearby places are wanted; the other settings choose among a real device's sources and change nothing here. */
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;
    boolean isNeedAddress;
    boolean isNeedLocationPoiList;

    public enum LocationMode {
        Hight_Accuracy
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setIsNeedLocationPoiList(boolean isNeedLocationPoiList) {
        this.isNeedLocationPoiList = isNeedLocationPoiList;
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setIsNeedLocationDescribe(boolean isNeed) {
    }

    public void setNeedDeviceDirect(boolean isNeed) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void setOpenGps(boolean openGps) {
    }

    // Fixes are always BD-09 ("bd09ll"), the only type the app asks for.
    public void setCoorType(String coorType) {
    }
}
