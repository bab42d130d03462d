/* Stand-in for the Baidu navigation SDK's CloudConfigManager: no cloud configuration is fetched, so every switch keeps its default (off). */
package com.baidu.navisdk.module.cloudconfig;

public class CloudConfigManager {

    private static CloudConfigManager instance;

    public final Config config = new Config();

    public static class Config {
        public boolean hwMmEnabled = false;
    }

    private CloudConfigManager() {
    }

    public static synchronized CloudConfigManager getInstance() {
        if (instance == null) {
            instance = new CloudConfigManager();
        }
        return instance;
    }
}
