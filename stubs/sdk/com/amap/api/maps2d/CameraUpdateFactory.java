/*
 * Stand-in for the AMap 2D map SDK's CameraUpdateFactory: makes the camera changes the app
 * applies with AMap.moveCamera.
 */
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;

/**
 * 生成地图视角的变化。
 */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /** Moves the map to the position's centre and zoom. */
    public static CameraUpdate newCameraPosition(CameraPosition position) {
        // The SDK also offers newLatLng and zoomTo.
        return new CameraUpdate(position);
    }
}
