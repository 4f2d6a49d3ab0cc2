/*
 * Stand-in for the AMap 2D map SDK's LatLng (com.amap.api:map2d, a map renderer that does not run
 * under Robolectric): a point given by latitude and longitude in degrees.
 */
package com.amap.api.maps2d.model;

/**
 * 经纬度坐标。
 */
public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
