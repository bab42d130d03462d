package com.drabevia.pleasanttrip.utils;

import android.util.Log;

/**
 * The app's log under one tag; a null message is logged as "null".
 */
public class LogUtil {

    private static final String TAG = "PleasantTrip";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
