/* Stand-in for the Baidu map SDK's MyLocationConfiguration: how the own-position marker would be shown (nothing is drawn, so the settings are not kept). */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    public enum LocationMode {
        NORMAL, COMPASS
    }

    public MyLocationConfiguration(LocationMode locationMode, boolean enableDirection, BitmapDescriptor customMarker) {
    }
}
