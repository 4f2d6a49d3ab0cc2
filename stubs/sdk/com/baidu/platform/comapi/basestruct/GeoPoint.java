/*
 * Stand-in for the Baidu map SDK's GeoPoint: a point on the map in integer microdegrees, as the
 * app builds it from latitude and longitude times 1E6.
 */
package com.baidu.platform.comapi.basestruct;

/**
 * 地图坐标点（微度）。
 */
public class GeoPoint {

    private final int latitudeE6;
    private final int longitudeE6;

    public GeoPoint(int latitudeE6, int longitudeE6) {
        this.latitudeE6 = latitudeE6;
        this.longitudeE6 = longitudeE6;
    }

    public int getLatitudeE6() {
        return latitudeE6;
    }

    public int getLongitudeE6() {
        return longitudeE6;
    }
}
