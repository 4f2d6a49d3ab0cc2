/*
 * Stand-in for the Baidu map SDK's ItemizedOverlay: a layer of markers that all use one drawable.
 * It keeps the items the app adds; a tap on the map that falls on an item's marker (the drawable
 * standing with its bottom centre on the item's point) is handed to the app's onTap(int).
 */
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 标注图层。
 */
public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

    private final Drawable marker;
    private final MapView mapView;
    private final List<Item> items = new ArrayList<Item>();

    public ItemizedOverlay(Drawable marker, MapView mapView) {
        this.marker = marker;
        this.mapView = mapView;
    }

    public void addItem(Item item) {
        items.add(item);
    }

    public void removeAll() {
        items.clear();
    }

    public Item getItem(int index) {
        return items.get(index);
    }

    /** Finds the topmost (last added) item whose marker covers the point and passes its index to onTap(int). */
    @Override
    public boolean onTap(GeoPoint point, MapView mapView) {
        int[] tap = mapView.toPixels(point);
        int halfWidth = Math.max(marker.getIntrinsicWidth(), 0) / 2;
        int height = Math.max(marker.getIntrinsicHeight(), 0);
        for (int i = items.size() - 1; i >= 0; i--) {
            int[] at = mapView.toPixels(items.get(i).getPoint());
            int dx = tap[0] - at[0];
            int dy = tap[1] - at[1];
            if (Math.abs(dx) <= halfWidth && dy <= 0 && dy >= -height) {
                return onTap(i);
            }
        }
        return false;
    }

    /**
     * The item at the index was tapped.
     *
     * @return true if the tap was handled
     */
    protected boolean onTap(int index) {
        return false;
    }
}
