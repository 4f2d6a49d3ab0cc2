/*
 * Stand-in for the AMap 2D map SDK's MapView (com.amap.api:map2d, a map renderer that does not
 * work under Robolectric: see AMap): a plain FrameLayout with a plain background that draws no
 * map. It holds the view's AMap, which keeps the camera and the markers, and hands each tap on the
 * view to it; the info window it opens is a child view, so a tap on the window reaches the window.
 */
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 地图视图。
 */
public class MapView extends FrameLayout {

    private final AMap map = new AMap(this);

    public MapView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0xEE, 0xEB, 0xE4));
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xEE, 0xEB, 0xE4));
    }

    /** The stand-in keeps no state across re-creation. */
    public void onCreate(Bundle savedInstanceState) {
    }

    public AMap getMap() {
        return map;
    }

    /** The stand-in has no rendering to resume or pause. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** Closes the info window. */
    public void onDestroy() {
        map.hideInfoWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            map.onTap(event.getX(), event.getY());
        }
        return true;
    }
}
