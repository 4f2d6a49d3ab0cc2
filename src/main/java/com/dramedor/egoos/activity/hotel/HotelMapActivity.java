/*
 * Shows one hotel on a map, centred at zoom 16 with a marker titled with the hotel's name.
 * onCreate reads the HotelDetail from the intent, parses its coordinates, gets the AMap from the
 * MapView and moves the camera. The lifecycle overrides pass each state change on to the MapView.
 * mvMap.onCreate must run before getMap, and initViews before changeCamera, which uses aMap.
 */
package com.dramedor.egoos.activity.hotel;

import android.os.Bundle;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.cylevio.dramedor.R;
import com.dramedor.egoos.entity.hotel.HotelDetail;

public class HotelMapActivity extends HotelBaseActivity{
	private HotelDetail hotelDetail=null;
	private MapView mvMap;
	private AMap aMap;
	private double lat;
	private double lng;
	private String name;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotel_map);
		
		mvMap = (MapView) this.findViewById(R.id.mvMap);
		mvMap.onCreate(savedInstanceState);
		getIntentData();
		findViews();
		initViews();
		changeCamera();
	}
	
	private void getIntentData(){
		getIntent().putExtra("title", getString(R.string.hotelMap));
		hotelDetail=(HotelDetail) getIntent().getSerializableExtra("hotelDetail");
		if(hotelDetail!=null){
			try{
				// The coordinates arrive as strings. If the detail is absent or parsing throws,
				// lat, lng and name keep what was set so far (0.0 and null by default), and the
				// map still centres there.
				lat=Double.parseDouble(hotelDetail.getLat());
				lng=Double.parseDouble(hotelDetail.getLon());
				name=hotelDetail.getName();
			}catch (Exception e) {}
		}
	}
	
	private void findViews(){
		
	}
	
	private void initViews(){
		if(aMap==null){
			aMap=mvMap.getMap();
		}
	}
	
	private void changeCamera(){
		LatLng location = new LatLng(lat,lng);
		CameraPosition cameraPosition = new CameraPosition.Builder().target(location).zoom(16f).build();// 设定地图相机参数
		CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
		aMap.moveCamera(cameraUpdate);                  // 将设定好的相机定位参数赋予地图
		
		MarkerOptions markerOptions =new MarkerOptions();
		markerOptions.position(location);                    // 设置Marker的位置和点击显示的标题
		markerOptions.title(name);
		aMap.addMarker(markerOptions);   
	}
	
	@Override
	protected void onResume() {
		super.onResume();
        mvMap.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mvMap.onPause();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets the MapView store its own state in the bundle that it later receives in onCreate.
		mvMap.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mvMap.onDestroy();
	}
	
	
}
