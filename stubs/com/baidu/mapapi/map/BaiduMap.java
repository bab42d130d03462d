/* Stand-in for the Baidu map SDK's BaiduMap: keeps overlays, the map status, the my-location data and listeners (the other my-location settings are dropped, as nothing is drawn); a status change is applied at once and reported to the listener. getOverlays, getMapStatus and getLocationData are read only by the tests, to observe what the app put on the map. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.search.core.PlaceTable;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private final List<Overlay> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private MapStatus mapStatus = new MapStatus(PlaceTable.CENTRE, 12, 0);
    private MyLocationData locationData;
    private OnMapStatusChangeListener statusListener;
    private OnMarkerClickListener markerClickListener;

    BaiduMap() {
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlays.add(overlay);
        return overlay;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public void clear() {
        overlays.clear();
    }

    public void setMapStatus(MapStatusUpdate update) {
        MapStatus old = mapStatus;
        mapStatus = update.applyTo(old);
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(old);
            statusListener.onMapStatusChange(mapStatus);
            statusListener.onMapStatusChangeFinish(mapStatus);
        }
    }

    // Nothing is drawn, so an animated change ends at once.
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
