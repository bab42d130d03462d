package com.drabevia.pleasanttrip.routeplan;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.drabevia.pleasanttrip.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one driving route on a map: its line through all way points and a marker at each end.
 * Subclasses pick the end icons through getStartMarker and getTerminalMarker.
 */
public class DrivingRouteOverlay implements BaiduMap.OnMarkerClickListener {

    private BaiduMap mBaiduMap;
    private DrivingRouteLine mRouteLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        this.mBaiduMap = baiduMap;
    }

    public void setData(DrivingRouteLine routeLine) {
        this.mRouteLine = routeLine;
    }

    /**
     * Adds the route line and the start and end markers; setData must have been called.
     */
    public void addToMap() {
        List<LatLng> points = getRoutePoints();
        // A line needs at least two points.
        if (points.size() >= 2) {
            mBaiduMap.addOverlay(new PolylineOptions().points(points).width(10).color(0xAA3A7BF0));
        }
        mBaiduMap.addOverlay(new MarkerOptions()
                .position(mRouteLine.getStarting().getLocation())
                .icon(getStartMarker()));
        mBaiduMap.addOverlay(new MarkerOptions()
                .position(mRouteLine.getTerminal().getLocation())
                .icon(getTerminalMarker()));
    }

    /**
     * Moves the map so that the whole route, both ends included, is in view.
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(mRouteLine.getStarting().getLocation());
        builder.include(mRouteLine.getTerminal().getLocation());
        for (LatLng latLng : getRoutePoints()) {
            builder.include(latLng);
        }
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    public BitmapDescriptor getStartMarker() {
        return BitmapDescriptorFactory.fromResource(R.mipmap.start_address_icon);
    }

    public BitmapDescriptor getTerminalMarker() {
        return BitmapDescriptorFactory.fromResource(R.mipmap.end_address_icon);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Marker clicks are left to the map's default handling.
        return false;
    }

    /**
     * The way points of all steps, in order.
     */
    private List<LatLng> getRoutePoints() {
        List<LatLng> points = new ArrayList<>();
        for (DrivingRouteLine.DrivingStep step : mRouteLine.getAllStep()) {
            points.addAll(step.getWayPoints());
        }
        return points;
    }
}
