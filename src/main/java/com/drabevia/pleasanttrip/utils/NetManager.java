/*
 * Two connectivity checks through ConnectivityManager: one for whichever network is active, one
 * for the Wi-Fi network alone.
 */
package com.drabevia.pleasanttrip.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetManager {

    /**
     * True when some network (mobile or Wi-Fi) is connected.
     */
    public boolean isOpenNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null info, which reads as false instead of throwing.
        return info != null && info.isConnected();
    }

    /**
     * True when Wi-Fi is connected.
     */
    public boolean isOpenWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // The Wi-Fi info can be null on a device without Wi-Fi; that also reads as false.
        return info != null && info.isConnected();
    }
}
