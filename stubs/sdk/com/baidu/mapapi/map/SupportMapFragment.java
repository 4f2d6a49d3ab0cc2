/*
 * Stand-in for the Baidu map SDK's SupportMapFragment: a support-library fragment whose view is a
 * MapView. The app's map fragment extends it, takes the view from super.onCreateView and reaches
 * the map through getMapView().
 */
package com.baidu.mapapi.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 地图 Fragment。
 */
public class SupportMapFragment extends Fragment {

    private MapView mapView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new MapView(getActivity());
        return mapView;
    }

    public MapView getMapView() {
        return mapView;
    }
}
