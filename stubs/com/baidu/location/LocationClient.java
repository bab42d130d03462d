/* Stand-in for the Baidu location SDK's LocationClient: the phone's position is read from the system property baidu.location ("lat,lng", BD-09; default PlaceTable.CENTRE) at each fix; address and nearby places come from PlaceTable; fixes arrive on the main thread, one per start() or, with a scan span, every span until stop(). */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private LatLng lastPosition;
    private long lastTime;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            // Scheduled before delivery, so a stop() from a listener cancels the next fix.
            if (option.scanSpan > 0) {
                handler.postDelayed(this, option.scanSpan);
            }
            BDLocation location = locate();
            for (BDLocationListener listener : listeners) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        handler.removeCallbacks(fix);
        handler.post(fix);
    }

    public void stop() {
        handler.removeCallbacks(fix);
    }

    private BDLocation locate() {
        LatLng position = PlaceTable.CENTRE;
        String property = System.getProperty("baidu.location");
        if (property != null) {
            String[] parts = property.split(",");
            position = new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
        }
        BDLocation location = new BDLocation();
        location.latitude = position.latitude;
        location.longitude = position.longitude;
        location.radius = 10; // a GPS fix's accuracy, in metres
        // Speed (km/h) and heading come from the move since the previous fix, as a GPS reports them.
        long now = SystemClock.uptimeMillis();
        if (lastPosition != null && now > lastTime) {
            double metres = DistanceUtil.getDistance(lastPosition, position);
            location.speed = (float) (metres * 3600 / (now - lastTime));
            if (metres > 0) {
                double lat1 = Math.toRadians(lastPosition.latitude), lat2 = Math.toRadians(position.latitude);
                double dLng = Math.toRadians(position.longitude - lastPosition.longitude);
                double bearing = Math.toDegrees(Math.atan2(Math.sin(dLng) * Math.cos(lat2),
                        Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng)));
                location.direction = (float) ((bearing + 360) % 360);
            }
        }
        lastPosition = position;
        lastTime = now;
        if (option.isNeedAddress) {
            PoiInfo nearest = PlaceTable.nearest(position);
            location.city = nearest.city;
            location.district = nearest.area;
            location.addrStr = PlaceTable.fullAddress(nearest);
        }
        if (option.isNeedLocationPoiList) {
            location.poiList = new ArrayList<>();
            for (PoiInfo poi : PlaceTable.near(position, 1000)) {
                location.poiList.add(new Poi(poi.name));
            }
        }
        return location;
    }
}
