/* Stand-in for the Baidu navigation SDK's NetworkListener: a receiver for network changes; there is no engine here to tell, so it ignores them. */
package com.baidu.navisdk.util.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkListener extends BroadcastReceiver {

    private final boolean isApp;

    public NetworkListener(boolean isApp) {
        this.isApp = isApp;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
