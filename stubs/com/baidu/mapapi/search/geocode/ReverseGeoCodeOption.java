/* Stand-in for the Baidu search SDK's ReverseGeoCodeOption: the point to look up. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    LatLng location;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }

    // The stand-in always answers in the new form (with the nearby places).
    public ReverseGeoCodeOption newVersion(int version) {
        return this;
    }
}
