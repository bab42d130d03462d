/* Stand-in for the Baidu map SDK's SDKInitializer: keeps the coordinate type; the application context is not needed (nothing is drawn). */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static CoordType coordType = CoordType.BD09LL;

    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType coordType) {
        SDKInitializer.coordType = coordType;
    }
}
