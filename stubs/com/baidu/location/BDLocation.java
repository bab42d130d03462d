/* Stand-in for the Baidu location SDK's BDLocation: one fix (BD-09), with address and nearby places when asked for. */
package com.baidu.location;

import java.util.List;

public class BDLocation {
    double latitude;
    double longitude;
    float radius;
    float direction;
    float speed;
    String city;
    String district;
    String addrStr;
    List<Poi> poiList;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getDirection() {
        return direction;
    }

    public float getSpeed() {
        return speed;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }
}
