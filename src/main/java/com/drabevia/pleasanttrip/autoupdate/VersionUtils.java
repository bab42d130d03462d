/*
 * Lazily creates one shared instance and decides whether an update is due by comparing the
 * installed version code with the server's.
 */
package com.drabevia.pleasanttrip.autoupdate;

import android.app.Activity;
import android.content.pm.PackageManager;

public class VersionUtils {
    public static VersionUtils versionUtils;
    public VersionUtils() {
    }
    /**
     * Double-checked locking: the lock is taken only while the instance is still null.
     */
    public static VersionUtils getInstance(){
        if (versionUtils == null) {
            synchronized (VersionUtils.class) {
                if (versionUtils == null) {
                    versionUtils = new VersionUtils();
                }
            }
        }
        return versionUtils;
    }

    /**
     * 是否需要更新
     */
    public boolean isUpdate(Activity mContext, int versionNo) {
        int versionCode = getVersionCode(mContext);
        // Any difference triggers an update, including an older server version: installed 5 and
        // server 4 gives true.
        if (versionCode != versionNo) {//不一样即更新
            return true;
        } else {
            return false;
        }
    }

    // 获取版本号
    public int getVersionCode(Activity context) {
        // Stays 0 when the package lookup fails, so any non-zero server version then counts as an
        // update.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo("com.drabevia.pleasanttrip", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

}
