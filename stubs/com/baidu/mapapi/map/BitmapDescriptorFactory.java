/* Stand-in for the Baidu map SDK's BitmapDescriptorFactory: an icon for an app resource (nothing is drawn, so the resource is not read). */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor();
    }
}
