/* Stand-in for the Baidu navigation SDK's ListenerRegistry: keeps the context its listeners were registered with until unregister. */
package com.baidu.navisdk.util.listener;

import android.content.Context;

public class ListenerRegistry {

    private static Context context;

    public static void register(Context ctx) {
        context = ctx;
    }

    public static void unregister() {
        context = null;
    }
}
