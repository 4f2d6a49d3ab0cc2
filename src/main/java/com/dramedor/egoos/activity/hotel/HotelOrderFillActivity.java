/*
 * Shows a booking form for one hotel room plan passed in the launch intent, lets the user pick a
 * room count and a latest arrival time, collects one guest name per room plus a mobile number, and
 * submits the order. onCreate reads and checks the intent data first, then builds the views, and
 * the room-count spinner keeps one name row per room. The child count of llCheckInPersonNames is
 * the single source for roomAmount and the price. Submitting goes through a token check, input
 * validation, signed XML building, a worker thread and a main-thread Handler that opens the order
 * detail screen.
 */
package com.dramedor.egoos.activity.hotel;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.entity.RequestBody;
import com.dramedor.egoos.entity.RequestContent;
import com.dramedor.egoos.entity.RequestGlobal;
import com.dramedor.egoos.entity.hotel.HotelDetail;
import com.dramedor.egoos.entity.hotel.OrderGuestEntity;
import com.dramedor.egoos.entity.hotel.OrderHotelDetailsEntity;
import com.dramedor.egoos.entity.hotel.OrderHotelEntity;
import com.dramedor.egoos.entity.hotel.RoomDetail;
import com.dramedor.egoos.remoteservice.hotel.HotelBizImpl;
import com.dramedor.egoos.utils.DateUtils;
import com.dramedor.egoos.utils.LoginUtil;
import com.dramedor.egoos.utils.MD5Util;
import com.dramedor.egoos.utils.MyLog;
import com.dramedor.egoos.utils.PublicUtil;
import com.dramedor.egoos.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HotelOrderFillActivity extends HotelBaseActivity implements
		View.OnClickListener {
	/**
	 * Message code that the worker thread in getOrderCommitThread sets and the handler switches
	 * on; both sides must use this same value.
	 */
	private final int ORDER_COMMIT = 200;

	private final String TAG = "HotelOrderFillActivity";

	private TextView tvHotelName;
	private TextView tvRoomInfo;
	private TextView tvDateInfo;
	private TextView tvPrice;
	private Spinner spnRoomAmount;
	private Spinner spnLatestArriveTime;
	private LinearLayout llCheckInPersonNames;
	private LinearLayout llCheckInPersonName1;
	private EditText etCheckInPersonName;
	private EditText etContactPhone;
	private Button btnToPay;

	private HotelDetail hotelDetail = null;
	private RoomDetail roomDetail = null;
	/**
	 * Not kept in step by the spinner directly: every reader first recounts the name rows, so it
	 * always equals the number of guest-name inputs.
	 */
	private int roomAmount = 1;
	private String hotelId = "";
	private String hotelName = "";
	private String roomTypeId = "";
	private String checkInTime = "";
	private String checkOutTime = "";
	/**
	 * Number of nights between the two dates; it multiplies the nightly roomPrice in every price
	 * calculation.
	 */
	private int checkInDays = 1;
	private String contactPhone = "";
	private String[] checkInPersonNames = null;
	/**
	 * Integer total, roomPrice * checkInDays * roomAmount; e.g. 300 per night, 2 nights, 3 rooms
	 * gives 1800.
	 */
	private int totalPrice = 0;
	private int roomPrice = 0;
	/**
	 * Filled only by checkInput from the arrival-time spinner, then copied into every guest entry.
	 */
	private String lastCheckInTime = "";

	private ProgressDialog pdSubmitting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntentData();
		// getIntentData calls finish() on bad data; stopping here keeps initViews from reading the
		// null hotelDetail or roomDetail.
		if (isFinishing()) {
			return;
		}
		setContentView(R.layout.activity_hotel_orderfill);
		findViews();
		initViews();
		setViewLisetner();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnToPay:
			requestRemoteServerOrderCommit();
			break;
		}
	}

	private void getIntentData() {
		Intent intent = getIntent();
		// Writes the title into this activity's own intent, so code that later reads getIntent()
		// sees it.
		intent.putExtra("title", getString(R.string.fillOrder));
		Bundle bundle = intent.getBundleExtra("bundle");
		// hotelDetail and the dates come from the nested "bundle" extra, while roomDetail is a
		// top-level extra of the intent.
		hotelDetail = (HotelDetail) bundle.getSerializable("hotelDetail");
		roomDetail = (RoomDetail) intent.getSerializableExtra("roomDetail");
		if (hotelDetail == null || roomDetail == null) {
			Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT)
					.show();
			finish();
			// Returns early because every line below dereferences hotelDetail or roomDetail.
			return;
		}
		hotelId = hotelDetail.getId();
		hotelName = hotelDetail.getName();
		roomTypeId = roomDetail.getRoomTypeID();
		checkInTime = bundle.getString("checkInTime");
		checkOutTime = bundle.getString("checkOutTime");
		checkInDays = PublicUtil.getDateDifferent(checkInTime, checkOutTime);
		roomPrice = roomDetail.getPrice();
		// roomAmount is still its initial 1 here, so this is the price of one room for the whole
		// stay.
		totalPrice = roomPrice * checkInDays * roomAmount;
		MyLog.i(TAG, "hotelId=" + hotelId + "roomTypeId=" + roomTypeId
				+ "roomPrice=" + roomPrice);
		// An empty id or a non-positive price also closes the screen, which onCreate detects
		// through isFinishing().
		if (TextUtils.isEmpty(hotelId) || TextUtils.isEmpty(roomTypeId)
				|| roomPrice <= 0) {
			Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT)
					.show();
			finish();
		}
	}

	private void findViews() {
		tvHotelName = (TextView) findViewById(R.id.tvHotelName);
		tvRoomInfo = (TextView) findViewById(R.id.tvRoomInfo);
		tvDateInfo = (TextView) findViewById(R.id.tvDateInfo);
		tvPrice = (TextView) findViewById(R.id.tvPrice);
		spnRoomAmount = (Spinner) findViewById(R.id.spnRoomAmount);
		spnLatestArriveTime = (Spinner) findViewById(R.id.spnLatestArriveTime);
		llCheckInPersonNames = (LinearLayout) findViewById(R.id.llCheckInPersonNames);
		llCheckInPersonName1 = (LinearLayout) findViewById(R.id.llCheckInPersonName1);
		etCheckInPersonName = (EditText) findViewById(R.id.etCheckInPersonName);
		etContactPhone = (EditText) findViewById(R.id.etContactPhone);
		btnToPay = (Button) findViewById(R.id.btnToPay);
	}

	private void initViews() {
		tvHotelName.setText(hotelDetail.getName());
		tvRoomInfo.setText(roomDetail.getRoomTypeName() + " "
				+ roomDetail.getRatePlanName());
		// Turns the stored "yyyy-MM-dd" strings into a month/day form for display only; the raw
		// strings are what go into the order.
		String inTime = DateUtils.convertDatePattern(checkInTime, "yyyy-MM-dd",
				"MM月dd日");
		String outTime = DateUtils.convertDatePattern(checkOutTime,
				"yyyy-MM-dd", "MM月dd日");
		tvDateInfo.setText(inTime + "入住" + "/" + outTime + "离店(共"
				+ checkInDays + "天)");
		tvPrice.setText("总价：￥" + totalPrice);

		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.roomAmounts,
				R.layout.item_spinner_hotelorderstyle);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnRoomAmount.setAdapter(adapter);
		spnRoomAmount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {			
				// Spinner positions start at 0, so position 2 means three rooms; the price is
				// recomputed right after the rows change.
				addOrMinusPersonNameInputView(pos + 1);//位置加1，是实际房间数
				updateViewAndData();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// The entries come from a string array resource; the chosen text is read as-is in
		// checkInput.
		ArrayAdapter<CharSequence> timeAdapter = new ArrayAdapter<CharSequence>(this,R.layout.item_spinner_hotelorderstyle, getResources().getStringArray(R.array.lastCheckInTimes));
		timeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnLatestArriveTime.setAdapter(timeAdapter);
		spnLatestArriveTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void setViewLisetner() {
		btnToPay.setOnClickListener(this);
	}

	/**
	 * Grows or shrinks the name rows to exactly amount, counting from the rows already present.
	 * Example: with 1 row and amount 3 it adds rows hinted for rooms 2 and 3; with 3 rows and
	 * amount 1 it removes indices 2 then 1.
	 */
	private void addOrMinusPersonNameInputView(int amount) {

		roomAmount = llCheckInPersonNames.getChildCount();
		if (amount > roomAmount) {
			for (int i = roomAmount + 1; i <= amount; i++) {
				View view = getNewPersonNameInputView();
				EditText et = (EditText) view
						.findViewById(R.id.etCheckInPersonName);
				et.setHint("房间"+i+"入住人姓名");
				llCheckInPersonNames.addView(view);
			}
		} else if (amount < roomAmount) {
			// Removing from the highest index downward keeps the indices of the rows still to be
			// removed valid.
			for (int i = roomAmount - 1; i >= amount; i--) {
				llCheckInPersonNames.removeViewAt(i);
			}
		}
		// Recounted after the change so roomAmount matches the rows even when nothing was added or
		// removed.
		roomAmount = llCheckInPersonNames.getChildCount();
	}

	private LinearLayout getNewPersonNameInputView() {
		LinearLayout ll = (LinearLayout) LayoutInflater.from(
				HotelOrderFillActivity.this).inflate(
				R.layout.item_hotel_order_personname, null);
		return ll;
	}

	/**
	 * Refreshes the total from the current row count; called after every room-count change.
	 */
	private void updateViewAndData() {
		roomAmount = llCheckInPersonNames.getChildCount();
		totalPrice = roomPrice * checkInDays * roomAmount;
		tvPrice.setText("总价：￥" + totalPrice);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 100 is the request code passed to LoginUtil.startLoginActivity in
			// requestRemoteServerOrderCommit.
			case 100:
				if (data != null) {
					if (data.getBooleanExtra("isLoginSuccess", false)) {
						// A successful login resubmits right away, so the user does not have to
						// press the pay button again.
						requestRemoteServerOrderCommit();
					}
				}
				break;
			}
		}
	}

	private boolean checkInput() {
		// Recomputed here too, so the order always uses the row count at the moment of submitting.
		roomAmount = llCheckInPersonNames.getChildCount();
		totalPrice = roomPrice * checkInDays * roomAmount;

		checkInPersonNames = new String[roomAmount];
		for (int i = 0; i < roomAmount; i++) {
			checkInPersonNames[i] = ((EditText) llCheckInPersonNames
					.getChildAt(i).findViewById(R.id.etCheckInPersonName))
					.getText().toString();
			// The first empty name stops validation; the toast shows a 1-based room number, so
			// index 0 is reported as guest 1.
			if (TextUtils.isEmpty(checkInPersonNames[i])) {
				Toast.makeText(this, "请输入入住人" + (i + 1) + "姓名",
						Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		contactPhone = etContactPhone.getText().toString();
		if (TextUtils.isEmpty(contactPhone)) {
			Toast.makeText(this, "请输入联系手机", Toast.LENGTH_SHORT).show();
			return false;
		} else if (!contactPhone.matches("1\\d{10}")) {
			Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			return false;
		}

		lastCheckInTime = spnLatestArriveTime.getSelectedItem().toString();

		return true;
	}

	/**
	 * Must run after checkInput, which fills contactPhone, checkInPersonNames, lastCheckInTime and
	 * the final roomAmount and totalPrice that this method copies.
	 */
	private String getPreparedOrderCommitXml() {
		RequestContent requestContent = new RequestContent();
		RequestGlobal requestGlobal = new RequestGlobal();
		RequestBody requestBody = new RequestBody();

		OrderHotelDetailsEntity orderHotelDetailsEntity = new OrderHotelDetailsEntity();
		OrderHotelEntity orderHotelEntity = new OrderHotelEntity();
		List<OrderGuestEntity> orderGuestEntities = new ArrayList<OrderGuestEntity>();

		orderHotelEntity.setHotelid(hotelId);
		orderHotelEntity.setHotelName(hotelDetail.getName());
		orderHotelEntity.setHotelPhone(hotelDetail.getPhone());
		orderHotelEntity.setHotelAddress(hotelDetail.getAddress());
		orderHotelEntity.setBedType(roomDetail.getRoomTypeName());
		orderHotelEntity.setLunchType(roomDetail.getRatePlanName());
		orderHotelEntity.setPaymethod("0");
		Calendar calendar = Calendar.getInstance();
		// The pay deadline is two hours from the device's current time, formatted as a date-time
		// with a literal T.
		calendar.add(Calendar.HOUR, 2);//此处计算几小时后付款超时
		orderHotelEntity.setLastPayTime(DateUtils.format(calendar.getTime(),
				"yyyy-MM-dd'T'HH:mm:ss"));
		orderHotelEntity.setIsPay("0");
		orderHotelEntity.setLinkman("0");
		orderHotelEntity.setMemberid("0");
		orderHotelEntity.setMembername("0");
		orderHotelEntity.setMobilephone(contactPhone);
		orderHotelEntity.setOrderid("0");
		orderHotelEntity.setRatePlanCode(roomDetail.getRatePlanName());
		orderHotelEntity.setRatePlanID(roomDetail.getRatePlanID());
		orderHotelEntity.setRoomid(roomTypeId);
		orderHotelEntity.setRoomName(roomDetail.getRoomTypeName());
		orderHotelEntity.setStatus("1");
		orderHotelEntity.setSumroomnumber(roomAmount + "");
		orderHotelEntity.setWorker("0");
		orderHotelEntity.setTotalcommission("0");
		orderHotelEntity.setTotalprice(totalPrice + "");
		orderHotelEntity.setUserID("0");
		orderHotelEntity.setUserName("0");
		orderHotelEntity.setWritetime(DateUtils
				.format(new Date(), "yyyy-MM-dd"));
		orderHotelEntity.setOrderNum("0");

		orderHotelDetailsEntity.setHotelEntity(orderHotelEntity);

		orderGuestEntities.clear();
		// One guest entry per room, in row order; each carries the per-room stay price, e.g. 300
		// per night for 2 nights gives "600".
		for (int i = 0; i < roomAmount; i++) {
			OrderGuestEntity orderGuestEntity = new OrderGuestEntity();
			orderGuestEntity.setOrderid("0");
			orderGuestEntity.setOrdermainID("0");
			orderGuestEntity.setCardtype("0");
			orderGuestEntity.setFkeeptime("0");
			orderGuestEntity.setGuest(checkInPersonNames[i]);
			orderGuestEntity.setIndate(checkInTime);
			orderGuestEntity.setLkeeptime(lastCheckInTime);
			orderGuestEntity.setOutdate(checkOutTime);
			orderGuestEntity.setPrice((roomPrice * checkInDays) + "");
			orderGuestEntity.setStatus("0");
			orderGuestEntities.add(orderGuestEntity);
		}
		orderHotelDetailsEntity.setGuest(orderGuestEntities);

		requestBody.setObject(orderHotelDetailsEntity);
		// The body is serialized before signing, and the sign covers only this XML followed by the
		// key from requestGlobal, so the body must not change after this point.
		String bodyXml = requestBody.toXML();

		String md5Sign = MD5Util.sign(bodyXml + requestGlobal.getMd5key());
		MyLog.i(TAG, "md5Sign=" + md5Sign);

		requestGlobal.setSign(md5Sign);
		// The token is sent in the global part, outside the signed text.
		requestGlobal.setToken(Utils.load(this, "token"));

		requestContent.setGlobal(requestGlobal);
		requestContent.setBody(requestBody);

		String requestXml = requestContent.toXML();
		return requestXml;
	}

	private void requestRemoteServerOrderCommit() {
		// With no saved token, the user is sent to log in with request code 100, and
		// onActivityResult resubmits on success.
		if(TextUtils.isEmpty(Utils.load(this, "token"))){
			Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			LoginUtil.startLoginActivity(HotelOrderFillActivity.this, 100);
		}else if (checkInput()) {
			pdSubmitting = new ProgressDialog(this);
			pdSubmitting.setMessage(getResources().getString(
					R.string.msg_submitting));
			// The dialog cannot be cancelled by the user; only the handler dismisses it once the
			// worker thread reports back.
			pdSubmitting.setCancelable(false);
			pdSubmitting.show();
			// The XML is built on the main thread from the views' values, and only the network
			// call runs on the new thread.
			getOrderCommitThread(getPreparedOrderCommitXml()).start();
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so its messages run there and
	 * may touch views and start activities.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed for any message, before the result is checked, so it closes
			// on both failure and success.
			if (pdSubmitting != null) {
				pdSubmitting.dismiss();
			}
			super.handleMessage(msg);
			switch (msg.what) {
			case ORDER_COMMIT:
				String orderId = (String) msg.obj;
				// A null, empty or "0" result from the remote call counts as failure.
				if (TextUtils.isEmpty(orderId) || "0".equals(orderId)) {
					Toast.makeText(HotelOrderFillActivity.this, "操作失败",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(HotelOrderFillActivity.this, "订单提交成功",
							Toast.LENGTH_LONG).show();
					Intent intent = new Intent(HotelOrderFillActivity.this,
							HotelOrderDetailActivity.class);
					// Opens the detail screen with the returned order id and a flag marking that
					// it was started for payment; this form stays on the back stack.
					intent.putExtra("isStartedForPay", true);
					intent.putExtra("orderId", orderId);
					startActivity(intent);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Returns an unstarted thread; the caller starts it. Its result, which may be null, is handed
	 * to the handler as msg.obj.
	 */
	private Thread getOrderCommitThread(final String xml) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				String result = new HotelBizImpl().hotelOrderCommit(xml);
				Message msg = new Message();
				msg.what = ORDER_COMMIT;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};
		return thread;
	}
}
