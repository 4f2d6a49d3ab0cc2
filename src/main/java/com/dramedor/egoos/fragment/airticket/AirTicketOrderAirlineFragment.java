/*
 * Shows one leg of an air ticket order from an airline object passed in the arguments. Codes in
 * that object are turned into names through the shared city, company and airport maps on
 * AirTicketSearchActivity. The steps run in a fixed order: read the arguments, look up the views
 * in the stored root view, then fill them. The conditions block starts hidden and the declare
 * button toggles it.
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
import com.dramedor.egoos.activity.airticket.AirTicketSearchActivity;
import com.dramedor.egoos.entity.airticket.OrderAirlinesEntity;
import com.dramedor.egoos.utils.DateUtils;

import java.util.Map;

public class AirTicketOrderAirlineFragment extends Fragment {

	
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
	
	
	private Button btnDeclare;
	
	private OrderAirlinesEntity airline = null;
	
	/**
	 * These defaults mean outbound, and only a false isStart argument changes the label to return.
	 */
	private boolean isStart = true;
	private String tripType = "去程";
	
	private View v;
	
	private LinearLayout llCondiction;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// The root view is kept in a field because findViews looks up the children from it.
		v = inflater.inflate(R.layout.fragment_airticket_airline, container, false);
		
		getBundleData();
		
		findViews();
		
		initViews();
		
		return v;
	}

	private void getBundleData() {
		
		Bundle b = getArguments();
		airline = (OrderAirlinesEntity)b.getSerializable("airline");
		// A missing flag reads as false, so the leg is labelled as a return trip.
		isStart = b.getBoolean("isStart");
		
		if (!isStart) {
			tripType = "返程";
		}
	}

	private void findViews() {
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

	private void initViews() {
		
		// These are static maps filled elsewhere. If they are still null when this runs, it throws
		// here.
		Map<String, String> cityMap = AirTicketSearchActivity.cityMap;
		Map<String, String> companyMap = AirTicketSearchActivity.companyMap;
		Map<String, String> airportMap = AirTicketSearchActivity.airportMap;
		
		tvDateAndTriptype.setText(DateUtils.convertDatePattern(airline.getFAFlyDate(), "yyyy-MM-dd", "yyyy年MM月dd日") + tripType);
		// A company code not in the map shows as the text "null" before the flight number.
		tvFlightInfo.setText(companyMap.get(airline.getFAAirways()) + "/" + airline.getFAFlightNo() + "/" + airline.getFAPlaneStyle() + " " + airline.getFAClass());
		
		// Adding an empty string keeps the result a String, and a missing city shows as "null".
		tvStartCity.setText(cityMap.get(airline.getFAStartCity()) + "");
		tvEndCity.setText(cityMap.get(airline.getFAEndCity()) + "");
		
		tvStartTime.setText(getTime(airline.getFAFlySTime()));
		tvEndTime.setText(getTime(airline.getFAFlyETime()));
		
		// The airport name is looked up by city code, not by an airport code, and "机场" is
		// appended. A missing city gives "null机场".
		tvStartAirport.setText(airportMap.get(airline.getFAStartCity()) + "机场");
		tvEndAirport.setText(airportMap.get(airline.getFAEndCity()) + "机场");
		
		tvPrice.setText("￥" + airline.getFATicketFee());
		tvConstructOilFee.setText("￥" + airline.getFAAirBuildFee() + "/￥" + airline.getFAFuelFee());
		
		// The condition texts are shown exactly as stored, with no label in front.
		tvReturnCondiction.setText(airline.getCondition_T());
		tvChangeCondiction.setText(airline.getCondition_G());
		tvTransferCondiction.setText(airline.getCondition_Q());
		
		llCondiction.setVisibility(View.GONE);
		
		btnDeclare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (llCondiction.isShown()) {
					llCondiction.setVisibility(View.GONE);
				}else {
					llCondiction.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Same slice as a "yyyy-MM-dd HH:mm:ss" value to "HH:mm". Failures are swallowed with no log,
	 * and the input is returned as it was.
	 */
	private String getTime(String str){
		try {
			str=str.substring(11, 16);
		} catch (Exception e) {
		}
		return str;
	}

}
