/* Stand-in for the Baidu navigation SDK's StatisticManager: collects nothing, so init and release have nothing to do. */
package com.baidu.navisdk.util.statistic;

public class StatisticManager {

    private static StatisticManager instance;

    private StatisticManager() {
    }

    public static synchronized StatisticManager getInstance() {
        if (instance == null) {
            instance = new StatisticManager();
        }
        return instance;
    }

    public void init() {
    }

    public void release() {
    }
}
