/* Stand-in for the Baidu search SDK's PoiInfo: a named place (also the row type of PlaceTable). */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public String city;
    public String area;
    public LatLng location;
}
