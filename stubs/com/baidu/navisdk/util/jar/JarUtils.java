/* Stand-in for the Baidu navigation SDK's JarUtils: names the asset that means "run as a jar" and keeps whether it was found. */
package com.baidu.navisdk.util.jar;

import android.content.Context;

public class JarUtils {

    private static boolean asJar = false;

    public static String getJarName() {
        return "navisdk.jar";
    }

    public static void setAsJar(Context context) {
        asJar = true;
    }
}
