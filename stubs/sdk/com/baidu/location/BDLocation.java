/*
 * Stand-in for the Baidu location SDK's BDLocation: one fix as LocationClient hands it to the
 * listeners. The app reads the coordinates, the accuracy radius and the heading.
 */
package com.baidu.location;

import android.location.Location;

/**
 * 一次定位结果，取自设备的 {@link Location}。
 */
public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final float radius;
    private final float direction;

    BDLocation(Location fix) {
        latitude = fix.getLatitude();
        longitude = fix.getLongitude();
        radius = fix.getAccuracy();
        direction = fix.getBearing();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy radius in metres. */
    public float getRadius() {
        return radius;
    }

    /** Heading in degrees (the SDK's own spelling). */
    public float getDerect() {
        return direction;
    }
}
