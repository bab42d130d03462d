/* Stand-in for the Baidu map SDK's Polyline: a line on the map (nothing is drawn, so it keeps no points). */
package com.baidu.mapapi.map;

public class Polyline extends Overlay {

    Polyline() {
    }
}
