/*
 * Shows a paged hotel list for either a city and date search or a coordinate search, fetching each
 * page on a worker thread. getRemoteData checks isLoading and the known hotelCount, advances page,
 * shows the footer spinner and starts the request. The handler appends the results, stores the new
 * count and removes the footer. queryId tags each request, so results from before a filter change
 * are dropped. Scrolling to the last row loads the next page; returning from the filter screen
 * resets paging and starts again at page 1.
 */
package com.dramedor.egoos.activity.hotel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.adapter.hotel.HotelListAdapter;
import com.dramedor.egoos.entity.hotel.DrameDorHotel;
import com.dramedor.egoos.entity.hotel.HotelForGetHotelList;
import com.dramedor.egoos.remoteservice.hotel.HotelBizImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店列表：按城市和日期（HotelSearchActivity 的查询条件）或按坐标（附近酒店）分页查询，
 * 筛选按钮打开 HotelListFilterActivity，点击一家酒店打开 HotelDetailActivity。
 */
public class HotelListActivity extends HotelBaseActivity implements
		View.OnClickListener {
	/**
	 * REQUEST_FILTER is the request code for the filter screen; the other two are Message.what
	 * codes for the page request outcome.
	 */
	private final int REQUEST_FILTER = 1;
	private final int GET_DATA_SUCCESS = 200;
	private final int GET_DATA_FAIL = 400;
	/** 附近酒店的搜索半径（米） */
	private final String NEARBY_RADIUS = "3000";

	private ListView lvHotels;
	private TextView tvEmpty;
	private Button btnFilter;
	private View vLoading;

	private HotelListAdapter adapter;
	private List<DrameDorHotel> hotels = new ArrayList<DrameDorHotel>();
	/**
	 * hotelCount is the total the server reports; page is the number of the last page requested,
	 * and 0 means none yet.
	 */
	private int hotelCount = 0, pageSize = 10, page = 0;
	private boolean isLoading = false;
	/** 当前查询条件的序号，条件变化后旧请求的结果不再使用 */
	private int queryId = 0;

	private boolean isNearBySearch;
	private String cityCode;
	private String checkInTime;
	private String checkOutTime;
	private double longitude;
	private double latitude;
	private int priceMin;
	private int priceMax;
	private String starLevel;
	private String keyword;
	private String districtId;
	private String businessZoneId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntentData();
		setContentView(R.layout.activity_hotel_list);
		findViews();
		initViews();
		getRemoteData();
	}

	private void getIntentData() {
		Intent intent = getIntent();
		intent.putExtra("title", getString(R.string.hotelList));
		isNearBySearch = intent.getBooleanExtra("isNearBySearch", false);
		cityCode = getExtra(intent, "cityCode");
		checkInTime = getExtra(intent, "checkInTime");
		checkOutTime = getExtra(intent, "checkOutTime");
		// Missing numeric extras default to 0, and those zeros are sent as they are.
		longitude = intent.getDoubleExtra("longitude", 0);
		latitude = intent.getDoubleExtra("latitude", 0);
		priceMin = intent.getIntExtra("priceMin", 0);
		priceMax = intent.getIntExtra("priceMax", 0);
		starLevel = getExtra(intent, "starLevel");
		keyword = getExtra(intent, "keyword");
		districtId = getExtra(intent, "districtId");
		businessZoneId = getExtra(intent, "businessZoneId");
	}

	/** 取字符串参数，没有时为空串（SOAP 参数不传 null） */
	private String getExtra(Intent intent, String name) {
		String value = intent.getStringExtra(name);
		return value == null ? "" : value;
	}

	private void findViews() {
		lvHotels = (ListView) findViewById(R.id.lvHotels);
		tvEmpty = (TextView) findViewById(R.id.tvEmpty);
		btnFilter = (Button) findViewById(R.id.btnFilter);
		// Inflated with no parent; it is used only as the list footer while a page loads.
		vLoading = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.loading, null);
	}

	private void initViews() {
		adapter = new HotelListAdapter(this, hotels);
		// 先加再删 footer，让 ListView 包装成支持 footer 的适配器，之后加载时再加上
		lvHotels.addFooterView(vLoading);
		lvHotels.setAdapter(adapter);
		lvHotels.removeFooterView(vLoading);
		btnFilter.setOnClickListener(this);

		lvHotels.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads when scrolling stops with the last position visible; getRemoteData's
				// checks stop repeats while a load runs or once all pages are in.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					getRemoteData();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		lvHotels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Excludes the footer, whose position lies past the hotel rows.
				if (position < hotels.size()) {
					Intent intent = new Intent(HotelListActivity.this,
							HotelDetailActivity.class);
					intent.putExtra("hotelId", hotels.get(position).getHotelId());
					intent.putExtra("checkInTime", checkInTime);
					intent.putExtra("checkOutTime", checkOutTime);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnFilter:
			Intent intent = new Intent(this, HotelListFilterActivity.class);
			intent.putExtra("cityCode", cityCode);
			// The filter screen is given only cityCode; it returns a complete set of criteria.
			startActivityForResult(intent, REQUEST_FILTER);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_FILTER && resultCode == RESULT_OK
				&& data != null) {
			// 筛选页返回整套条件，替换原条件后从第一页重新查询
			priceMin = data.getIntExtra("priceMin", 0);
			priceMax = data.getIntExtra("priceMax", 0);
			starLevel = getExtra(data, "starLevel");
			keyword = getExtra(data, "keyword");
			districtId = getExtra(data, "districtId");
			businessZoneId = getExtra(data, "businessZoneId");
			// A new queryId makes handler drop any reply still on its way; clearing isLoading lets
			// the new first-page request start at once.
			queryId++;
			isLoading = false;
			lvHotels.removeFooterView(vLoading);
			hotels.clear();
			adapter.notifyDataSetChanged();
			hotelCount = 0;
			page = 0;
			getRemoteData();
		}
	}

	/** 第一页总是加载，之后只在还有未取的酒店时加载下一页 */
	private void getRemoteData() {
		// Example with pageSize 10 and hotelCount 23: after page 2, 20 < 23 so page 3 loads; after
		// page 3, 30 ≥ 23 so loading stops. A first page that reports 0 hotels also stops further
		// loads.
		if (isLoading || (page > 0 && page * pageSize >= hotelCount)) {
			return;
		}
		isLoading = true;
		// page advances before the request; a failed reply moves it back.
		page++;
		tvEmpty.setVisibility(View.GONE);
		lvHotels.addFooterView(vLoading);
		getHotelListThread(page).start();
	}

	private Thread getHotelListThread(final int pageIndex) {
		// queryId is read here on the main thread when the thread is created, not later inside
		// run().
		final int requestId = queryId;
		return new Thread() {
			@Override
			public void run() {
				HotelForGetHotelList result = null;
				try {
					// 参数按 HotelBizImpl 的顺序（接口里的参数名顺序与实现不同）
					if (isNearBySearch) {
						// 定位方式 "1"：以起点坐标（高德 GCJ-02）为圆心、Radius 米为半径，终点坐标不用
						result = getHotelService().GetHotelList_ByCoord_ForMobile_Gzip(
								cityCode, checkInTime, checkOutTime, "1",
								String.valueOf(longitude), String.valueOf(latitude),
								"", "", NEARBY_RADIUS, starLevel,
								String.valueOf(priceMin), String.valueOf(priceMax),
								String.valueOf(pageIndex), String.valueOf(pageSize),
								"", "");
					} else {
						// The criteria go in HotelBizImpl's parameter order, with priceMin,
						// priceMax, pageIndex and pageSize passed as ints.
						result = getHotelService().GetHotelList_ForMobile_Gzip(
								cityCode, checkInTime, checkOutTime, districtId,
								businessZoneId, keyword, "", starLevel, priceMin,
								priceMax, pageIndex, pageSize, "", "");
					}
				} catch (RuntimeException e) {
					// SOAP 错误或缺少返回结果时 ksoap 抛出运行时异常
					e.printStackTrace();
				}
				// arg1 carries the query id, so handler can tell whether the reply still belongs
				// to the current criteria.
				Message msg = handler.obtainMessage();
				msg.arg1 = requestId;
				if (result != null) {
					msg.what = GET_DATA_SUCCESS;
					msg.obj = result;
				} else {
					msg.what = GET_DATA_FAIL;
				}
				handler.sendMessage(msg);
			}
		};
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A reply from older criteria changes nothing, not even isLoading or the footer, which
			// belong to the newer request.
			if (msg.arg1 != queryId) {
				return;
			}
			isLoading = false;
			lvHotels.removeFooterView(vLoading);
			switch (msg.what) {
			case GET_DATA_SUCCESS:
				HotelForGetHotelList result = (HotelForGetHotelList) msg.obj;
				// The count is replaced on every page; a null hotel list leaves the rows
				// unchanged.
				hotelCount = result.getHotelCount();
				if (result.getHotel() != null) {
					hotels.addAll(result.getHotel());
				}
				adapter.notifyDataSetChanged();
				break;
			case GET_DATA_FAIL:
				// 失败的这一页可以再次滚动到底部重试
				page--;
				// The failure toast adds the error code that HotelBizImpl keeps in a static field.
				Toast.makeText(HotelListActivity.this,
						getString(R.string.msg_get_data_fail) + "("
								+ HotelBizImpl.GetHotelList_ForMobile_GzipErrorCode + ")",
						Toast.LENGTH_SHORT).show();
				break;
			}
			// Runs after both outcomes, so an empty first page and a failed first page both show
			// the empty text.
			if (hotels.isEmpty()) {
				tvEmpty.setVisibility(View.VISIBLE);
			}
		}
	};
}
