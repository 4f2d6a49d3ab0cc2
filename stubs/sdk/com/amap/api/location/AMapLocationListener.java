/*
 * Stand-in for the AMap location SDK's AMapLocationListener (the old LocationManagerProxy API):
 * Android's LocationListener plus the callback through which LocationManagerProxy hands over an
 * AMapLocation.
 */
package com.amap.api.location;

import android.location.LocationListener;

/**
 * 高德定位回调，在主线程上调用。
 */
public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);
}
