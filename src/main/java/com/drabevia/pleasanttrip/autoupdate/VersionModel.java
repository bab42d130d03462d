/*
 * Server response whose data field holds the latest version number and the APK download URL.
 */
package com.drabevia.pleasanttrip.autoupdate;

import com.drabevia.pleasanttrip.base.BaseBean;

import java.io.Serializable;

public class VersionModel extends BaseBean<VersionModel.VersionBean> {
    public static class VersionBean implements Serializable {
        public int versionNo;
        public String versionUrl;
    }
}
