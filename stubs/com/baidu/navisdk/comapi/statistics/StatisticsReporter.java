/* Stand-in for the Baidu navigation SDK's StatisticsReporter: collects and sends nothing, so flush and release have nothing to do. */
package com.baidu.navisdk.comapi.statistics;

public class StatisticsReporter {

    private static StatisticsReporter instance;

    private StatisticsReporter() {
    }

    public static synchronized StatisticsReporter getInstance() {
        if (instance == null) {
            instance = new StatisticsReporter();
        }
        return instance;
    }

    public void flush() {
    }

    public void release() {
    }
}
