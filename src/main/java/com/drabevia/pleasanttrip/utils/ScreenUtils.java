/*
 * Reads the width from the display metrics of the given context's resources.
 */
package com.drabevia.pleasanttrip.utils;

import android.content.Context;

public class ScreenUtils {

    /**
     * The screen width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
