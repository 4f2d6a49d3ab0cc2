/*
 * Stand-in for the AMap 2D map SDK's AMap (com.amap.api:map2d is a map renderer that fetches its
 * tiles and key check from AMap's servers, reads its icons from assets the app does not carry,
 * and under Robolectric hands no tap to the app's callbacks): the map controller of one MapView.
 * It keeps the camera (centre and zoom) and the markers the app adds and draws nothing. Points are
 * placed with the Web Mercator projection (256 << zoom pixels round the world) about the centre.
 * A tap on a marker (a MARKER_WIDTH x MARKER_HEIGHT dp box standing with its bottom centre on the
 * point, the last added on top) opens its info window, a plain view with the title and snippet
 * above the marker; a tap elsewhere closes it; a tap on the window goes to the app's
 * OnInfoWindowClickListener.
 */
package com.amap.api.maps2d;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图控制器。
 */
public final class AMap {

    /** A tap on a marker's info window. */
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private static final int MARKER_WIDTH = 24;
    private static final int MARKER_HEIGHT = 36;

    private final MapView mapView;
    private LatLng target = new LatLng(0, 0);
    private float zoom = 10;
    private final List<Marker> markers = new ArrayList<Marker>();
    private OnInfoWindowClickListener infoWindowClickListener;
    private View infoWindow;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition position = update.position;
        if (position.target != null) {
            target = position.target;
        }
        zoom = position.zoom;
        // The window stays with its marker, which has moved on the screen.
        hideInfoWindow();
        mapView.invalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        mapView.invalidate();
        return marker;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    /** A tap on the map at the pixel position in the view (not on an open info window). */
    void onTap(float x, float y) {
        hideInfoWindow();
        float density = mapView.getResources().getDisplayMetrics().density;
        double halfWidth = MARKER_WIDTH * density / 2;
        double height = MARKER_HEIGHT * density;
        for (int i = markers.size() - 1; i >= 0; i--) {
            double[] at = toPixels(markers.get(i).getPosition());
            double dx = x - at[0];
            double dy = y - at[1];
            if (Math.abs(dx) <= halfWidth && dy <= 0 && dy >= -height) {
                showInfoWindow(markers.get(i), at, height);
                return;
            }
        }
    }

    /** Shows the marker's title and snippet above it; a marker with neither shows no window. */
    private void showInfoWindow(final Marker marker, double[] at, double markerHeight) {
        if (TextUtils.isEmpty(marker.getTitle()) && TextUtils.isEmpty(marker.getSnippet())) {
            return;
        }
        TextView view = new TextView(mapView.getContext());
        String text = marker.getTitle() == null ? "" : marker.getTitle();
        if (!TextUtils.isEmpty(marker.getSnippet())) {
            text = text + "\n" + marker.getSnippet();
        }
        view.setText(text);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.WHITE);
        int padding = (int) (8 * mapView.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoWindowClickListener != null) {
                    infoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
        params.leftMargin = (int) Math.round(at[0] - view.getMeasuredWidth() / 2.0);
        params.topMargin = (int) Math.round(at[1] - markerHeight - view.getMeasuredHeight());
        mapView.addView(view, params);
        infoWindow = view;
    }

    void hideInfoWindow() {
        if (infoWindow != null) {
            mapView.removeView(infoWindow);
            infoWindow = null;
        }
    }

    /** Pixel position of the point in the map view: x, y. */
    private double[] toPixels(LatLng point) {
        double size = 256.0 * Math.pow(2, zoom);
        double x = worldX(point, size) - worldX(target, size) + mapView.getWidth() / 2.0;
        double y = worldY(point, size) - worldY(target, size) + mapView.getHeight() / 2.0;
        return new double[] { x, y };
    }

    private static double worldX(LatLng point, double size) {
        return (point.longitude + 180) / 360 * size;
    }

    private static double worldY(LatLng point, double size) {
        double lat = Math.toRadians(point.latitude);
        return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * size;
    }
}
