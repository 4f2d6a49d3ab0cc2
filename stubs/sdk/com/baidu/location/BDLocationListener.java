/*
 * Stand-in for the Baidu location SDK's BDLocationListener: the callback through which
 * LocationClient hands a fix to the app. The app implements and overrides both methods.
 */
package com.baidu.location;

/**
 * 定位结果回调，在主线程上调用。
 */
public interface BDLocationListener {

    /** A fix has been read; LocationClient calls this on the main thread. */
    void onReceiveLocation(BDLocation location);

    /** A fix with nearby points of interest; the stand-in client never asks for those. */
    void onReceivePoi(BDLocation location);
}
