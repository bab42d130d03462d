/*
 * Stand-in for the Baidu navigation SDK's BNSettingManager: the default route sort is kept for the process
 * (what setDefaultRouteSort stores, getDefaultRouteSort returns); the plate is read from the app's local settings.
 */
package com.baidu.navisdk.comapi.setting;

import android.content.Context;

public class BNSettingManager {

    private static int defaultRouteSort = 1;

    public static int getDefaultRouteSort() {
        return defaultRouteSort;
    }

    public static void setDefaultRouteSort(int value) {
        defaultRouteSort = value;
    }

    public static String getPlateFromLocal(Context context) {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences("navi_setting", Context.MODE_PRIVATE).getString("plate", "");
    }
}
