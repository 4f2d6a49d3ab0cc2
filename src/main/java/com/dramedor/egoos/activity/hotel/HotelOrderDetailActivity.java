/*
 * Shows one hotel order fetched from the server by the order id passed in the intent, and lets the
 * user pay or cancel it while its status is "1". Each remote call builds a signed XML request on
 * the UI thread, runs the call on a new background thread, and posts one Message with the result
 * to the shared handler, which updates views or starts the next step. Paying chains three steps:
 * fetch the pay data, launch AlipayActivity for a result, then on a "success" result notify the
 * server and reload the detail. A missing token sends the user to login with request code 100, and
 * a successful login result reloads the detail.
 */
package com.dramedor.egoos.activity.hotel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.entity.OrderPayData;
import com.dramedor.egoos.entity.OrderPayDataWithGlobal;
import com.dramedor.egoos.entity.RequestBody;
import com.dramedor.egoos.entity.RequestContent;
import com.dramedor.egoos.entity.RequestGlobal;
import com.dramedor.egoos.entity.hotel.OrderGuestEntity;
import com.dramedor.egoos.entity.hotel.OrderHotelDetailsEntity;
import com.dramedor.egoos.entity.hotel.OrderHotelEntity;
import com.dramedor.egoos.payment.alipay.AlipayActivity;
import com.dramedor.egoos.remoteservice.hotel.HotelBizImpl;
import com.dramedor.egoos.utils.DateUtils;
import com.dramedor.egoos.utils.LoginUtil;
import com.dramedor.egoos.utils.MD5Util;
import com.dramedor.egoos.utils.PublicUtil;
import com.dramedor.egoos.utils.StatusUtil;
import com.dramedor.egoos.utils.Utils;

import java.util.List;

public class HotelOrderDetailActivity extends HotelBaseActivity {
	/**
	 * Posted after the paid-order notify call; the handler reloads the detail only when the reply
	 * is "success".
	 */
	private final int ORDER_PAY_SUCCESS_NOTIFY_SUCCESS = 201;
	private final int MSG_ORDER_CANCEL = 202;

	private TextView tvRemind;
	private TextView tvPrice;
	private TextView tvStatus;
	private TextView tvOrderNum;

	private TextView tvHotelName;
	private TextView tvHotelPhone;
	private TextView tvHotelAddress;

	private TextView tvBedType;
	private TextView tvLunchType;

	private TextView tvRoomType;
	private TextView tvCheckInPeriod;

	private TextView tvPayMethod;
	private TextView tvGuest1;
	private TextView tvContactPhone;
	private TextView tvLastKeepTime;

	private Button btnToPay;
	private Button btnCancel;
	private String orderId;

	/**
	 * Posted by the detail thread: 200 carries the entity, 400 carries no object and closes the
	 * screen.
	 */
	private final int GET_DATA_SUCCESS = 200;
	private final int GET_DATA_FAIL = 400;
	/**
	 * Request code for the payment screen, kept apart from 100, which onActivityResult treats as
	 * the login result.
	 */
	private final int ALIPAY_REQUEST = 5;

	private Activity context;

	private final int MSG_PAY_DATA = 203;
	/**
	 * Most recent pay-data fetch thread, kept so that a new fetch starts only when none is still
	 * alive; repeated taps on the pay button therefore cannot run two fetches at once.
	 */
	private Thread orderPayDataThread;
	/**
	 * Read from the intent; when true, the first successful detail load starts payment on its own.
	 */
	private boolean isStartedForPay = false;

	/**
	 * Null until the first cancel tap creates it; MSG_ORDER_CANCEL dismisses it.
	 */
	private ProgressDialog pdDoing;
	/**
	 * Latest detail from the server, set only in the handler just before updateViews reads it.
	 */
	private OrderHotelDetailsEntity orderDetail = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Used by the handler for Toasts and for building the payment intent.
		context = this;
		// Must run before getRemoteOrderDetail, because orderId goes into the request body.
		getIntentData();
		setContentView(R.layout.activity_hotel_orderdetail);
		findViews();
		// findViews must already have run, since updateViews, reached later through the handler,
		// uses every view field.
		getRemoteOrderDetail();
	}

	private void getIntentData() {
		Intent intent = getIntent();
		// Writes the title extra into this activity's own intent, before setContentView runs in
		// onCreate.
		intent.putExtra("title", getString(R.string.orderDetail));
		isStartedForPay = intent.getBooleanExtra("isStartedForPay", false);
		orderId = intent.getStringExtra("orderId");
	}

	private void findViews() {
		tvPrice = (TextView) findViewById(R.id.tvPrice);
		tvStatus = (TextView) findViewById(R.id.tvStatus);
		tvRemind = (TextView) findViewById(R.id.tvRemind);
		tvOrderNum = (TextView) findViewById(R.id.tvOrderNum);

		tvHotelName = (TextView) findViewById(R.id.tvHotelName);
		tvHotelPhone = (TextView) findViewById(R.id.tvHotelPhone);
		tvHotelAddress = (TextView) findViewById(R.id.tvHotelAddress);

		tvBedType = (TextView) findViewById(R.id.tvBedType);
		tvLunchType = (TextView) findViewById(R.id.tvLunchType);

		tvRoomType = (TextView) findViewById(R.id.tvRoomType);
		tvCheckInPeriod = (TextView) findViewById(R.id.tvCheckInPeriod);

		tvPayMethod = (TextView) findViewById(R.id.tvPayMethod);
		tvGuest1 = (TextView) findViewById(R.id.tvGuest1);
		tvContactPhone = (TextView) findViewById(R.id.tvContactPhone);
		tvLastKeepTime = (TextView) findViewById(R.id.tvLastKeepTime);

		btnToPay = (Button) findViewById(R.id.btnToPay);
		btnCancel = (Button) findViewById(R.id.btnCancel);
	}

	private void getRemoteOrderDetail() {
		String token = Utils.load(this, "token");
		// The same token check guards all three remote entry points; without a token no request is
		// built.
		if (TextUtils.isEmpty(token)) {
			Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			// Request code 100 makes onActivityResult reload the detail once login reports
			// success.
			LoginUtil.startLoginActivity(HotelOrderDetailActivity.this, 100);
		} else {
			String preparedXml = getPreparedRequestXml();
			Thread thread = getHotelOrderDetailThread(preparedXml);
			thread.start();
		}
	}

	/**
	 * Sends the cancel request with the same body as the paid notify, OrderId plus OrderType 1;
	 * the reply comes back as MSG_ORDER_CANCEL.
	 */
	private void requeteRemoteServerOrderCancel() {
		String token = Utils.load(this, "token");
		if (TextUtils.isEmpty(token)) {
			Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			LoginUtil.startLoginActivity(HotelOrderDetailActivity.this, 100);
		} else {
			String preparedXml = getPreparedOrderCancelXml();
			Thread thread = getOrderCancelThread(preparedXml);
			thread.start();
		}
	}

	/**
	 * Called after Alipay reports success; the reply is handled as
	 * ORDER_PAY_SUCCESS_NOTIFY_SUCCESS, which reloads the detail so the new status hides the pay
	 * and cancel buttons.
	 */
	private void notifyRemoteServer() {
		String token = Utils.load(this, "token");
		if (TextUtils.isEmpty(token)) {
			Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			LoginUtil.startLoginActivity(HotelOrderDetailActivity.this, 100);
		} else {
			String xmlString = getNotifyServerOrderHasPayInfo();
			getOrderPayedNotifyThread(xmlString).start();
		}
	}

	private void updateViews() {
		// A missing hotel entity is replaced by an empty one so the getter calls below are not
		// made on null.
		OrderHotelEntity order = orderDetail.getHotelEntity();
		if (order == null) {
			order = new OrderHotelEntity();
		}

		List<OrderGuestEntity> guests = orderDetail.getGuest();
		OrderGuestEntity guest1 = null;
		if (guests != null && guests.size() > 0) {
			// Only the first guest is shown; its in and out dates and keep time fill the stay
			// fields.
			guest1 = guests.get(0);
		}
		if (guest1 == null) {
			guest1 = new OrderGuestEntity();
		}

		// Price is truncated to a whole number, so "298.50" is shown as "￥298".
		tvPrice.setText("￥" + getIntSubString(order.getTotalprice()));
		tvStatus.setText(StatusUtil.getStatusAsLetter(order.getStatus()));

		tvOrderNum.setText(order.getOrderNum());

		tvHotelName.setText(order.getHotelName());
		tvHotelPhone.setText(order.getHotelPhone());
		tvHotelAddress.setText(order.getHotelAddress());

		tvBedType.setText(order.getBedType());
		tvLunchType.setText(order.getLunchType());

		tvRoomType.setText(order.getRoomName() + "  " + order.getSumroomnumber()
				+ "间");
		// getDate keeps the first 10 characters, the yyyy-MM-dd part, which is reformatted as
		// MM月dd日; the day count uses the same two cut strings.
		String inDate = getDate(guest1.getIndate());
		String outDate = getDate(guest1.getOutdate());
		tvCheckInPeriod.setText(DateUtils.convertDatePattern(inDate,
				"yyyy-MM-dd", "MM月dd日")
				+ "—"
				+ DateUtils.convertDatePattern(outDate, "yyyy-MM-dd",
						"MM月dd日")
				+ "  "
				+ "共"
				+ PublicUtil.getDateDifferent(inDate, outDate)
				+ "天");

		tvPayMethod.setText(order.getPaymethod());
		// The pay method text is set, but the view is hidden every time.
		tvPayMethod.setVisibility(View.GONE);
		tvGuest1.setText(guest1.getGuest());
		tvContactPhone.setText(order.getMobilephone());
		tvLastKeepTime.setText(guest1.getLkeeptime() + "之前");

		// Only status "1" shows the reminder and both buttons; after a reload with any other
		// status they are hidden again.
		if ("1".equals(order.getStatus())) {// 待付款
			tvRemind.setVisibility(View.VISIBLE);
			// getDateTime keeps 19 characters to match the yyyy-MM-dd'T'HH:mm:ss input pattern, so
			// a longer timestamp, such as one with fractional seconds, is trimmed to fit.
			tvRemind.setText("(请于"
					+ DateUtils.convertDatePattern(
							getDateTime(order.getLastPayTime()),
							"yyyy-MM-dd'T'HH:mm:ss", "MM月dd日HH点mm分") + "前付款，超时订单将关闭)");
			btnToPay.setVisibility(View.VISIBLE);
			btnCancel.setVisibility(View.VISIBLE);

			// Captured from the order on screen; each updateViews call sets new listeners, which
			// replace the old ones.
			final String payId = order.getOrderNum();
			btnToPay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startOrderPayDataThread(MSG_PAY_DATA, payId);
				}
			});

			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is not cancelable, so it stays until the MSG_ORDER_CANCEL case
					// dismisses it.
					pdDoing = new ProgressDialog(HotelOrderDetailActivity.this);
					pdDoing.setMessage(getResources().getString(
							R.string.cancelling));
					pdDoing.setCancelable(false);
					pdDoing.show();
					requeteRemoteServerOrderCancel();
				}
			});
		} else {
			tvRemind.setVisibility(View.GONE);
			btnCancel.setVisibility(View.GONE);
			btnToPay.setVisibility(View.GONE);
		}
	}

	/**
	 * Created without a looper, so it is bound to the thread that builds the activity, the main
	 * thread; every case may therefore touch views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ORDER_PAY_SUCCESS_NOTIFY_SUCCESS: {
				String result = (String) msg.obj;
				// Any other reply, including null, is ignored without a message.
				if ("success".equals(result)) {
					getRemoteOrderDetail();
				}
				break;
			}
			case GET_DATA_SUCCESS:
				orderDetail = (OrderHotelDetailsEntity) msg.obj;
				if (orderDetail != null) {
					updateViews();
					// The hotel entity is required here because its order number is the pay id.
					if(isStartedForPay && orderDetail.getHotelEntity() != null){
						isStartedForPay = false;// 只在打开时自动支付一次，付款后刷新不再取支付数据
						startOrderPayDataThread(MSG_PAY_DATA, orderDetail.getHotelEntity().getOrderNum());
					}
				} else {
					Toast.makeText(HotelOrderDetailActivity.this, "获取数据失败",
							Toast.LENGTH_SHORT).show();
					HotelOrderDetailActivity.this.finish();
				}
				break;
			case MSG_ORDER_CANCEL: {
				if (pdDoing != null) {
					pdDoing.dismiss();
				}
				// A null or non-"success" reply shows the failure toast and keeps the screen open.
				String result = (String) msg.obj;
				if ("success".equals(result)) {
					Toast.makeText(HotelOrderDetailActivity.this,
							"取消成功", Toast.LENGTH_SHORT)
							.show();
					HotelOrderDetailActivity.this.finish();
				} else {
					Toast.makeText(HotelOrderDetailActivity.this,
							"操作失败", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			}
			case MSG_PAY_DATA:
				OrderPayDataWithGlobal payData = (OrderPayDataWithGlobal) msg.obj;
				if (payData != null) {
					// Status "1" marks usable pay data; amount, order number and subject must all
					// be non-empty before Alipay is launched.
					if("1".equals(payData.getStatus())){
						OrderPayData data = payData.getOrderPayData();
						if(!TextUtils.isEmpty(data.getAmount()) && !TextUtils.isEmpty(data.getOrderno()) && !TextUtils.isEmpty(data.getSubject())){
							Intent intent = new Intent(context, AlipayActivity.class);
							String body = data.getRemark();
							// A blank remark is replaced by a fixed body text; notify_url is
							// passed on as received.
							if(TextUtils.isEmpty(body)){
								body = "移乐购酒店订单";
							}
							intent.putExtra("body", body);
							intent.putExtra("subject", data.getSubject());
							intent.putExtra("out_trade_no", data.getOrderno());
							intent.putExtra("total_fee", data.getAmount());
							intent.putExtra("notify_url", data.getNotifyurl());
							// The outcome comes back in onActivityResult under ALIPAY_REQUEST.
							startActivityForResult(intent, ALIPAY_REQUEST);
						}else{
							Toast.makeText(context, "服务器返回的订单数据不全，无法支付", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(context, "无数据", Toast.LENGTH_SHORT).show();
					}
				}else{	
					Toast.makeText(context, "无数据", Toast.LENGTH_SHORT).show();
				}
				break;
			case GET_DATA_FAIL:
				Toast.makeText(HotelOrderDetailActivity.this, "获取数据失败",
						Toast.LENGTH_SHORT).show();
				HotelOrderDetailActivity.this.finish();
				break;
			}
		}
	};

	private String getPreparedRequestXml() {
		RequestContent content = new RequestContent();
		RequestGlobal global = new RequestGlobal();
		RequestBody body = new RequestBody();
		body.setObject("<ID>" + orderId + "</ID>");
		// The MD5 sign covers the body XML followed by the key from a fresh RequestGlobal; the
		// token is set after signing, so it is not part of the signed text.
		String md5Sign = MD5Util.sign(body.toXML() + global.getMd5key());
		global.setSign(md5Sign);
		global.setToken(Utils.load(this, "token"));
		content.setGlobal(global);
		content.setBody(body);
		return content.toXML();
	}

	private Thread getHotelOrderDetailThread(final String xml) {
		Thread thread = new Thread() {

			@Override
			public void run() {
				OrderHotelDetailsEntity orderDetail = new HotelBizImpl()
						.getHotelOrderDetail(xml);
				// GET_DATA_SUCCESS is only posted with a non-null entity; a null result becomes
				// GET_DATA_FAIL.
				if (orderDetail != null) {
					Message msg = new Message();
					msg.what = GET_DATA_SUCCESS;
					msg.obj = orderDetail;
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(GET_DATA_FAIL);
				}
			};
		};
		return thread;
	}

	private String getNotifyServerOrderHasPayInfo() {
		RequestContent content = new RequestContent();
		RequestGlobal global = new RequestGlobal();
		RequestBody body = new RequestBody();
		// A JSON-style body with OrderId written unquoted and OrderType 1; the cancel request
		// reuses it through getPreparedOrderCancelXml.
		body.setObject("{\"OrderId\":" + orderId + ",\"OrderType\":1}");
		String md5Sign = MD5Util.sign(body.toXML() + global.getMd5key());
		global.setSign(md5Sign);
		global.setToken(Utils.load(this, "token"));

		content.setGlobal(global);
		content.setBody(body);
		return content.toXML();
	}

	private Thread getOrderPayedNotifyThread(final String xml) {
		Thread thread = new Thread() {

			@Override
			public void run() {
				HotelBizImpl biz = new HotelBizImpl();
				String result = biz.orderPaySuccessNotify(xml);
				Message msg = new Message();
				// The reply is posted as it is, null included; the handler compares it with
				// "success".
				msg.obj = result;
				msg.what = ORDER_PAY_SUCCESS_NOTIFY_SUCCESS;
				handler.sendMessage(msg);
			};
		};
		return thread;
	}

	private String getPreparedOrderCancelXml() {
		// Builds the same signed payload as the paid notify; only the remote method differs.
		return getNotifyServerOrderHasPayInfo();
	}

	private Thread getOrderCancelThread(final String xml) {
		Thread thread = new Thread() {

			@Override
			public void run() {
				HotelBizImpl biz = new HotelBizImpl();
				String result = biz.orderCancel(xml);
				Message msg = new Message();
				msg.obj = result;
				msg.what = MSG_ORDER_CANCEL;
				handler.sendMessage(msg);
			};
		};
		return thread;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored, so a closed login or payment screen leaves
		// this screen unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100:
				if (data != null) {
					boolean isLoginSuccess = data.getBooleanExtra(
							"isLoginSuccess", false);
					if (isLoginSuccess) {
						getRemoteOrderDetail();
					}
				}
				break;
			case ALIPAY_REQUEST:
				if(data != null){
					String result = data.getStringExtra("result");
					if("success".equals(result)){
						// Payment success starts the server notify, and a successful notify then
						// reloads the detail through the handler.
						notifyRemoteServer();
					}
				}
				break;
			default:
				break;
			}
		}
	}

	private void startOrderPayDataThread(int msgId, String orderId) {
	    if(orderPayDataThread == null || !orderPayDataThread.isAlive()){
	    	// Passes an Id and Order 1 fragment to getRequestXml and posts the fetched pay data
	    	// under msgId.
	    	orderPayDataThread = getOrderPayDataThread(msgId, getRequestXml("<Id>" + orderId + "</Id><Order>1</Order>"));
	    	orderPayDataThread.start();
	    }
    }
	
	private Thread getOrderPayDataThread(final int msgId, final String xml) {
		Thread thread = new Thread() {

			@Override
			public void run() {
				OrderPayDataWithGlobal o = getMallService().getOrderPayData(xml);
				Message msg = new Message();
				msg.what = msgId;
				msg.obj = o;
				// The object is posted even when null; the handler then shows the "no data" toast.
				handler.sendMessage(msg);
			};
		};
		return thread;
	}

	private String getIntSubString(String value) {
		// Starts at 0, so null or non-numeric text gives "0"; intValue truncates toward zero, so
		// "99.99" gives "99".
		Float f = 0f;
		try {
			f = Float.valueOf(value);
		} catch (Exception e) {

		}
		return f.intValue() + "";
	}

	private String getTime(String text) {
		String result = "";
		try {
			// Cuts characters 11 to 16, the HH:mm part of a yyyy-MM-ddTHH:mm:ss string; any
			// exception from the cut leaves the empty string.
			result = TextUtils.substring(text, 11, 16);
		} catch (Exception e) {

		}
		return result;
	}

	private String getDate(String text) {
		String result = "";
		// Any exception from the cut, for example on text shorter than 10 characters, leaves the
		// empty string.
		try {
			result = TextUtils.substring(text, 0, 10);
		} catch (Exception e) {

		}
		return result;
	}

	private String getDateTime(String text) {
		String result = "";
		try {
			// Any exception from the cut, for example on text shorter than 19 characters, leaves
			// the empty string.
			result = TextUtils.substring(text, 0, 19);
		} catch (Exception e) {

		}
		return result;
	}

}
