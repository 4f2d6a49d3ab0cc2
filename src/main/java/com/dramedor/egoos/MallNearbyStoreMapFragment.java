/*
 * Shows nearby stores on a map and centres it on the user's position. onCreate makes sure the
 * application holds an initialised map manager. onCreateView sets up the map, a location client, a
 * layer for the user's position, a store marker layer and a reusable popup view. onResume asks for
 * a location, and the first fix moves the map to it. addOverLays replaces the markers from a store
 * list, keeping that list so a marker's index finds its store. Tapping a marker fills and shows
 * the popup, and tapping the popup opens that store's detail screen.
 */
package com.dramedor.egoos;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.cylevio.dramedor.R;
import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.entity.NearShop;

import java.util.List;

/**
 * func:商城周边门店地图页
 * 
 */
public class MallNearbyStoreMapFragment extends SupportMapFragment implements BDLocationListener
{
    private static final String TAG = "MallNearbyStoreMapFragment";
    // 定位相关
    /** 默认纬度 */
    private static final double DEFAULT_LATITUDE = 39.945;

    /** 默认经度 */
    private static final double DEFAULT_LONGITUDE = 116.404;

    // 地图的mapview
    private MapView mMapView;

    // 地图的控制类
    private MapController mMapController;

    // 自定义覆盖物
    private NearbyStoreOverlay mItemizedOverLay;

    /**
     * Marker image shared by every store item; onTap casts it to BitmapDrawable to read its bitmap
     * height, so the resource must produce a bitmap drawable or that cast throws.
     */
    private Drawable mMask;

    // 百度地图客户端
    private LocationClient mLocClient;

    // 定位图层
    private MyLocationOverlay myLocationOverlay;

    /**
     * One instance is reused for every fix: onReceiveLocation overwrites its fields and hands it
     * back to the overlay, and it stays at default values until the first fix.
     */
    private LocationData locData;

    // 门店数据
    private List<NearShop> mNearShopList;

    // 门店弹出view
    private View mPopupView;

    // 门店地址
    private TextView storeAddrs;

    // 门店名称
    private TextView storeName;

    // 门店电话
    private TextView storePhoneCall;

    // 记录门店index
    private int currentIndex;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // 百度地图初始化
        EgoosApplication mEgoosApplication = (EgoosApplication) getActivity().getApplication();

        // The map manager lives on the application object, so it is created and initialised only
        // when no earlier screen has done so, and later instances reuse it.
        if (mEgoosApplication.mBMapManager == null)
        {
            mEgoosApplication.mBMapManager = new BMapManager(getActivity().getApplicationContext());

            mEgoosApplication.mBMapManager.init(null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The superclass creates the MapView here, so initBaiduMap, which reads getMapView(), must
        // run after this call.
        View mLayout = super.onCreateView(inflater, container, savedInstanceState);

        initBaiduMap();

        initPopupView(inflater, container);

        return mLayout;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // mLocClient is built in initBaiduMap during onCreateView, which runs before onResume;
        // registering here pairs with the unregister in onPause.
        mLocClient.registerLocationListener(this);
        mLocClient.start();
        // Asks for a fix now instead of waiting for the first scan interval.
        mLocClient.requestLocation();
    }

    @Override
    public void onPause()
    {
        if (mLocClient != null)
        {
            // Unregistering and stopping while paused keeps location callbacks from touching the
            // map in the background.
            mLocClient.unRegisterLocationListener(this);
            mLocClient.stop();
        }

        if (mMapView != null)
        {
            mMapView.onPause();
        }

        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        if (mMapView != null)
        {
            mMapView.destroy();
        }

        super.onDestroy();
    }

    /**
     * 初始化地图SDK
     */
    private void initBaiduMap()
    {
        // 设置地图控件属性
        mMapView = getMapView();
        mMapView.setBuiltInZoomControls(true); // 设置启用内置的缩放控件

        // 初始化地图的controller
        mMapController = mMapView.getController();
        // 设置地图的显示级别
        mMapController.setZoom(14);
        // Starts at the default point, e.g. 39.945 becomes 39945000 microdegrees, until a real fix
        // arrives.
        mMapController.setCenter(obtainGeoPoint(DEFAULT_LATITUDE, DEFAULT_LONGITUDE));

        // 初始化地图定位客户端
        mLocClient = new LocationClient(getActivity());
        LocationClientOption option = new LocationClientOption();
        // 设置定位模式 默认高精度
        // LocationMode.Hight_Accuracy：高精度；
        // LocationMode. Battery_Saving：低功耗；
        // LocationMode. Device_Sensors：仅使用设备；
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll"); // 可选，设置返回经纬度坐标类型，默认gcj02
                                      // gcj02：国测局坐标； bd09ll：百度经纬度坐标； bd09：百度墨卡托坐标；
        option.setScanSpan(1000 * 60);// 可选，设置发起定位请求的间隔，int
                                      // 类型，单位ms
        option.setIsNeedAddress(true);// 可选，设置是否需要地址信息
        option.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头的方向
        // The 60000 ms scan span would repeat every minute, but onReceiveLocation stops the client
        // after its first non-null result, so each resume gives a single update.
        mLocClient.setLocOption(option);

        // 定位图层初始化
        myLocationOverlay = new MyLocationOverlay(mMapView);

        locData = new LocationData();
        // 设置定位数据
        myLocationOverlay.setData(locData);
        // 添加定位图层
        mMapView.getOverlays().add(myLocationOverlay);

        // 门店覆盖图层初始化
        mMask = getResources().getDrawable(R.drawable.map_store_location_drawable);
        // All store items are drawn with mMask, since addOverLays never sets a per-item marker.
        mItemizedOverLay = new NearbyStoreOverlay(mMask, mMapView);
        // 添加覆盖物
        mMapView.getOverlays().add(mItemizedOverLay);

        // Refresh is needed for the two newly added layers to be drawn.
        mMapView.refresh();
    }

    public void initPopupView(LayoutInflater inflater, ViewGroup parent)
    {
        // Inflated against the parent for layout parameters but not attached; this one view is
        // refilled and reused by every marker popup.
        mPopupView = inflater.inflate(R.layout.map_tips, parent, false);

        storeAddrs = (TextView) mPopupView.findViewById(R.id.store_addr);
        storeName = (TextView) mPopupView.findViewById(R.id.store_name);
        storePhoneCall = (TextView) mPopupView.findViewById(R.id.store_phone);
    }

    /**
     * 添加门店覆盖物，并刷新地图
     * 
     * @param nearShopList
     */
    public void addOverLays(List<NearShop> nearShopList)
    {
        // A null or empty list returns early, so the current markers and mNearShopList stay as
        // they were.
        if (nearShopList == null || nearShopList.size() <= 0)
        {
            return;
        }

        // Items are added below in list order, so overlay index i and mNearShopList.get(i) refer
        // to the same store; onTap depends on this.
        this.mNearShopList = nearShopList;

        // 清除之前的覆盖物
        mItemizedOverLay.removeAll();

        // Each store's company name is used as both the title and the snippet of its item.
        for (NearShop nearShop : mNearShopList)
        {
            // 生成一个门店覆盖物
            OverlayItem mOverlayItem = new OverlayItem(obtainGeoPoint(
                    Double.valueOf(nearShop.getLatitude()), Double.valueOf(nearShop.getLongitude())),
                    nearShop.getCompanyName(), nearShop.getCompanyName());
            // 添加一个覆盖物
            mItemizedOverLay.addItem(mOverlayItem);
        }

        // 刷新地图
        mMapView.refresh();
    }

    /**
     * 实例化一个地图坐标点,先将经纬度乘以 1E6 ,再转换成 int
     * 
     * @param latitude
     *            纬度
     * @param longitude
     *            经度
     * 
     * @return GeoPoint
     */
    public static GeoPoint obtainGeoPoint(double latitude, double longitude)
    {
        // Scales degrees to integer microdegrees, e.g. 116.404 gives 116404000; the cast truncates
        // toward zero, and int covers the full range of plus or minus 180 degrees.
        return new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
    }

    /**
     * func: 自定义门店覆盖物
     * 
     * 
     */
    class NearbyStoreOverlay extends ItemizedOverlay<OverlayItem>
    {
        public NearbyStoreOverlay(Drawable mask, MapView mapView)
        {
            super(mask, mapView);
        }

        @Override
        public boolean onTap(final GeoPoint mGeoPoint, MapView mapView)
        {

            // Coordinate taps go to the superclass, which resolves a hit marker to onTap(int).
            return super.onTap(mGeoPoint, mapView);
        }

        @Override
        protected boolean onTap(int i)
        {
            // Saved because the popup click listener runs later and reads the field; a tap on
            // another marker overwrites it, so the detail screen opens for the last tapped store.
            currentIndex = i;

            // A new popup overlay is created on every tap, but each one shows the same mPopupView.
            final PopupOverlay mPopupOverlay = new PopupOverlay(getMapView(), new PopupClickListener()
            {
                @Override
                public void onClickedPopup(int index)
                {
                    Intent mIntent = new Intent(getActivity(), MallStoreDetailActivity.class);
                    // The store's user id is passed to the detail screen under the key "agentId".
                    mIntent.putExtra("agentId", mNearShopList.get(currentIndex).getUserId());
                    startActivity(mIntent);
                }
            });

            // Index i is valid only while mNearShopList matches the items added in addOverLays.
            NearShop mNearShop = mNearShopList.get(i);

            // 重新设置弹出框的内容
            storeAddrs.setText(mNearShop.getAddr());
            storeName.setText(mNearShop.getCompanyName());
            storePhoneCall.setText(mNearShop.getTelphone());

            // The marker bitmap's height is passed as the popup's vertical offset, so the popup is
            // placed using the icon's size rather than at the exact point.
            mPopupOverlay.showPopup(mPopupView, getItem(i).getPoint(), ((BitmapDrawable) mMask).getBitmap()
                    .getHeight());

            // Returning true marks the tap as handled.
            return true;

        }

    }

    @Override
    public void onReceiveLocation(BDLocation location)
    {
        // A null result is ignored and the client keeps running until a later callback brings a
        // position.
        if (location != null)
        {
            // 设置定位数据
            locData.latitude = location.getLatitude();
            locData.longitude = location.getLongitude();
            locData.direction = location.getDerect();
            locData.accuracy = location.getRadius();

            myLocationOverlay.setData(locData);

            mMapView.refresh();

            // Animates to the fix, converted to microdegrees as in obtainGeoPoint.
            mMapController.animateTo(obtainGeoPoint(location.getLatitude(), location.getLongitude()));

            // Stops after the first usable fix; the next onResume starts the client again.
            mLocClient.stop();

        }
    }

    /**
     * POI results are not used.
     */
    @Override
    public void onReceivePoi(BDLocation location)
    {
    }
}
