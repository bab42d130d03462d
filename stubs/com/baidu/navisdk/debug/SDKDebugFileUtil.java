/* Stand-in for the Baidu navigation SDK's SDKDebugFileUtil: core log lines go to the Android log instead of a debug file. */
package com.baidu.navisdk.debug;

import android.util.Log;

public class SDKDebugFileUtil {

    private static SDKDebugFileUtil instance;

    private SDKDebugFileUtil() {
    }

    public static synchronized SDKDebugFileUtil getInstance() {
        if (instance == null) {
            instance = new SDKDebugFileUtil();
        }
        return instance;
    }

    public void addCoreLog(String tag, String msg) {
        Log.i("SDKDebugFileUtil", tag + msg);
    }
}
