/* Stand-in for the Baidu navigation SDK's AppInitHelper: keeps the application context the SDK was started with. */
package com.baidu.navisdk.util.common;

import android.content.Context;

public class AppInitHelper {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
