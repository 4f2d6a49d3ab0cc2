/*
 * Stand-in for the Baidu map SDK's MapView: the map renderer. A plain FrameLayout with a plain
 * background that keeps what the app hands it (centre and zoom through its MapController, the
 * overlays, the popup views) and draws no map. Points are placed with the Web Mercator
 * projection (256 << zoom pixels round the world) about the centre; a tap on the view is turned
 * into a GeoPoint and offered to the overlays, topmost first, through Overlay.onTap.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图视图。
 */
public class MapView extends FrameLayout {

    private final MapController controller = new MapController(this);
    private final List<Overlay> overlays = new ArrayList<Overlay>();

    public MapView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0xEE, 0xEB, 0xE4));
    }

    /**
     * The flag is ignored: this stub shows no zoom buttons, unlike the SDK, where true adds
     * built-in zoom controls.
     */
    public void setBuiltInZoomControls(boolean on) {
    }

    public MapController getController() {
        return controller;
    }

    /** The map's layers, drawn and tapped in list order, the last on top. */
    public List<Overlay> getOverlays() {
        return overlays;
    }

    /** Redraws after the overlays changed. */
    public void refresh() {
        invalidate();
    }

    /** The stand-in has no rendering to pause. */
    public void onPause() {
    }

    /** Drops the layers and popup views. */
    public void destroy() {
        overlays.clear();
        removeAllViews();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            GeoPoint point = fromPixels(event.getX(), event.getY());
            for (int i = overlays.size() - 1; i >= 0; i--) {
                if (overlays.get(i).onTap(point, this)) {
                    break;
                }
            }
        }
        return true;
    }

    /** Pixel position of the point in this view: x, y. */
    int[] toPixels(GeoPoint point) {
        double size = worldSize();
        GeoPoint center = controller.getCenter();
        double x = worldX(point, size) - worldX(center, size) + getWidth() / 2.0;
        double y = worldY(point, size) - worldY(center, size) + getHeight() / 2.0;
        return new int[] { (int) Math.round(x), (int) Math.round(y) };
    }

    /** The point shown at the pixel position in this view. */
    GeoPoint fromPixels(double x, double y) {
        double size = worldSize();
        GeoPoint center = controller.getCenter();
        double wx = worldX(center, size) + x - getWidth() / 2.0;
        double wy = worldY(center, size) + y - getHeight() / 2.0;
        double longitude = wx / size * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / size))));
        return new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
    }

    private double worldSize() {
        return 256.0 * Math.pow(2, controller.getZoom());
    }

    private static double worldX(GeoPoint point, double size) {
        return (point.getLongitudeE6() / 1E6 + 180) / 360 * size;
    }

    private static double worldY(GeoPoint point, double size) {
        double lat = Math.toRadians(point.getLatitudeE6() / 1E6);
        return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * size;
    }
}
