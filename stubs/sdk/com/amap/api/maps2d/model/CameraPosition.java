/*
 * Stand-in for the AMap 2D map SDK's CameraPosition: what the map shows, a centre point and a
 * zoom level, made with its Builder.
 */
package com.amap.api.maps2d.model;

/**
 * 地图视角：中心点和缩放级别。
 */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static final class Builder {

        private LatLng target;
        private float zoom;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(target, zoom);
        }
    }
}
