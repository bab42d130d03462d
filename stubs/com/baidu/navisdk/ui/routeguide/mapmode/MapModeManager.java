/* Stand-in for the Baidu navigation SDK's MapModeManager: there is no route guidance map here, so refresh has nothing to do. */
package com.baidu.navisdk.ui.routeguide.mapmode;

public class MapModeManager {

    private static MapModeManager instance;

    private MapModeManager() {
    }

    public static synchronized MapModeManager getInstance() {
        if (instance == null) {
            instance = new MapModeManager();
        }
        return instance;
    }

    public void refresh() {
    }
}
