/* Stand-in for the Umeng analytics SDK's MobclickAgent: keeps the page collection mode; it collects and sends nothing. */
package com.umeng.analytics;

public class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    private static PageMode pageMode;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
