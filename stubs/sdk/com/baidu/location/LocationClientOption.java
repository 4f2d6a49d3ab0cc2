/*
 * Stand-in for the Baidu location SDK's LocationClientOption: the settings the app gives its
 * LocationClient. The stand-in client reads the device fix whatever they say, so it keeps none
 * of them.
 */
package com.baidu.location;

/**
 * 定位参数。
 */
public class LocationClientOption {

    /** 定位模式。 */
    public enum LocationMode {
        /** GPS and network: the client takes the GPS fix, else the network one. */
        Hight_Accuracy
    }

    public void setLocationMode(LocationMode locationMode) {
    }

    public void setOpenGps(boolean openGps) {
    }

    /** Coordinate type such as "bd09ll"; the fix is handed on in the device's own coordinates. */
    public void setCoorType(String coorType) {
    }

    /** Interval in ms between fixes; the stand-in delivers one fix per start()/requestLocation(). */
    public void setScanSpan(int scanSpan) {
    }

    /**
     * Ignored: fixes here carry no address, unlike the SDK's, where true adds one.
     */
    public void setIsNeedAddress(boolean isNeedAddress) {
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
    }
}
