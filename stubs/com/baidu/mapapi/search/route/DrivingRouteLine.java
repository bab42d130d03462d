/* Stand-in for the Baidu search SDK's DrivingRouteLine: a route from start to end in one straight step, its length the distance between them. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DrivingRouteLine {
    private final RouteNode starting;
    private final RouteNode terminal;
    private final int distance;
    private final List<DrivingStep> steps;

    DrivingRouteLine(LatLng start, LatLng end) {
        starting = new RouteNode(start);
        terminal = new RouteNode(end);
        distance = (int) Math.round(DistanceUtil.getDistance(start, end));
        // The real SDK's lines follow roads through many steps, but here the single step holds
        // only start and end, so a drawn route is one straight segment.
        steps = Collections.singletonList(new DrivingStep(Arrays.asList(start, end)));
    }

    /** Length in metres. */
    public int getDistance() {
        return distance;
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public List<DrivingStep> getAllStep() {
        return steps;
    }

    public static class DrivingStep {
        private final List<LatLng> wayPoints;

        DrivingStep(List<LatLng> wayPoints) {
            this.wayPoints = wayPoints;
        }

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }
    }
}
