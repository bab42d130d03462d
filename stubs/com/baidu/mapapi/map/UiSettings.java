/* Stand-in for the Baidu map SDK's UiSettings: takes the compass setting and drops it (nothing is drawn). */
package com.baidu.mapapi.map;

public class UiSettings {

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
    }
}
