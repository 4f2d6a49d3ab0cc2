/*
 * A hotel search form that collects a city, check-in and check-out dates, a price/star filter and
 * a location filter, then opens the hotel list with them. onCreate loads a city table from an
 * asset, binds the views, sets defaults and sends every click to onClick. Each picker screen is
 * started for a result with its own request code, and onActivityResult writes the returned values
 * into shared fields that the search button later copies into the list intent. A nearby search
 * instead asks for a location fix, matches the fix's city against the loaded names for a code,
 * opens the list in nearby mode and stops updates.
 */
package com.dramedor.egoos.activity.hotel;

import android.content.Intent;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.cylevio.dramedor.R;
import com.dramedor.egoos.utils.DateUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotelSearchActivity extends HotelBaseActivity implements
		View.OnClickListener {

	private final String TAG = HotelSearchActivity.class.getSimpleName();

	/** 我要住酒店 */
	private RelativeLayout rlNearbySearch;

	/*** 选择入住城市 */
	private ImageView ivCity;
	/*** 入住时间 */
	private ImageView ivCheckInTime;
	/*** 离开时间 */
	private ImageView ivCheckOutTime;
	/** 选择价格星级 */
	private ImageView ivPriceStar;
	/** 关键字 */
	private ImageView ivKeyword;
	/*** 城市名称 */
	private EditText etCity;
	/*** 入住时间 */
	private EditText etCheckInTime;
	/*** 退房时间 */
	private EditText etCheckOutTime;
	/** 价格星级 */
	private EditText etPriceStar;
	/** 关键字 */
	private EditText etKeyword;

	/** 搜索 */
	private Button btnSearch;

	/*** 我要查询我的订单 */
	private Button btnMyOrder;

	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on them to choose
	 * which extras to read, so each must stay distinct.
	 */
	private final int HOTEL_QUERY_CITY = 0x1;
	private final int HOTEL_QUERY_CHECKINTIME = 0x2;
	private final int HOTEL_QUERY_CHECKOUTTIME = 0x3;
	private final int HOTEL_QUERY_PRICESTAR = 0x4;
	private final int HOTEL_QUERY_KEYWORD = 0x5;
	/*** 城市名称 */
	private String cityName;
	/*** 城市编码 */
	private String cityCode;
	/*** 入住时间 */
	private String checkInTime;
	/*** 退房时间 */
	private String checkOutTime;

	/**
	 * Price bounds from the price/star picker; 0 is sent to the list when that picker never
	 * returned.
	 */
	private int priceMin = 0;
	private int priceMax = 0;

	/** 星级名称 */
	private String starName;
	/** 价格名称 */
	private String priceName;

	/**
	 * Empty-string defaults are sent to the list screen as they are when the user never opens the
	 * matching picker.
	 */
	private String starLevel = "";

	private String keyword = "";

	private String district = "";
	private String districtId = "";

	private String businessZone = "";
	private String businessZoneId = "";

	/** 城市名 */
	private List<String> cnList = new ArrayList<String>();
	/** 城市拼音 */
	private List<String> pyList = new ArrayList<String>();

	/**
	 * Filled by importHotelCitysData and used to resolve a code for the default city, a typed city
	 * name and a located city; a name missing from the table gives a null code.
	 */
	private Map<String, String> cityNameCodeMap = new HashMap<String, String>();

	/** 编码 */
	private List<String> codeList = new ArrayList<String>();

	private LocationManagerProxy mapLocationManager;

	private boolean isLocated = false;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Obtained before any click can happen, so the nearby-search handler can request updates
		// and the listener can later remove them.
		mapLocationManager = LocationManagerProxy
				.getInstance(HotelSearchActivity.this);
		// Must run before initDataAndViews, which looks up the default city's code in the map this
		// fills.
		importHotelCitysData();
		setContentView(R.layout.activity_hotel_search);
		findViews();
		getIntent().putExtra("title", getString(R.string.hotelSearch));
		initDataAndViews();
		setViewOnClickListener();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or a result without data leaves every field unchanged.
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
			case HOTEL_QUERY_CITY:
				cityName = data.getStringExtra("cityName");
				cityCode = data.getStringExtra("cityCode");
				etCity.setText(cityName);
				break;
			case HOTEL_QUERY_CHECKINTIME:
				// If the calendar omits "time", the current time is used, so the field shows
				// today.
				long timeInMillis = data.getLongExtra("time",
						System.currentTimeMillis());
				checkInTime = DateUtils.getDate(timeInMillis);
				etCheckInTime.setText(checkInTime);
				break;
			case HOTEL_QUERY_CHECKOUTTIME:
				long timeInMillis1 = data.getLongExtra("time",
						System.currentTimeMillis());
				checkOutTime = DateUtils.getDate(timeInMillis1);
				etCheckOutTime.setText(checkOutTime);
				break;
			case HOTEL_QUERY_PRICESTAR:
				priceMin = data.getIntExtra("priceMin", 0);
				priceMax = data.getIntExtra("priceMax", 0);
				starLevel = data.getStringExtra("starLevel");
				priceName = data.getStringExtra("priceName");
				starName = data.getStringExtra("starName");
				// Price and star names are shown together, separated by two spaces.
				etPriceStar
						.setText(priceName + "  " + starName);
				break;
			case HOTEL_QUERY_KEYWORD:
				district = data.getStringExtra("district");
				districtId = data.getStringExtra("districtId");
				businessZone = data.getStringExtra("businessZone");
				businessZoneId = data.getStringExtra("businessZoneId");
				// The keyword comes from the on-screen field, not from the result, which supplies
				// only district and business zone.
				keyword = etKeyword.getText().toString();
				break;
			}
		}
	}

	private void initDataAndViews() {
		// Defaults: the city name from a string resource, with its code from the loaded table
		// (null if absent); check-in is the current date plus 1 and check-out plus 2, formatted
		// yyyy-MM-dd.
		cityName = getResources().getString(R.string.defaultHotelCity);
		cityCode = cityNameCodeMap.get(getResources().getString(
				R.string.defaultHotelCity));
		checkInTime = DateUtils.getCurrentDateAdd("yyyy-MM-dd", 1);
		checkOutTime = DateUtils.getCurrentDateAdd("yyyy-MM-dd", 2);

		// Set as hints, not text, so the date fields read empty and the search button keeps these
		// defaults until a date is picked.
		etCheckInTime.setHint(checkInTime);
		etCheckOutTime.setHint(checkOutTime);
		btnMyOrder.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

	}

	/**
	 * Each asset line is split on single spaces into name, pinyin and code, so the three lists
	 * stay index-aligned. A line with fewer than three fields throws; the catch then ends the
	 * read, keeping the entries read so far.
	 */
	private void importHotelCitysData() {
		BufferedReader reader = null;
		InputStream in = null;
		try {
			in = getAssets().open("citys_hotel.txt");
			reader = new BufferedReader(new InputStreamReader(in));
			String line = reader.readLine();
			while (line != null) {
				Map<String, String> map = new HashMap<String, String>();
				String cn = line.split(" ")[0];
				String py = line.split(" ")[1];
				String code = line.split(" ")[2];
				cnList.add(cn);
				pyList.add(py);
				codeList.add(code);
				map.put(cn, code);
				// When a name appears twice, the later code replaces the earlier one in the map,
				// while the lists keep both entries.
				cityNameCodeMap.put(cn, code);
				line = reader.readLine();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				reader.close();
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void findViews() {
		rlNearbySearch = (RelativeLayout) findViewById(R.id.rlNearbySearch);
		ivCity = (ImageView) findViewById(R.id.ivCity);
		ivCheckInTime = (ImageView) findViewById(R.id.ivCheckInTime);

		ivCheckOutTime = (ImageView) findViewById(R.id.ivCheckOutTime);
		ivPriceStar = (ImageView) findViewById(R.id.ivPriceStar);
		ivKeyword = (ImageView) findViewById(R.id.ivKeyword);

		etCity = (EditText) findViewById(R.id.etCity);
		etCheckInTime = (EditText) findViewById(R.id.etCheckInTime);
		etCheckOutTime = (EditText) findViewById(R.id.etCheckOutTime);
		etCheckOutTime = (EditText) findViewById(R.id.etCheckOutTime);
		etPriceStar = (EditText) findViewById(R.id.etPriceStar);
		etKeyword = (EditText) findViewById(R.id.etKeyword);

		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnMyOrder = (Button) findViewById(R.id.btnMyOrder);

	}

	private void setViewOnClickListener() {
		rlNearbySearch.setOnClickListener(this);
		ivCity.setOnClickListener(this);
		ivCheckInTime.setOnClickListener(this);
		ivCheckOutTime.setOnClickListener(this);
		ivPriceStar.setOnClickListener(this);
		ivKeyword.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		btnMyOrder.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnMyOrder:
			Intent itn = new Intent(HotelSearchActivity.this,
					HotelOrderListActivity.class);
			HotelSearchActivity.this.startActivity(itn);
			break;
		case R.id.ivPriceStar:
			Intent intent3 = new Intent(HotelSearchActivity.this,
					HotelListStarPriceFilterActivity.class);
			this.startActivityForResult(intent3, HOTEL_QUERY_PRICESTAR);
			break;
		case R.id.rlNearbySearch:
			// Uses the "lbs" provider with a 5000 ms minimum interval and a 10 m minimum distance;
			// the listener unregisters itself after the first non-null fix.
			mapLocationManager.requestLocationUpdates(
					"lbs", 5000, 10, locationListener);
			break;
		case R.id.ivCity:
			Intent intent = new Intent(HotelSearchActivity.this,
					HotelCityChooseActivity.class);
			this.startActivityForResult(intent, HOTEL_QUERY_CITY);
			break;
		case R.id.ivCheckInTime:
			Intent intent1 = new Intent(HotelSearchActivity.this,
					TimessquareActivity.class);
			// Sends the field's current text so the calendar preselects it; empty text makes the
			// calendar fall back to today.
			intent1.putExtra("date", etCheckInTime.getText().toString());
			this.startActivityForResult(intent1, HOTEL_QUERY_CHECKINTIME);
			break;
		case R.id.ivCheckOutTime:
			Intent intent2 = new Intent(HotelSearchActivity.this,
					TimessquareActivity.class);
			intent2.putExtra("date", etCheckOutTime.getText().toString());
			this.startActivityForResult(intent2, HOTEL_QUERY_CHECKOUTTIME);
			break;
		case R.id.ivKeyword:
			Intent intent4 = new Intent(HotelSearchActivity.this,
					HotelListLocationFilterActivity.class);
			// Scopes the location filter to the picked or default city code; a typed city is only
			// resolved when search is pressed.
			intent4.putExtra("cityCode", cityCode);
			this.startActivityForResult(intent4, HOTEL_QUERY_KEYWORD);
			break;
		case R.id.btnSearch:
			Intent intent5 = new Intent(HotelSearchActivity.this,
					HotelListActivity.class);
			// Non-empty field text overrides the stored value and an empty field keeps the
			// default; a typed name missing from the table gives a null cityCode.
			if (!TextUtils.isEmpty(etCity.getText().toString())) {
				cityName = etCity.getText().toString();
				cityCode = cityNameCodeMap.get(cityName);
			}
			if (!TextUtils.isEmpty(etCheckInTime.getText().toString())) {
				checkInTime = etCheckInTime.getText().toString();
			}
			if (!TextUtils.isEmpty(etCheckOutTime.getText().toString())) {
				checkOutTime = etCheckOutTime.getText().toString();
			}
			// Always read from the field, so clearing it sends an empty keyword even after a
			// location result.
			keyword = etKeyword.getText().toString();

			intent5.putExtra("cityName", cityName);
			intent5.putExtra("cityCode", cityCode);
			intent5.putExtra("checkInTime", checkInTime);
			intent5.putExtra("checkOutTime", checkOutTime);
			intent5.putExtra("priceMin", priceMin);
			intent5.putExtra("priceMax", priceMax);
			intent5.putExtra("starLevel", starLevel);
			intent5.putExtra("keyword", keyword);
			intent5.putExtra("district", district);
			intent5.putExtra("districtId", districtId);
			intent5.putExtra("businessZone", businessZone);
			intent5.putExtra("businessZoneId", businessZoneId);
			HotelSearchActivity.this.startActivity(intent5);
			break;
		default:
			break;
		}
	}

	/**
	 * One listener instance is kept so removeUpdates unregisters the same object that
	 * requestLocationUpdates registered.
	 */
	private LocationListener locationListener = new LocationListener();

	private double latitude = 0.00;
	private double longitude = 0.00;

	private class LocationListener implements AMapLocationListener {

		@Override
		public void onLocationChanged(AMapLocation aLocation) {
			if (aLocation != null) {
				isLocated = true;
				String city = aLocation.getCity();
				// Shadows the field; if no loaded name matches, it stays "" and that empty code is
				// sent to the list.
				String cityCode = "";
				longitude = aLocation.getLongitude();
				latitude = aLocation.getLatitude();
				for (int i = 0; i < cnList.size(); i++) {
					// Matches the first list entry contained in the located city name, so list
					// order decides which entry wins when several overlap. A null city from the
					// fix matches nothing.
					if (city != null && city.contains(cnList.get(i))) {
						cityCode = cityNameCodeMap.get(cnList.get(i));
						break;
					}
				}
				Intent i = new Intent(HotelSearchActivity.this,
						HotelListActivity.class);
				i.putExtra("isNearBySearch", true);
				i.putExtra("cityCode", cityCode);
				i.putExtra("longitude", longitude);
				i.putExtra("latitude", latitude);
				i.putExtra("checkInTime", checkInTime);
				i.putExtra("checkOutTime", checkOutTime);
				HotelSearchActivity.this.startActivity(i);
				// Removing updates after the first fix stops later fixes from opening more list
				// screens.
				mapLocationManager.removeUpdates(locationListener);

			}
		}

		/**
		 * Only the AMapLocation callback acts; this and the other platform callbacks do nothing.
		 */
		@Override
		public void onLocationChanged(Location arg0) {

		}

		@Override
		public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

		}

		@Override
		public void onProviderEnabled(String arg0) {

		}

		@Override
		public void onProviderDisabled(String arg0) {
		}
	}

}
