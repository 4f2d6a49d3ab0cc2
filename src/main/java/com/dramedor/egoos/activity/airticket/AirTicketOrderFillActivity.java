/*
 * Builds and submits an air-ticket order from the one or two flights passed in the launch intent.
 * onCreate reads the extras into startFlight, endFlight and the ordered flights list. Every price
 * and order method walks that list. Passenger rows are the children of llPassengers, and their
 * count drives the total price, validation and the passenger list of the order. Submitting first
 * needs a saved token, then a valid form; it builds an OrderFlightDetailsEntity, turns it into XML
 * and posts it from a worker thread. The handler then opens the order detail page when the server
 * returns a non-zero order id.
 */
package com.dramedor.egoos.activity.airticket;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.entity.airticket.OrderAirlinesEntity;
import com.dramedor.egoos.entity.airticket.OrderContactInfoEntity;
import com.dramedor.egoos.entity.airticket.OrderFlightDetailsEntity;
import com.dramedor.egoos.entity.airticket.OrderFlightEntity;
import com.dramedor.egoos.entity.airticket.OrderPassagersEntity;
import com.dramedor.egoos.entity.hotel.DrameDorFlight;
import com.dramedor.egoos.fragment.airticket.AirTicketFlighInfoFragment;
import com.dramedor.egoos.remoteservice.airticket.FlightBusinessImpl;
import com.dramedor.egoos.utils.DateUtils;
import com.dramedor.egoos.utils.LoginUtil;
import com.dramedor.egoos.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 机票订单填写页：显示去程（往返时还有返程）航班，填写乘机人、证件、联系手机和保险，
 * 提交订单（605）后进入订单详情页付款。
 * <p>
 * Extras: isRoundTrip, isFirst (true), startFlight and, on a round trip, endFlight (DrameDorFlight).
 */
public class AirTicketOrderFillActivity extends AirTicketBaseActivity implements
		View.OnClickListener {
	/**
	 * The Message.what value the commit thread sends and handler matches; any other value is
	 * ignored.
	 */
	private final int ORDER_COMMIT = 200;
	/** 每份航空意外险的价格，与订单详情页的显示一致 */
	private final int INSURANCE_PRICE = 20;
	/** 一个订单最多的乘机人数 */
	private final int MAX_PASSENGERS = 9;

	/**
	 * Container of passenger rows, each holding a name field, a certificate spinner, a certificate
	 * number field and a delete button; its child count is the passenger count used everywhere.
	 */
	private LinearLayout llPassengers;
	private Button btnAddMorePassenger;
	private EditText etContactMobile;
	private CheckBox cbInsurance;
	private Button btnInsuranceInfo;
	private TextView tvTotalPrice;
	private Button btnSubmit;

	private boolean isRoundTrip = false;
	/**
	 * Both flights are set only in getIntentData; endFlight is required only on a round trip and
	 * ignored otherwise.
	 */
	private DrameDorFlight startFlight = null;
	private DrameDorFlight endFlight = null;
	/** 去程，往返时加返程 */
	private List<DrameDorFlight> flights = new ArrayList<DrameDorFlight>();

	/**
	 * Last result of updateTotalPrice; getOrderFlightDetails recalculates it first, so the order
	 * never carries a total from before the latest row or insurance change.
	 */
	private int totalPrice = 0;

	/**
	 * Non-cancelable while the commit thread runs, so the form cannot be submitted twice; handler
	 * dismisses it on every reply.
	 */
	private ProgressDialog pdSubmitting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Put on the intent before super.onCreate, so the extra is already there while the base
		// class's onCreate runs.
		getIntent().putExtra("title", getString(R.string.fillOrder));
		super.onCreate(savedInstanceState);
		getIntentData();
		// getIntentData has already called finish() when a flight is missing; returning here skips
		// layout and view setup for an activity that is closing.
		if (isFinishing()) {
			return;
		}
		setContentView(R.layout.activity_airticket_orderfill);
		findViews();
		// After recreation the fragment manager restores the flight fragments into their
		// containers itself; adding them again would stack duplicates.
		if (savedInstanceState == null) {
			addFlightFragments();
		}
		initViews();
	}

	private void getIntentData() {
		Intent intent = getIntent();
		isRoundTrip = intent.getBooleanExtra("isRoundTrip", false);
		startFlight = (DrameDorFlight) intent.getSerializableExtra("startFlight");
		endFlight = (DrameDorFlight) intent.getSerializableExtra("endFlight");
		// A round trip needs both flights. Afterwards flights holds one entry, or two in the order
		// outbound then return, which matches the airline order built in getOrderFlightDetails.
		if (startFlight == null || (isRoundTrip && endFlight == null)) {
			Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		flights.add(startFlight);
		if (isRoundTrip) {
			flights.add(endFlight);
		}
	}

	private void findViews() {
		llPassengers = (LinearLayout) findViewById(R.id.llPassengers);
		btnAddMorePassenger = (Button) findViewById(R.id.btnAddMorePassenger);
		etContactMobile = (EditText) findViewById(R.id.etContactMobile);
		cbInsurance = (CheckBox) findViewById(R.id.cbInsurance);
		btnInsuranceInfo = (Button) findViewById(R.id.btnInsuranceInfo);
		tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
	}

	/**
	 * AirTicketFlighInfoFragment shows startFlight when its "isFirst" argument is true and
	 * endFlight otherwise, so the launch extras serve as the first fragment's arguments.
	 */
	private void addFlightFragments() {
		AirTicketFlighInfoFragment startFragment = new AirTicketFlighInfoFragment();
		// A copy of the extras, so the isFirst change below never reaches this fragment's
		// arguments or the intent.
		startFragment.setArguments(new Bundle(getIntent().getExtras()));
		getSupportFragmentManager().beginTransaction()
				.add(R.id.flStartFlight, startFragment).commit();
		if (isRoundTrip) {
			// Same extras as the first fragment, with isFirst set to false so this fragment shows
			// endFlight.
			Bundle args = new Bundle(getIntent().getExtras());
			args.putBoolean("isFirst", false);
			AirTicketFlighInfoFragment endFragment = new AirTicketFlighInfoFragment();
			endFragment.setArguments(args);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.flEndFlight, endFragment).commit();
		}
	}

	private void initViews() {
		if (!isRoundTrip) {
			findViewById(R.id.flEndFlight).setVisibility(View.GONE);
		}
		// 第一位乘机人不能删除
		View firstPassenger = findViewById(R.id.llPassenger1);
		// The first passenger row comes from the layout rather than addPassengerView, so its
		// certificate spinner is filled here; hiding its delete button leaves only added rows
		// removable.
		initPassengerView(firstPassenger);
		firstPassenger.findViewById(R.id.btnDelete).setVisibility(View.GONE);

		// Insurance changes the per-passenger price, so each toggle recalculates the total shown.
		cbInsurance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				updateTotalPrice();
			}
		});
		btnAddMorePassenger.setOnClickListener(this);
		btnInsuranceInfo.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		// Shows the starting total before the user changes anything.
		updateTotalPrice();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnAddMorePassenger:
			addPassengerView();
			break;
		case R.id.btnInsuranceInfo:
			// Information only: the null listener on the single button just dismisses the dialog.
			new AlertDialog.Builder(this).setTitle(R.string.insurance)
					.setMessage(R.string.insuranceDescribe)
					.setPositiveButton("确定", null).show();
			break;
		case R.id.btnSubmit:
			requestRemoteServerOrderCommit();
			break;
		}
	}

	private void initPassengerView(View view) {
		Spinner spinner = (Spinner) view.findViewById(R.id.spnCertificateType);
		// Each row gets its own adapter over the flightCertificates array; the selected label's
		// text later becomes FPPasCardType as displayed.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.flightCertificates,
				R.layout.item_spinner_airticketorder);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}

	private void addPassengerView() {
		// With MAX_PASSENGERS (9) rows present, the add is refused with a toast and no row is
		// added.
		if (llPassengers.getChildCount() >= MAX_PASSENGERS) {
			Toast.makeText(this, "每个订单最多" + MAX_PASSENGERS + "位乘机人",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// Inflated with llPassengers as parent only for layout params (attach false); addView
		// below attaches it once.
		final View view = LayoutInflater.from(this).inflate(
				R.layout.item_airticket_pessanger, llPassengers, false);
		initPassengerView(view);
		// The listener captures this row's view, so delete removes exactly the row it belongs to,
		// wherever it sits now, and the total is recalculated.
		view.findViewById(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				llPassengers.removeView(view);
				updateTotalPrice();
			}
		});
		llPassengers.addView(view);
		updateTotalPrice();
	}

	/** 票价 + 机建费 + 燃油费 */
	private int getFlightPrice(DrameDorFlight flight) {
		// Price is already an int; the two taxes are strings turned into ints by Utils.getInt.
		// Example: price 800, air tax "50", fuel tax "120" gives 970.
		return flight.getPrice() + Utils.getInt(flight.getAirTax())
				+ Utils.getInt(flight.getFuelTax());
	}

	/**
	 * 总价 = 乘机人数 ×（各航段的票价、机建费和燃油费之和 + 购买保险时每航段一份的保险费）
	 */
	private void updateTotalPrice() {
		// Example: a round trip of 970 and 880 gives 1850; with insurance 20 × 2 segments adds 40,
		// so 1890 per passenger, and three rows give 5670.
		int perPassenger = 0;
		for (DrameDorFlight flight : flights) {
			perPassenger += getFlightPrice(flight);
		}
		if (cbInsurance.isChecked()) {
			perPassenger += INSURANCE_PRICE * flights.size();
		}
		totalPrice = perPassenger * llPassengers.getChildCount();
		tvTotalPrice.setText(getString(R.string.totalPrice) + "￥" + totalPrice);
	}

	private boolean checkInput() {
		// Rows are checked in display order and the first empty field stops the check; the toast
		// numbers rows from 1, so index 0 reports passenger 1. Trimming makes whitespace-only
		// input count as empty.
		for (int i = 0; i < llPassengers.getChildCount(); i++) {
			View view = llPassengers.getChildAt(i);
			String name = ((EditText) view.findViewById(R.id.etPassengerName))
					.getText().toString().trim();
			String certificateNo = ((EditText) view.findViewById(R.id.etCertificateNo))
					.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				Toast.makeText(this, "请输入乘机人" + (i + 1) + "姓名",
						Toast.LENGTH_SHORT).show();
				return false;
			}
			if (TextUtils.isEmpty(certificateNo)) {
				Toast.makeText(this, "请输入乘机人" + (i + 1) + "证件号码",
						Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		String contactMobile = etContactMobile.getText().toString().trim();
		if (TextUtils.isEmpty(contactMobile)) {
			Toast.makeText(this, "请输入联系手机", Toast.LENGTH_SHORT).show();
			return false;
		} else if (!contactMobile.matches("1\\d{10}")) {
			Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	private OrderFlightDetailsEntity getOrderFlightDetails() {
		// Brings totalPrice up to date with the current rows and the insurance box before it is
		// copied into the order.
		updateTotalPrice();
		// Both timestamps use the local clock in a zone-less ISO form; LastPayTime is the current
		// time plus two hours.
		String now = DateUtils.format(new Date(), "yyyy-MM-dd'T'HH:mm:ss");
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.HOUR, 2);// 两小时后付款超时

		OrderFlightEntity order = new OrderFlightEntity();
		order.setFOID("0");
		order.setFONo("0");
		order.setFOUserID("0");
		// Total and fact price both carry the same calculated total.
		order.setFOTotalPrice(totalPrice + "");
		order.setFOFactPrice(totalPrice + "");
		order.setFOProfitPrice("0");
		// 订单详情和列表以 "2" 显示往返
		order.setFOFlightType(isRoundTrip ? "2" : "4");
		order.setFOFType("0");
		order.setFOAddDatetime(now);
		order.setFOPayType("0");
		order.setFOPayStatus("0");
		order.setFOOperator("0");
		order.setFOStatus("1");
		order.setFOIsTrue("0");
		order.setLastPayTime(DateUtils.format(calendar.getTime(), "yyyy-MM-dd'T'HH:mm:ss"));

		// Segments in the same order as flights, tagged "1" for outbound and "2" for return, as
		// getAirline's parameter states.
		List<OrderAirlinesEntity> airlines = new ArrayList<OrderAirlinesEntity>();
		airlines.add(getAirline(startFlight, "1"));
		if (isRoundTrip) {
			airlines.add(getAirline(endFlight, "2"));
		}

		String contactMobile = etContactMobile.getText().toString().trim();
		List<OrderPassagersEntity> passagers = new ArrayList<OrderPassagersEntity>();
		// One passenger entity per row in row order, reading the same fields checkInput has just
		// validated.
		for (int i = 0; i < llPassengers.getChildCount(); i++) {
			View view = llPassengers.getChildAt(i);
			OrderPassagersEntity passager = new OrderPassagersEntity();
			passager.setFPID("0");
			passager.setFPOrderId("0");
			passager.setFPPasName(((EditText) view.findViewById(R.id.etPassengerName))
					.getText().toString().trim());
			passager.setFPPasType("1");// 成人
			passager.setFPPasCardType(((Spinner) view.findViewById(R.id.spnCertificateType))
					.getSelectedItem().toString());
			passager.setFPPasCardNo(((EditText) view.findViewById(R.id.etCertificateNo))
					.getText().toString().trim());
			// 每位乘机人每个航段一份保险
			passager.setFPInsurType(cbInsurance.isChecked() ? "1" : "0");
			// The count equals the segment count: a round trip with insurance sends "2", without
			// it "0", matching INSURANCE_PRICE × flights.size() in updateTotalPrice.
			passager.setFPInsurBuyNumber((cbInsurance.isChecked() ? flights.size() : 0) + "");
			passager.setFPInsurZSNumber("0");
			passager.setFPCreateTime(now);
			passagers.add(passager);
		}

		// 表单没有联系人姓名，用第一位乘机人
		OrderContactInfoEntity contact = new OrderContactInfoEntity();
		contact.setFCID("0");
		contact.setFCOrderId("0");
		// Relies on at least one passenger row; the contact gets the first row's trimmed name.
		contact.setFCName(passagers.get(0).getFPPasName());
		contact.setFCMobile(contactMobile);
		List<OrderContactInfoEntity> contactInfo = new ArrayList<OrderContactInfoEntity>();
		contactInfo.add(contact);

		OrderFlightDetailsEntity details = new OrderFlightDetailsEntity();
		details.setFlight(order);
		details.setAirlines(airlines);
		details.setContactInfo(contactInfo);
		details.setPassagers(passagers);
		return details;
	}

	/**
	 * @param flightType "1" 去程，"2" 返程
	 */
	private OrderAirlinesEntity getAirline(DrameDorFlight flight, String flightType) {
		OrderAirlinesEntity airline = new OrderAirlinesEntity();
		airline.setFAID("0");
		airline.setFAOrderId("0");
		airline.setFAAirways(text(flight.getAirlineCode()));
		// Airline code followed by the number, for example "CA" + "1234" gives "CA1234"; text()
		// turns a missing part into "" instead of the word "null".
		airline.setFAFlightNo(text(flight.getAirlineCode()) + text(flight.getFlightNumber()));
		airline.setFAStartCity(getCityCode(flight.getStartCityName(), flight.getDepartCode()));
		airline.setFAEndCity(getCityCode(flight.getEndCityName(), flight.getArrivalCode()));
		airline.setFAClass(text(flight.getClassName()));
		airline.setFAFlySTime(text(flight.getDepartureTime()));
		airline.setFAFlyETime(text(flight.getArrivalTime()));
		airline.setFAFlyDate(text(flight.getDate()));
		airline.setFAPlaneStyle(text(flight.getPlanModel()));
		// The int ticket price as a string; the taxes stay the raw strings from the flight.
		airline.setFATicketFee(flight.getPrice() + "");
		airline.setFAAirBuildFee(text(flight.getAirTax()));
		airline.setFAFuelFee(text(flight.getFuelTax()));
		airline.setFARate(text(flight.getDiscount()));
		airline.setCondition_T(text(flight.getCondition_T()));
		airline.setCondition_G(text(flight.getCondition_G()));
		airline.setCondition_Q(text(flight.getCondition_Q()));
		airline.setDptTerminal(text(flight.getDptTerminal()));
		airline.setFlightType(flightType);
		return airline;
	}

	/**
	 * The order screens show FAStartCity/FAEndCity through the city table of flight_city.txt,
	 * so the city name is turned back into its code; the airport code stands in when the name
	 * is not there.
	 */
	private String getCityCode(String cityName, String airportCode) {
		Map<String, String> cityCodeMap = AirTicketSearchActivity.cityCodeMap;
		// A null map, a null name or a name missing from the map all fall back to the airport
		// code, for example "PEK"; an empty code from the map falls back too.
		String code = cityCodeMap == null || cityName == null ? null : cityCodeMap.get(cityName);
		return TextUtils.isEmpty(code) ? text(airportCode) : code;
	}

	private String text(String value) {
		// Keeps null out of the order strings, so a missing flight field is sent as an empty
		// value.
		return value == null ? "" : value;
	}

	private void requestRemoteServerOrderCommit() {
		// Without a saved token the login page opens with REQUEST_LOGIN and the form is not
		// checked; onActivityResult restarts the submit after a successful login.
		if (TextUtils.isEmpty(Utils.load(this, "token"))) {
			Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			LoginUtil.startLoginActivity(AirTicketOrderFillActivity.this, LoginUtil.REQUEST_LOGIN);
		} else if (checkInput()) {
			pdSubmitting = new ProgressDialog(this);
			pdSubmitting.setMessage(getResources().getString(R.string.msg_submitting));
			pdSubmitting.setCancelable(false);
			pdSubmitting.show();
			// The entity is built and turned into XML on the main thread while the widgets are
			// read; only the server call runs on the worker thread.
			getOrderCommitThread(getRequestXml(getOrderFlightDetails())).start();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful login re-enters submission, which checks the token and the form again.
		if (resultCode == RESULT_OK && requestCode == LoginUtil.REQUEST_LOGIN
				&& data != null && data.getBooleanExtra("isLoginSuccess", false)) {
			requestRemoteServerOrderCommit();
		}
	}

	/**
	 * Created on the main thread, so replies from the commit thread are handled there; the dialog
	 * is dismissed before any outcome is shown.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (pdSubmitting != null) {
				pdSubmitting.dismiss();
			}
			super.handleMessage(msg);
			switch (msg.what) {
			case ORDER_COMMIT:
				String orderId = (String) msg.obj;
				// An empty result or "0" counts as failure and the form stays open for another
				// try; any other value is taken as the new order id.
				if (TextUtils.isEmpty(orderId) || "0".equals(orderId)) {
					Toast.makeText(AirTicketOrderFillActivity.this, "操作失败",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(AirTicketOrderFillActivity.this, "订单提交成功",
							Toast.LENGTH_LONG).show();
					Intent intent = new Intent(AirTicketOrderFillActivity.this,
							AirTicketOrderDetailActivity.class);
					// The detail page opens in pay mode; finish() removes the form, so Back cannot
					// return to it and submit the same order again.
					intent.putExtra("isStartedForPay", true);
					intent.putExtra("orderId", orderId);
					startActivity(intent);
					finish();
				}
				break;
			default:
				break;
			}
		}
	};

	private Thread getOrderCommitThread(final String xml) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				// A new instance, as the hotel form does, so the current server address is used
				String result = new FlightBusinessImpl().orderCommit(xml);
				// Passes the raw result string, possibly null, to the main thread under
				// ORDER_COMMIT.
				Message msg = new Message();
				msg.what = ORDER_COMMIT;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};
		return thread;
	}
}
