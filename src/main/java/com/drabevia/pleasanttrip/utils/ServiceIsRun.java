/*
 * Scans the services ActivityManager reports as running and compares their class names.
 */
package com.drabevia.pleasanttrip.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ServiceIsRun {

    /**
     * True when a running service has the given fully qualified class name.
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE as the limit asks for every service the system will list.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : services) {
            // The match is exact and case-sensitive, so a simple class name without its package
            // never matches.
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
