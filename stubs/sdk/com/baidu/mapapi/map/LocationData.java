/*
 * Stand-in for the Baidu map SDK's LocationData: the user's position that MyLocationOverlay
 * shows, filled in by the app from each fix.
 */
package com.baidu.mapapi.map;

/**
 * 定位数据。
 */
public class LocationData {

    public double latitude;
    public double longitude;
    /** Heading in degrees. */
    public float direction;
    /** Accuracy radius in metres. */
    public float accuracy;
}
