/*
 * Runs a one-off diagnostic of the speech engine's settings on a new named thread, so the caller's
 * thread does not wait on the permission lookups. The report is built in a local buffer and stored
 * under the instance lock before the handler is told. A receiver that calls obtainDebugMessage()
 * on CHECK_FINISHED therefore gets the finished text. One instance per process holds the
 * application context.
 */
package com.drabevia.pleasanttrip.ttsUtils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

/**
 * Checks the speech engine's settings off the main thread: the app id and keys are set, and the
 * permissions the online engine needs are granted. It then posts a message with what 100 and
 * obj itself to the handler; obtainDebugMessage() gives what it found.
 */
public class AutoCheck {

    /**
     * The value of Message.what on the completion message; the handler matches on it to pick out
     * this result.
     */
    public static final int CHECK_FINISHED = 100;

    private static final String[] PERMISSIONS = {
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static AutoCheck instance;

    private Context context;
    private String debugMessage = "";

    private AutoCheck(Context context) {
        // The application context is kept so the singleton does not hold on to an activity that
        // was passed in.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; later calls return the same instance whatever they
     * pass.
     */
    public static synchronized AutoCheck getInstance(Context context) {
        if (instance == null) {
            instance = new AutoCheck(context);
        }
        return instance;
    }

    public void check(final InitConfig initConfig, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder found = new StringBuilder();
                checkSet(found, "appId", initConfig.getAppId());
                checkSet(found, "appKey", initConfig.getAppKey());
                checkSet(found, "secretKey", initConfig.getSecretKey());
                found.append("ttsMode: ").append(initConfig.getTtsMode()).append('\n');
                for (String permission : PERMISSIONS) {
                    boolean granted = context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
                    found.append(permission).append(granted ? ": granted" : ": NOT granted").append('\n');
                }
                // The write takes the same lock as obtainDebugMessage(), so the new text is
                // visible on the handler's thread.
                synchronized (AutoCheck.this) {
                    debugMessage = found.toString();
                }
                Message msg = Message.obtain(handler, CHECK_FINISHED, AutoCheck.this);
                handler.sendMessage(msg);
            }
        }, "AutoCheck").start();
    }

    private void checkSet(StringBuilder found, String name, String value) {
        boolean set = value != null && value.trim().length() > 0;
        found.append(name).append(set ? ": set" : ": NOT set").append('\n');
    }

    public synchronized String obtainDebugMessage() {
        return debugMessage;
    }
}
