/*
 * Stand-in for the Baidu map SDK's MyLocationOverlay: the layer that marks the user's position.
 * It keeps the LocationData the app sets; the stand-in map draws no marker.
 */
package com.baidu.mapapi.map;

/**
 * 我的位置图层。
 */
public class MyLocationOverlay extends Overlay {

    private final MapView mapView;
    private LocationData data;

    public MyLocationOverlay(MapView mapView) {
        this.mapView = mapView;
    }

    public void setData(LocationData data) {
        this.data = data;
        mapView.invalidate();
    }
}
