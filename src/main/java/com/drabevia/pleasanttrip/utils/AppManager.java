package com.drabevia.pleasanttrip.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * The open activities, oldest first: BaseActivity adds each one in onCreate and removes it in
 * onDestroy.
 */
public class AppManager {

    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Removes the activity, and finishes it unless it is already finishing.
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * The newest open activity, or null when none is open.
     */
    public Activity currentActivity() {
        synchronized (activityStack) {
            return activityStack.isEmpty() ? null : activityStack.lastElement();
        }
    }

    /**
     * True only for an activity that is open and not finishing.
     */
    public boolean isHaving(Activity activity) {
        return activity != null && activityStack.contains(activity) && !activity.isFinishing();
    }
}
