/* Stand-in for the Baidu navigation SDK's OfflineDataManager: keeps whether offline data is enabled. */
package com.baidu.navisdk.comapi.offlinedata;

public class OfflineDataManager {

    private static OfflineDataManager instance;

    private OfflineDataManager() {
    }

    public static synchronized OfflineDataManager getInstance() {
        if (instance == null) {
            instance = new OfflineDataManager();
        }
        return instance;
    }

    private boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
