/* Stand-in for the Baidu navigation SDK's SDCardListener: a receiver for storage changes; there is no offline data here to move, so it ignores them. */
package com.baidu.navisdk.util.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SDCardListener extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
