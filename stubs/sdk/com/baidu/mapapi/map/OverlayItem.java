/*
 * Stand-in for the Baidu map SDK's OverlayItem: one marker of an ItemizedOverlay, at a point with
 * a title and a snippet.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 覆盖物项。
 */
public class OverlayItem {

    private final GeoPoint point;
    private final String title;
    private final String snippet;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        this.point = point;
        // Title and snippet lack getters, unlike the SDK's OverlayItem.
        this.title = title;
        this.snippet = snippet;
    }

    public GeoPoint getPoint() {
        return point;
    }
}
