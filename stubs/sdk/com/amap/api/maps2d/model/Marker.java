/*
 * Stand-in for the AMap 2D map SDK's Marker: a marker placed on the map by AMap.addMarker,
 * keeping the point, title and snippet it was made with.
 */
package com.amap.api.maps2d.model;

/**
 * 地图上的一个标注。
 */
public final class Marker {

    private final LatLng position;
    private final String title;
    private final String snippet;

    /**
     * Unlike the SDK's Marker, this has no remove or showInfoWindow.
     */
    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}
