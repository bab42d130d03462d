/* Stand-in for the Baidu map SDK's Marker: a position, with a rotation (nothing is drawn, so the icon is not kept). getPosition and getRotate are read only by the tests, to observe the markers the app placed. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    private final LatLng position;
    private float rotate;

    Marker(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public float getRotate() {
        return rotate;
    }
}
