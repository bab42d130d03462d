/* Stand-in for the Baidu map SDK's UiSettings: keeps the compass setting (nothing is drawn). */
package com.baidu.mapapi.map;

public class UiSettings {
    private boolean compassEnabled = true;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }
}
