/* Stand-in for the Baidu search SDK's GeoCoder: reverse geocoding answered from PlaceTable, called back on the main thread. */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        // Any point, however far from the table's Tianhe places, gets the nearest of them as its
        // address with error left at NO_ERROR; the real service describes the actual location.
        PoiInfo nearest = PlaceTable.nearest(option.location);
        result.poiList = PlaceTable.near(option.location, 1000);
        result.address = PlaceTable.fullAddress(nearest);
        result.sematicDescription = nearest.name + "附近" + Math.round(DistanceUtil.getDistance(option.location, nearest.location)) + "米";
        result.addressDetail = new ReverseGeoCodeResult.AddressComponent();
        result.addressDetail.city = nearest.city;
        result.addressDetail.district = nearest.area;
        handler.post(() -> {
            if (listener != null) {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    // No callback arrives after destroy.
    public void destroy() {
        listener = null;
    }
}
