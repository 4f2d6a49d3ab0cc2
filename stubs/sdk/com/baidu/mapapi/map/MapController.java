/*
 * Stand-in for the Baidu map SDK's MapController: sets what the map shows. It keeps the centre
 * and the zoom level the app gives, which the MapView uses to place points.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 地图控制器。
 */
public class MapController {

    private final MapView mapView;
    private GeoPoint center = new GeoPoint(0, 0);
    private int zoom = 12;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
        mapView.invalidate();
    }

    public void setCenter(GeoPoint center) {
        this.center = center;
        mapView.invalidate();
    }

    /** Moves the centre to the point; the stand-in map moves at once, without animation. */
    public void animateTo(GeoPoint point) {
        setCenter(point);
    }

    GeoPoint getCenter() {
        return center;
    }

    int getZoom() {
        return zoom;
    }
}
