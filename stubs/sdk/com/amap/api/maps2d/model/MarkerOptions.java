/*
 * Stand-in for the AMap 2D map SDK's MarkerOptions: what a marker is made of, its point and the
 * title and snippet its info window shows.
 */
package com.amap.api.maps2d.model;

/**
 * 标注的参数。
 */
public final class MarkerOptions {

    private LatLng position;
    private String title;
    private String snippet;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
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
