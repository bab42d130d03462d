/* Stand-in for the Baidu map SDK's PolylineOptions: describes a Polyline (nothing is drawn, so points, width and colour have no effect). */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class PolylineOptions extends OverlayOptions {

    public PolylineOptions points(List<LatLng> points) {
        return this;
    }

    public PolylineOptions width(int width) {
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }

    @Override
    Overlay newOverlay() {
        return new Polyline();
    }
}
