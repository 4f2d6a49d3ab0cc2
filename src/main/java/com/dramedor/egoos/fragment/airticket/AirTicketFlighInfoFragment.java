/*
 * Shows the details of one flight leg, outbound or return, from a flight object passed in the
 * fragment arguments. onCreateView reads the isFirst flag to choose the "startFlight" or
 * "endFlight" extra and its label, looks up every view, then fills them. The refund, change and
 * transfer conditions start hidden and the declare button toggles them.
 */
package com.dramedor.egoos.fragment.airticket;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.entity.hotel.DrameDorFlight;
import com.dramedor.egoos.utils.DateUtils;

public class AirTicketFlighInfoFragment extends Fragment {

	
	private TextView tvDateAndTriptype;
	private TextView tvFlightInfo;
	private TextView tvStartCity;
	private TextView tvEndCity;
	
	private TextView tvStartTime;
	private TextView tvEndTime;
	
	private TextView tvStartAirport;
	private TextView tvEndAirport;
	
	private TextView tvPrice;
	private TextView tvConstructOilFee;
	
	private TextView tvReturnCondiction;
	private TextView tvChangeCondiction;
	private TextView tvTransferCondiction;
	
	private boolean isFirst;
	
	private String tripType = "";
	
	private Button btnDeclare;
	
	private DrameDorFlight flight;
	
	private LinearLayout llCondiction;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View v = inflater.inflate(R.layout.fragment_airticket_flightinfo, container, false);
		
		Bundle bundle = getArguments();
		// The fragment needs arguments: without them getArguments returns null and this line
		// throws, and a missing flight extra makes initViews fail.
		isFirst = bundle.getBoolean("isFirst");
		if (isFirst) {
			flight = (DrameDorFlight)bundle.getSerializable("startFlight");
			tripType = "去程";
		}else {
			flight = (DrameDorFlight)bundle.getSerializable("endFlight");
			tripType = "返程";
		}
		
		// Views must be looked up before initViews, which writes to every one of them.
		findViews(v);
		
		initViews();
		
		return v;
	}

	private void initViews() {
		// The flight date is turned from "yyyy-MM-dd" into the Chinese year-month-day form, and
		// the outbound or return label is appended.
		tvDateAndTriptype.setText(DateUtils.convertDatePattern(flight.getDate(), "yyyy-MM-dd", "yyyy年MM月dd日") + tripType);
		// Built as company/airline code plus flight number/plane model, then a space and the cabin
		// class.
		tvFlightInfo.setText(flight.getCompanyName() + "/" + flight.getAirlineCode() + flight.getFlightNumber() + "/" + flight.getPlanModel() + " " + flight.getClassName());
		
		tvStartCity.setText(flight.getStartCityName());
		tvEndCity.setText(flight.getEndCityName());
		
		tvStartTime.setText(getTime(flight.getDepartureTime()));
		tvEndTime.setText(getTime(flight.getArrivalTime()));
		
		tvStartAirport.setText(flight.getStartAirportName());
		tvEndAirport.setText(flight.getEndAirportName());
		
		tvPrice.setText("￥" + flight.getPrice());
		tvConstructOilFee.setText("￥" + flight.getAirTax() + "/￥" + flight.getFuelTax());
		
		tvReturnCondiction.setText("退票条件：" + flight.getCondition_T());
		tvChangeCondiction.setText("更改条件：" + flight.getCondition_G());
		tvTransferCondiction.setText("转签条件：" + flight.getCondition_Q());
		
		// The conditions block starts hidden and is shown only through the declare button.
		llCondiction.setVisibility(View.GONE);
		
		btnDeclare.setOnClickListener(new BtnDeclareOnClickListener());
	}

	/**
	 * Takes characters 11 to 15 of a timestamp, so "yyyy-MM-dd HH:mm:ss" gives "HH:mm". A null or
	 * too-short string throws, the error is printed, and the input is returned unchanged.
	 */
	private String getTime(String time){
		
		try {
			time=time.substring(11, 16);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return time;
	}
	
	private void findViews(View v) {
		tvDateAndTriptype = (TextView)v.findViewById(R.id.tvDateAndTriptype);
		tvFlightInfo = (TextView)v.findViewById(R.id.tvFlightInfo);
		tvStartCity = (TextView)v.findViewById(R.id.tvStartCity);
		tvEndCity = (TextView)v.findViewById(R.id.tvEndCity);
		
		tvStartTime = (TextView)v.findViewById(R.id.tvStartTime);
		tvEndTime = (TextView)v.findViewById(R.id.tvEndTime);
		
		tvStartAirport = (TextView)v.findViewById(R.id.tvStartAirport);
		tvEndAirport = (TextView)v.findViewById(R.id.tvEndAirport);
		
		tvPrice = (TextView)v.findViewById(R.id.tvPrice);
		tvConstructOilFee = (TextView)v.findViewById(R.id.tvConstructOilFee);
		
		tvReturnCondiction = (TextView)v.findViewById(R.id.tvReturnCondiction);
		tvChangeCondiction = (TextView)v.findViewById(R.id.tvChangeCondiction);
		tvTransferCondiction = (TextView)v.findViewById(R.id.tvTransferCondiction);
		
		btnDeclare = (Button)v.findViewById(R.id.btnDeclare);
		llCondiction = (LinearLayout)v.findViewById(R.id.llCondiction);
	}
	
	class BtnDeclareOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// isShown is also false when an ancestor view is hidden, so in that case a tap makes
			// the block visible.
			if (llCondiction.isShown()) {
				llCondiction.setVisibility(View.GONE);
			}else {
				llCondiction.setVisibility(View.VISIBLE);
			}
		}
	}
}
