/*
 * Gives one shared object whose refreshMapMode call passes straight through to MapModeManager's
 * refresh. The instance is created eagerly when the class loads, and the helper keeps no state of
 * its own.
 */
package com.baidu.navisdk;

import com.baidu.navisdk.ui.routeguide.mapmode.MapModeManager;

public class MapModeHelper {
    // Singleton instance
    private static MapModeHelper instance = new MapModeHelper();

    private MapModeHelper() {
        // Private constructor to prevent instantiation
    }

    /**
     * 获取MapModeHelper的单例实例
     * @return MapModeHelper实例
     */
    public static MapModeHelper getInstance() {
        if (instance == null) {
            instance = new MapModeHelper();
        }
        return instance;
    }

    // 刷新地图模式
    public void refreshMapMode() {
        MapModeManager.getInstance().refresh();
    }
}
