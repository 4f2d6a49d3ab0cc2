package com.dramedor.egoos;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.cylevio.dramedor.R;
import com.dramedor.egoos.entity.NearShop;
import com.dramedor.egoos.entity.NearShopListBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 附近商家地图（高德 2D 地图）：MallNearbyStoreList 把整份 506 结果放在 extra "nearshop" 里传来，
 * 每个商家一个标注，点标注弹出名称、地址和电话，点弹出框进入该店铺详情。
 */
public class NearListMap extends BaseActivity implements AMap.OnInfoWindowClickListener {

    private MapView mapView;
    private AMap aMap;

    /** 标注对应的商家 */
    private final Map<Marker, NearShop> shops = new HashMap<Marker, NearShop>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("title", getString(R.string.nearShopMap));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.near_shaop_map);
        mapView = (MapView) findViewById(R.id.map_content);
        // The map view must receive onCreate before getMap is called.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setOnInfoWindowClickListener(this);

        NearShopListBean bean = (NearShopListBean) getIntent().getSerializableExtra("nearshop");
        if (bean == null || bean.getList() == null || bean.getList().isEmpty()) {
            Toast.makeText(this, "暂无地图信息", Toast.LENGTH_LONG).show();
            return;
        }
        addMarkers(bean.getList());
    }

    /**
     * 每个有坐标的商家加一个标注，地图以第一个（最近的）商家为中心。
     */
    private void addMarkers(List<NearShop> list) {
        LatLng first = null;
        for (NearShop shop : list) {
            LatLng point;
            try {
                point = new LatLng(Double.parseDouble(shop.getLatitude()), Double.parseDouble(shop.getLongitude()));
            } catch (Exception e) {
                // a shop without coordinates gets no marker
                continue;
            }
            String snippet = shop.getAddr() == null ? "" : shop.getAddr();
            if (!TextUtils.isEmpty(shop.getTelphone())) {
                snippet = snippet + "\n" + shop.getTelphone();
            }
            Marker marker = aMap.addMarker(new MarkerOptions().position(point).title(shop.getCompanyName()).snippet(snippet));
            shops.put(marker, shop);
            if (first == null) {
                first = point;
            }
        }
        if (first != null) {
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(first).zoom(14f).build()));
        }
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        NearShop shop = shops.get(marker);
        if (shop != null) {
            Intent intent = new Intent(this, MallStoreDetailActivity.class);
            intent.putExtra("agentId", shop.getUserId());
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
