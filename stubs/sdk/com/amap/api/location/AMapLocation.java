/*
 * Stand-in for the AMap location SDK's AMapLocation (the old LocationManagerProxy API): a device
 * fix with the province, city and district the app shows. These come from Android's Geocoder for
 * the fix's coordinates and are empty when it has no address for them.
 */
package com.amap.api.location;

import android.location.Address;
import android.location.Location;

/**
 * 高德定位结果。
 */
public class AMapLocation extends Location {

    private final Address address;

    AMapLocation(Location fix, Address address) {
        super(fix);
        this.address = address;
    }

    public String getProvince() {
        return address == null ? "" : text(address.getAdminArea());
    }

    public String getCity() {
        return address == null ? "" : text(address.getLocality());
    }

    public String getDistrict() {
        return address == null ? "" : text(address.getSubLocality());
    }

    /** Indoor floor; a device fix carries none, so this is empty. */
    public String getFloor() {
        return "";
    }

    private static String text(String part) {
        return part == null ? "" : part;
    }
}
