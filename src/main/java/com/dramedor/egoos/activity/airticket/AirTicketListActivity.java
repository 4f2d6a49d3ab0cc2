/*
 * Shows the flights for one leg of a trip and lets the user step the search date, sort the list,
 * or open a filter screen. onCreate reads the "bundle" extra into fields, binds views and
 * listeners, then calls getRemoteData. getRemoteData queries the flight service on a worker
 * thread, swapping the cities for the return leg, and posts a success or fail code to handler.
 * handler runs on the main thread: it copies flightList into currentList, builds FlightQueryParams
 * and attaches a new adapter. The sort tabs then reorder currentList in place and notify that
 * adapter. isStart decides whether the start or the end date is shown, stepped and searched.
 */
package com.dramedor.egoos.activity.airticket;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.adapter.airticket.AirTicketListAdapter;
import com.dramedor.egoos.entity.hotel.FlightQueryParams;
import com.dramedor.egoos.entity.hotel.DrameDorFlight;
import com.dramedor.egoos.utils.DateUtils;
import com.dramedor.egoos.utils.MyLog;
import com.dramedor.egoos.utils.PublicUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AirTicketListActivity extends AirTicketBaseActivity implements View.OnClickListener {
	
	/**
	 * Holds this activity, so the anonymous Handler and click code can pass it as the Context for
	 * an Intent or the adapter.
	 */
	protected AirTicketListActivity context;
	
	private final String tag = "AirTicketListActivity";
	
	/**
	 * What code handler receives after a fetch whose list was non-empty; MSG_GET_DATE_FAIL below
	 * is sent when the list was null or empty.
	 */
	private final int MSG_GET_DATE_SUCCESS = 1;
	
	private final int MSG_GET_DATE_FAIL = -1;
	
	/**
	 * Read from the bundle and used only to fill FlightQueryParams.
	 */
	private boolean isRoundTrip;
	
	/**
	 * True for the outbound leg, false for the return leg; defaults to true when the bundle lacks
	 * the key.
	 */
	private boolean isStart;
	
	private String startCityCode;
	private String startCityName;
	private String endCityCode;
	private String endCityName;
	/**
	 * Both dates are read by DateUtils.convertDatePattern with the "yyyy-MM-dd" pattern, so they
	 * must keep that format.
	 */
	private String startDate;
	private String endDate;
	
	/**
	 * Copied into the query params as the start flight.
	 */
	private DrameDorFlight flight;
	
	private TextView tvTimeFilter;
	private TextView tvPriceFilter;
	private TextView tvFilter;
	private TextView tvDate;
	private Button btnDateBefore;
	private Button btnDateAfter;
	
	private ImageView ivTimeFilter;
	private ImageView ivPriceFilter;
	
	private RelativeLayout rlTimeFilter;
	private RelativeLayout rlPriceFilter;
	private RelativeLayout rlFilter;
	
	private ListView lvAirTicket;
	
	private ProgressDialog pdLoading;
	
	/**
	 * Stays null when the launching intent has no "bundle" extra, which makes onCreate close the
	 * screen.
	 */
	Bundle bundle = null;
	
	/**
	 * Replaced by the worker thread only when a search returns flights, and read on the main
	 * thread after the success message.
	 */
	private List<DrameDorFlight> flightList = new ArrayList<DrameDorFlight>();
	
	/**
	 * Rebuilt from flightList on each success; this is the list the sort tabs reorder and the
	 * adapter is built with.
	 */
	private List<DrameDorFlight> currentList = new ArrayList<DrameDorFlight>();
	
	private final int REQUEST_FILTER = 1;
	
	private FlightQueryParams params;

	/**
	 * Request code whose RESULT_OK return makes onActivityResult hand ticket data to the adapter.
	 */
	public static final int AIRTICKET_LOGIN_REQUEST = 100;

	private AirTicketListAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_airticket_list);
		// Must run first: the bundle check and every later step use the fields it fills.
		getIntenData();
		if (bundle == null) {
			Toast.makeText(this, "查询条件不正确", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// Views must be bound before setTitle and initViews write to them.
		findViews();
		setTitle();
		initViews();
		setViewListener();
		getRemoteData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnDateBefore:
			if (isStart) {// 出发日期
				// The start date moves one day earlier only while PublicUtil.dateDiff of the
				// current start date is above 1; otherwise a toast is shown and no search is made.
				if (PublicUtil.dateDiff(startDate) > 1) {
					startDate = PublicUtil.getSpecifiedDayBefore(startDate);
					getRemoteData();
				} else {
					Toast.makeText(this, "不能再早了", Toast.LENGTH_SHORT).show();
				}
			} else {// 返程日期
				// The return date moves earlier only while its dateDiff is still larger than the
				// start date's, so the two cannot cross.
				if (PublicUtil.dateDiff(endDate) > PublicUtil.dateDiff(startDate)) {
					endDate = PublicUtil.getSpecifiedDayBefore(endDate);
					getRemoteData();
				} else {
					Toast.makeText(this, "返程日期不能早于出发日期", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.btnDateAfter:
			// 获取后一天机票信息
			if (isStart) {
				startDate = PublicUtil.getSpecifiedDayAfter(startDate);
				getRemoteData();
			} else {
				endDate = PublicUtil.getSpecifiedDayAfter(endDate);
				getRemoteData();
			}
			break;
		case R.id.rlTimeFilter:
			tvTimeFilter.setTextColor(getResources().getColor(R.color.black));
			tvPriceFilter.setTextColor(getResources().getColor(R.color.gray8));
			tvFilter.setTextColor(getResources().getColor(R.color.gray8));
			rlTimeFilter.setBackgroundColor(getResources().getColor(R.color.blue1));
			rlPriceFilter.setBackgroundColor(getResources().getColor(R.color.transport));
			rlFilter.setBackgroundColor(getResources().getColor(R.color.transport));
			
			// Orders currentList by the natural order of the departure time values; the adapter is
			// null until the first successful fetch, hence the check below.
			Collections.sort(currentList, new Comparator() {
				@Override
				public int compare(Object o1, Object o2) {
					DrameDorFlight flight1 = (DrameDorFlight)o1;
					DrameDorFlight flight2 = (DrameDorFlight)o2;
					return flight1.getDepartureTime().compareTo(flight2.getDepartureTime());
				}
			});
			
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.rlPriceFilter:
			tvTimeFilter.setTextColor(getResources().getColor(R.color.gray8));
			tvPriceFilter.setTextColor(getResources().getColor(R.color.black));
			tvFilter.setTextColor(getResources().getColor(R.color.gray8));
			rlTimeFilter.setBackgroundColor(getResources().getColor(R.color.transport));
			rlPriceFilter.setBackgroundColor(getResources().getColor(R.color.blue1));
			rlFilter.setBackgroundColor(getResources().getColor(R.color.transport));
			
			Collections.sort(currentList, new Comparator() {
				@Override
				public int compare(Object o1, Object o2) {
					DrameDorFlight flight1 = (DrameDorFlight) o1;
					DrameDorFlight flight2 = (DrameDorFlight) o2;
					// Ascending by price: prices 800 and 650 give 150, a positive result, so the
					// 650 flight comes first.
					return flight1.getPrice() - flight2.getPrice();
				}
			});
			
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			
			break;
		case R.id.rlFilter:
			Intent intent = new Intent(context, AirTicketListFilterActivity.class);
			// Opens the filter screen under REQUEST_FILTER.
			startActivityForResult(intent, REQUEST_FILTER);
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only RESULT_OK returns are acted on; the login case reads the "ticketInfo" bundle from
		// this activity's own intent and passes its leg flags and flight to the adapter.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case AIRTICKET_LOGIN_REQUEST:
				
				Intent it = getIntent();
				Bundle b = it.getBundleExtra("ticketInfo");
				boolean isRoundTrip = b.getBoolean("isRoundTrip");
				boolean isStart = b.getBoolean("isStart");
				
				DrameDorFlight flight = (DrameDorFlight) b.getSerializable("flight");
				
				adapter.decideAction(isRoundTrip, isStart, flight);
				break;
			}
		}
	}

	/**
	 * Built on the main thread, so its messages run there and may touch views; the loading dialog
	 * is dismissed first whatever the outcome.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (pdLoading != null) {
				pdLoading.dismiss();
			}
			switch (msg.what) {
			case MSG_GET_DATE_SUCCESS:
				setTitle();
				initFilterStyle();
				// The copy keeps flightList in service order while sorting changes only
				// currentList; initFilterStyle above puts the time tab back in its highlighted
				// style.
				currentList.clear();
				for (int i = 0; i < flightList.size(); i++) {
					currentList.add(flightList.get(i));
				}
				// Must run before the adapter is built, since the adapter takes the params.
				setQueryParams();
				adapter = new AirTicketListAdapter(context, currentList, params);
				lvAirTicket.setAdapter(adapter);
				break;
			case MSG_GET_DATE_FAIL:
				setTitle();
				// Empties the shown list, but flightList keeps the last successful result.
				currentList.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				PublicUtil.showErrorDialog1(AirTicketListActivity.this, getResources().getString(R.string.msg_get_data_fail));
				break;
			}
		}
	};
	
	private void getRemoteData() {
		// A non-cancelable dialog is created per call and stays up until handler dismisses it.
		pdLoading = new ProgressDialog(this);
		pdLoading.setMessage("获取数据中");
		pdLoading.setCancelable(false);
		pdLoading.show();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				String _startCityCode = "";
				String _endCityCode = "";
				String _startDate = "";
				
				// 返程时出发地与目的地互换
				if (isStart) {
	            	_startCityCode = startCityCode;
	            	_endCityCode = endCityCode;
	            	_startDate = startDate;
				} else {
					_startDate = endDate;
					_startCityCode = endCityCode;
					_endCityCode = startCityCode;
				}
				
				// This local shadows the field; the field is replaced only by a non-empty result.
				List<DrameDorFlight> flightList = getFlightService().GetFlightSearch(_startCityCode, _endCityCode, _startDate, "");
				if (flightList != null && flightList.size() > 0) {
					AirTicketListActivity.this.flightList = flightList;
					for (int i = 0; i < flightList.size(); i++) {
						MyLog.d(tag, flightList.get(i).toString());
					}
					handler.sendEmptyMessage(MSG_GET_DATE_SUCCESS);
				} else {
					handler.sendEmptyMessage(MSG_GET_DATE_FAIL);
				}
			}
		}).start();
	}
	
	/**
	 * Captures the current fields, including dates changed by the arrow buttons, into a new params
	 * object.
	 */
	private void setQueryParams() {
		params = new FlightQueryParams();
		params.setRoundTrip(isRoundTrip);
		params.setStart(isStart);
		params.setEndCity(endCityCode);
		params.setStartCityName(startCityName);
		params.setEndDate(endDate);
		params.setStartCity(startCityCode);
		params.setEndCityName(endCityName);
		params.setStartDate(startDate);
		params.setStartFlight(flight);
	}
	
	private void setTitle() {
		String title = "";
		String date = "";
		if (isStart) {
			title = getResources().getString(R.string.startFlightChoose);
			date = startDate;
		} else {
			title = getResources().getString(R.string.endFlightChoose);
			date = endDate;
		}
		// The title goes into this activity's intent as the "title" extra, not into a view.
		getIntent().putExtra("title", title);
		// Shows the chosen leg's date reformatted from "yyyy-MM-dd" to a month and day form.
		tvDate.setText(DateUtils.convertDatePattern(date, "yyyy-MM-dd", "MM月dd日"));
	}
	
	private void findViews() {
		btnDateBefore = (Button) findViewById(R.id.btnDateBefore);
		btnDateAfter = (Button) findViewById(R.id.btnDateAfter);
		
		tvFilter = (TextView) findViewById(R.id.tvFilter);
		tvDate = (TextView) findViewById(R.id.tvDate);
		tvTimeFilter = (TextView) findViewById(R.id.tvTimeFilter);
		tvPriceFilter = (TextView) findViewById(R.id.tvPriceFilter);
		
		ivTimeFilter = (ImageView) findViewById(R.id.ivTimeFilter);
		ivPriceFilter = (ImageView) findViewById(R.id.ivPriceFilter);
		
		rlTimeFilter = (RelativeLayout) findViewById(R.id.rlTimeFilter);
		rlPriceFilter = (RelativeLayout) findViewById(R.id.rlPriceFilter);
		rlFilter = (RelativeLayout) findViewById(R.id.rlFilter);
		
		lvAirTicket = (ListView) findViewById(R.id.lvAirTicket);
	}

	private void setViewListener() {
		btnDateBefore.setOnClickListener(this);
		btnDateAfter.setOnClickListener(this);
		rlFilter.setOnClickListener(this);
		rlTimeFilter.setOnClickListener(this);
		rlPriceFilter.setOnClickListener(this);
	}

	private void getIntenData() {
		bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			// Missing keys give a one-way, outbound search; the string fields and flight stay null
			// when absent.
			isRoundTrip = bundle.getBoolean("isRoundTrip", false);
			isStart = bundle.getBoolean("isStart", true);
			startCityCode = bundle.getString("startCityCode");
			startCityName = bundle.getString("startCityName");
			endCityCode = bundle.getString("endCityCode");
			endCityName = bundle.getString("endCityName");
			startDate = bundle.getString("startDate");
			endDate = bundle.getString("endDate");
			flight = (DrameDorFlight) bundle.getSerializable("flight");
		}
	}

	private void initViews() {
		if (isStart) {
			tvDate.setText(DateUtils.convertDatePattern(startDate, "yyyy-MM-dd", "MM月dd日"));
		} else {
			tvDate.setText(DateUtils.convertDatePattern(endDate, "yyyy-MM-dd", "MM月dd日"));
		}
		initFilterStyle();
	}
	
	/**
	 * Gives the time tab the same highlighted style a tap on it applies, and dims the price and
	 * filter tabs.
	 */
	private void initFilterStyle() {
		tvTimeFilter.setTextColor(getResources().getColor(R.color.black));
		tvPriceFilter.setTextColor(getResources().getColor(R.color.gray8));
		tvFilter.setTextColor(getResources().getColor(R.color.gray8));
		rlTimeFilter.setBackgroundColor(getResources().getColor(R.color.blue1));
		rlPriceFilter.setBackgroundColor(getResources().getColor(R.color.transport));
		rlFilter.setBackgroundColor(getResources().getColor(R.color.transport));
	}
}
