/* Stand-in for the Baidu navigation SDK's DataCheckManager: checks nothing, so release has nothing to do. */
package com.baidu.navisdk.util.statistic.datacheck;

public class DataCheckManager {

    private static DataCheckManager instance;

    private DataCheckManager() {
    }

    public static synchronized DataCheckManager getInstance() {
        if (instance == null) {
            instance = new DataCheckManager();
        }
        return instance;
    }

    public void release() {
    }
}
