/*
 * Stand-in for the Baidu map SDK's Overlay: the common type of the layers the app adds to
 * MapView.getOverlays(). A tap on the map is offered to each layer through onTap.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 地图图层。
 */
public abstract class Overlay {

    /**
     * The map was tapped at the point.
     *
     * @return true if this layer handled the tap
     */
    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }
}
