/*
 * Stand-in for the AMap 2D map SDK's CameraUpdate: a change of what the map shows, made by
 * CameraUpdateFactory and applied by AMap.moveCamera.
 */
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;

/**
 * 地图视角的变化。
 */
public final class CameraUpdate {

    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
