/*
 * Stand-in for the Baidu map SDK's PopupOverlay: a view shown on the map above a point. The view
 * is added to the MapView with its bottom centre yOffset pixels above the point, and a click on
 * it is handed to the app's PopupClickListener.
 */
package com.baidu.mapapi.map;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 地图弹出框。
 */
public class PopupOverlay extends Overlay {

    private final MapView mapView;
    private final PopupClickListener listener;

    public PopupOverlay(MapView mapView, PopupClickListener listener) {
        this.mapView = mapView;
        this.listener = listener;
    }

    public void showPopup(View view, GeoPoint point, int yOffset) {
        // The same view may still be shown by an earlier popup.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        int[] at = mapView.toPixels(point);
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
        params.leftMargin = at[0] - view.getMeasuredWidth() / 2;
        params.topMargin = at[1] - yOffset - view.getMeasuredHeight();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickedPopup(0);
                }
            }
        });
        // Views from earlier calls stay on the map in this stub, unlike the SDK's PopupOverlay,
        // which shows one popup at a time.
        mapView.addView(view, params);
    }
}
