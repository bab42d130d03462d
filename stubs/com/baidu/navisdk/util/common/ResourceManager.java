/* Stand-in for the Baidu navigation SDK's ResourceManager: it holds no resources, so release has nothing to do. */
package com.baidu.navisdk.util.common;

public class ResourceManager {

    private static ResourceManager instance;

    private ResourceManager() {
    }

    public static synchronized ResourceManager getInstance() {
        if (instance == null) {
            instance = new ResourceManager();
        }
        return instance;
    }

    public void release() {
    }
}
