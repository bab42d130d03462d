/* Stand-in for the Baidu navigation SDK's StatsCollector: only its instance is asked for. */
package com.baidu.navisdk.comapi.statistics;

public class StatsCollector {

    private static StatsCollector instance;

    private StatsCollector() {
    }

    public static synchronized StatsCollector getInstance() {
        if (instance == null) {
            instance = new StatsCollector();
        }
        return instance;
    }
}
