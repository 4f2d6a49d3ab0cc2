/*
 * Shows one air-ticket order fetched from the server and lets the user pay for it or cancel it
 * while it awaits payment. Each server call (detail fetch, paid notice, cancel, payment data) runs
 * on its own background thread and posts a Message to the handler, which updates views, opens the
 * Alipay screen or finishes the activity. The detail request is keyed by the "orderId" extra,
 * while the payment-data request uses the order number from the fetched flight. A successful
 * Alipay result sends a paid notice, and a "success" reply re-fetches the detail so the new status
 * shows. A missing login token opens login with request code 100, and a successful login
 * re-fetches the detail.
 */
package com.dramedor.egoos.activity.airticket;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.entity.OrderPayData;
import com.dramedor.egoos.entity.OrderPayDataWithGlobal;
import com.dramedor.egoos.entity.RequestBody;
import com.dramedor.egoos.entity.RequestContent;
import com.dramedor.egoos.entity.RequestGlobal;
import com.dramedor.egoos.entity.airticket.OrderAirlinesEntity;
import com.dramedor.egoos.entity.airticket.OrderContactInfoEntity;
import com.dramedor.egoos.entity.airticket.OrderFlightDetailsEntity;
import com.dramedor.egoos.entity.airticket.OrderFlightEntity;
import com.dramedor.egoos.entity.airticket.OrderPassagersEntity;
import com.dramedor.egoos.fragment.airticket.AirTicketOrderAirlineFragment;
import com.dramedor.egoos.payment.alipay.AlipayActivity;
import com.dramedor.egoos.utils.DateUtils;
import com.dramedor.egoos.utils.LoginUtil;
import com.dramedor.egoos.utils.MD5Util;
import com.dramedor.egoos.utils.StatusUtil;
import com.dramedor.egoos.utils.Utils;

import java.util.List;

/**
 * 机票订单详情页
 *
 */
public class AirTicketOrderDetailActivity extends AirTicketBaseActivity {
	private final String TAG = AirTicketOrderDetailActivity.class.getSimpleName();
	/**
	 * Request code for AlipayActivity; onActivityResult matches on it to react to the payment
	 * outcome.
	 */
	private final int ALIPAY_REQUEST = 5;

	private FrameLayout flStartFlight;
	private FrameLayout flEndFlight;
	private LinearLayout llPassangers;
	
	private TextView tvPrice;
	private TextView tvStatus;
	private TextView tvRemind;
	private TextView tvOrderNum;
	private TextView tvContactName;
	private TextView tvContactPhone;
	private TextView tvInsurancePrice;
	private TextView tvInsuranceAmount;
	
	private Button btnToPay;
	private Button btnCancel;
	
	/**
	 * Created anew on each cancel click and dismissed when the handler receives MSG_ORDER_CANCEL.
	 */
	private ProgressDialog pdDoing;

	/**
	 * Holds this activity; the handler uses it for toasts and for the Alipay intent.
	 */
	private Activity context;
	/**
	 * Last payment-data thread started; startOrderPayDataThread checks whether it is still alive
	 * so only one such request runs at a time.
	 */
	private Thread orderPayDataThread;
	
	/**
	 * Message codes: worker threads put one of these in msg.what, and handleMessage switches on
	 * them to pick the follow-up step.
	 */
	private final int GET_ORDERDETAIL_SUCCESS = 200;
	private final int MSG_ORDER_CANCEL = 202;
	
	private final int GET_ORDERDETAIL_FAIL = 400;
	private final int ORDER_PAY_SUCCESS_NOTIFY_SUCCESS = 201;
	private final int MSG_PAY_DATA = 203;
	
	/**
	 * Read from the "isStartedForPay" extra; when true, the first successful detail load requests
	 * payment data without a button tap.
	 */
	private boolean isStartedForPay = false;
	
	private String orderId;//订单id
	/**
	 * Built as a field while the activity is constructed on the main thread, so handleMessage runs
	 * there and may touch views; the worker threads only send Messages to it.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case GET_ORDERDETAIL_SUCCESS:
				if(isFinishing()){
					break;// 已离开本页，不再更新视图
				}
				orderDetail = (OrderFlightDetailsEntity) msg.obj;
				if(orderDetail != null){
					updateViews();
					if(isStartedForPay && orderDetail.getFlight() != null){
						isStartedForPay = false;// 只在打开时自动支付一次，付款后刷新不再请求支付数据
						startOrderPayDataThread(MSG_PAY_DATA, orderDetail.getFlight().getFONo());//启动支付线程，向服务器拿数据
					}
				}else{
					Toast.makeText(AirTicketOrderDetailActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
					finish();
				}
				break;
			case GET_ORDERDETAIL_FAIL:
				Toast.makeText(AirTicketOrderDetailActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case ORDER_PAY_SUCCESS_NOTIFY_SUCCESS:
				String result = (String) msg.obj;
				if("success".equals(result)){//服务器通知已经更新数据库，刷新订单信息
					// Re-fetching shows the updated status; isStartedForPay is already false by
					// now, so this reload does not request payment again.
					getRemoteOrderDetail();
				}
				break;
			case MSG_ORDER_CANCEL:
				if(pdDoing != null){
					pdDoing.dismiss();
				}
				String cResult = (String) msg.obj;
				// On success the activity closes; any other reply, including null, leaves the user
				// on the page to retry.
				if("success".equals(cResult)){
					Toast.makeText(AirTicketOrderDetailActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
					finish();
				}else{
					Toast.makeText(AirTicketOrderDetailActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case MSG_PAY_DATA:
				OrderPayDataWithGlobal payData = (OrderPayDataWithGlobal) msg.obj;
				if(payData != null){
					// Payment starts only when status is "1" and amount, order number and subject
					// are all non-empty; the remark is optional and falls back to a default text.
					if("1".equals(payData.getStatus())){
						OrderPayData data = payData.getOrderPayData();
						if(!TextUtils.isEmpty(data.getAmount()) &&!TextUtils.isEmpty(data.getOrderno())
								&&!TextUtils.isEmpty(data.getSubject())){
							// The payment fields travel as extras, and AlipayActivity's result
							// returns through onActivityResult under ALIPAY_REQUEST.
							Intent intent = new Intent(context,AlipayActivity.class);
							String body = data.getRemark();
							if(TextUtils.isEmpty(body)){
								body = "移乐购机票订单";
							}
							intent.putExtra("body", body);
							intent.putExtra("subject", data.getSubject());
							intent.putExtra("out_trade_no", data.getOrderno());
							intent.putExtra("total_fee", data.getAmount());
							intent.putExtra("notify_url", data.getNotifyurl());
							startActivityForResult(intent,ALIPAY_REQUEST);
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
			}
		}
		
	};

	/**
	 * Null until the first successful fetch and replaced on every refresh; updateViews reads only
	 * this field.
	 */
	private OrderFlightDetailsEntity orderDetail = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Must run before getRemoteOrderDetail, because the detail request body is built from
		// orderId.
		getIntentData();
		setContentView(R.layout.activity_airticket_orderdetail);
		findViews();
		initViews();
		getRemoteOrderDetail();
	}
	
	private void getIntentData(){
		Intent i = getIntent();
		isStartedForPay = i.getBooleanExtra("isStartedForPay", false);
		orderId = i.getStringExtra("orderId");
	}

	private void findViews() {
		flStartFlight = (FrameLayout)findViewById(R.id.flStartFlight);
		flEndFlight = (FrameLayout)findViewById(R.id.flEndFlight);
		llPassangers = (LinearLayout) findViewById(R.id.llPassangers);
		tvPrice = (TextView) findViewById(R.id.tvPrice);
		tvStatus = (TextView) findViewById(R.id.tvStatus);
		tvRemind = (TextView) findViewById(R.id.tvRemind);
		tvOrderNum = (TextView) findViewById(R.id.tvOrderNum);
		tvContactName = (TextView) findViewById(R.id.tvContactName);
		tvContactPhone = (TextView) findViewById(R.id.tvContactPhone);
		tvInsurancePrice = (TextView) findViewById(R.id.tvInsurancePrice);
		tvInsuranceAmount = (TextView) findViewById(R.id.tvInsuranceAmount);
		btnToPay = (Button) findViewById(R.id.btnToPay);
		btnCancel = (Button) findViewById(R.id.btnCancel);
	}

	private void initViews() {
		// Puts the page title into the launching intent's extras under "title"; nothing in this
		// class reads it back.
		getIntent().putExtra("title", getString(R.string.orderDetail));
	}

	/**
	 * 更新视图元素
	 */
	private void updateViews(){
		// Fills the flight fragments, price, status, contacts, passengers, insurance and the
		// pay/cancel controls from orderDetail; it runs again on every refresh, so each step
		// replaces what an earlier call showed.
		OrderFlightEntity flight = orderDetail.getFlight();
		OrderContactInfoEntity contactInfo = null;
		List<OrderPassagersEntity> passagers = orderDetail.getPassagers();
		// Only the first contact entry is displayed.
		if(orderDetail.getContactInfo() != null && orderDetail.getContactInfo().size()>0){
			contactInfo = orderDetail.getContactInfo().get(0);
		}
		if(orderDetail.getAirlines() != null && orderDetail.getAirlines().size()>0){
			for(int i=0;i<orderDetail.getAirlines().size();i++){
				// The first airline whose type is "1" goes into the outbound frame; the loop stops
				// there, so later matches are ignored.
				if("1".equals(orderDetail.getAirlines().get(i).getFlightType())){//是去程
					OrderAirlinesEntity startAirline = orderDetail.getAirlines().get(i);
					Bundle args = new Bundle();
					args.putSerializable("airline", startAirline);
					args.putBoolean("isStart", true);
					inflateFragment(R.id.flStartFlight, args);
					break;
				}
			}
		}
		// A return leg is shown only when the order type is "2" and there are at least two airline
		// entries; the first airline of type "2" fills the return frame.
		if(flight != null && "2".equals(flight.getFOFlightType())){
			if(orderDetail.getAirlines() != null && orderDetail.getAirlines().size()>1){
				for(int i=0;i<orderDetail.getAirlines().size();i++){
					if("2".equals(orderDetail.getAirlines().get(i).getFlightType())){//是返程
						OrderAirlinesEntity endAirline = orderDetail.getAirlines().get(i);
						Bundle args = new Bundle();
						args.putSerializable("airline", endAirline);
						args.putBoolean("isStart", false);
						inflateFragment(R.id.flEndFlight, args);
						break;
					}
				}
			}
		}
		// Empty placeholder entities let the setText calls below run with blank fields instead of
		// needing null checks.
		if(flight == null){
			flight = new OrderFlightEntity();
		}
		if(contactInfo == null){
			contactInfo = new OrderContactInfoEntity();
		}
		// The price is truncated to whole units by getIntString, e.g. "1280.5" displays as
		// "￥1280".
		tvPrice.setText("￥"+getIntString(flight.getFOTotalPrice()));
		tvStatus.setText(StatusUtil.getStatusAsLetter(flight.getFOStatus()));
		tvOrderNum.setText(flight.getFONo());
		tvContactName.setText(contactInfo.getFCName());
		tvContactPhone.setText(contactInfo.getFCMobile());
		// Cleared first so a refresh after payment does not duplicate passenger rows.
		llPassangers.removeAllViews();
		OrderPassagersEntity passager = null;
		if(passagers != null){
			for(int i=0;i<passagers.size();i++){
				View view = getPassagerView();
				TextView tvBoardPassager = (TextView) view.findViewById(R.id.tvBoardPassager);
				TextView tvPassangerName = (TextView) view.findViewById(R.id.tvPassangerName);
				TextView tvCertificate = (TextView) view.findViewById(R.id.tvCertificate);
				TextView tvCertificateNo = (TextView) view.findViewById(R.id.tvCertificateNo);
				TextView tvTicketNo = (TextView) view.findViewById(R.id.tvTicketNo);
				
				passager = passagers.get(i);
				// A single passenger keeps the layout's default label; with several, rows are
				// labelled with the boardPerson string plus 1, 2, 3 and so on.
				if(passagers.size()!=1){
					tvBoardPassager.setText(getString(R.string.boardPerson) + (i+1));
				}
				tvPassangerName.setText(passager.getFPPasName());
				tvCertificate.setText(passager.getFPPasCardType());
				tvCertificateNo.setText(passager.getFPPasCardNo());
				tvTicketNo.setText("");
				llPassangers.addView(view);
			}
			// After the loop passager holds the last passenger, so its FPInsurBuyNumber decides
			// whether insurance is shown for the whole order. Example: 3 passengers on a round
			// trip gives 3*20*2 = 120, shown as "共￥120" and "航空意外险3x2份"; an empty list leaves
			// passager null and takes the "未购买" branch.
			if(passager != null && Utils.getInt(passager.getFPInsurBuyNumber())>0){
				int p = passagers.size();
				int way = 1;
				if("2".equals(flight.getFOFlightType())){
					way = 2;
				}
				tvInsurancePrice.setText("共￥" + p*20*way);
				if(way==1){
					tvInsuranceAmount.setText("航空意外险" + p + "份");
				}else{
					tvInsuranceAmount.setText("航空意外险" + p + "x" + way + "份");
				}
			}else{
				tvInsurancePrice.setText("未购买");
				tvInsuranceAmount.setVisibility(View.GONE);
			}
		}
		// Status "1" is the awaiting-payment state; the listeners are reattached on each refresh
		// so they capture the current order number.
		if("1".equals(flight.getFOStatus())){//待付款
			btnToPay.setVisibility(View.VISIBLE);
			btnCancel.setVisibility(View.VISIBLE);
			tvRemind.setVisibility(View.VISIBLE);
			// The deadline is trimmed to its first 19 characters by getDateTime and then
			// reformatted from the ISO-style pattern to month, day, hour and minute.
			tvRemind.setText("(请于" + DateUtils.convertDatePattern(getDateTime(flight.getLastPayTime()),
					"yyyy-MM-dd'T'HH:mm:ss","MM月dd日HH点mm分") 
					+ "前付款，超时订单将关闭)");
			final String payId = flight.getFONo();
			btnToPay.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startOrderPayDataThread(MSG_PAY_DATA, payId);
				}
			});
			btnCancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The dialog cannot be dismissed by the user; it stays up until the handler
					// gets MSG_ORDER_CANCEL.
					pdDoing = new ProgressDialog(AirTicketOrderDetailActivity.this);
					pdDoing.setMessage(getResources().getString(R.string.cancelling));
					pdDoing.setCancelable(false);
					pdDoing.show();
					requestRemoteServerCancelOrder();
				}
			});
		}else{
			btnToPay.setVisibility(View.GONE);
			btnCancel.setVisibility(View.GONE);
			tvRemind.setVisibility(View.GONE);
		}
	}

	/**
	 * 填充fragment到 frameLayout
	 * @param frameLayout 将被填充的frameLayout
	 * @param args fragment的参数
	 */
	private void inflateFragment(int frameLayout,Bundle args){
		// Looks the container up by id rather than using the flStartFlight/flEndFlight fields, so
		// any FrameLayout id can be passed; an id absent from the layout does nothing.
		FrameLayout fl = (FrameLayout) findViewById(frameLayout);
		if(fl != null){
			fl.removeAllViews();
			AirTicketOrderAirlineFragment fragment = new AirTicketOrderAirlineFragment();
			fragment.setArguments(args);
			// 切到后台时状态已保存，回复晚到也照样加入
			getSupportFragmentManager().beginTransaction().add(frameLayout, fragment).commitAllowingStateLoss();
		}
	}

	/**
	 * 获取乘机人信息视图
	 * @return
	 */
	private LinearLayout getPassagerView(){
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the item root's layout_ attributes are not applied; addView
		// later gives it the LinearLayout's default params.
		return (LinearLayout) inflater.inflate(R.layout.item_airticket_orderpassanger, null);
	}

	/**
	 * 获取需要向服务器发送的信息
	 * @return
	 */
	private String getPreparedOrderDetailRequestXml() {
		RequestContent content = new RequestContent();
		RequestGlobal global = new RequestGlobal();
		RequestBody body = new RequestBody();
		// The detail request identifies the order by the orderId extra wrapped in an ID element.
		body.setObject("<ID>" + orderId + "</ID>");

		// The signature is the MD5 of the body XML concatenated with the key from RequestGlobal;
		// the token is set afterwards and is not part of the signed string.
		String md5Sign = MD5Util.sign(body.toXML()+global.getMd5key());
		global.setSign(md5Sign);
		global.setToken(Utils.load(this, "token"));
		content.setGlobal(global);
		content.setBody(body);
		return content.toXML();
	}

	/**
	 * 向服务器发送请求，查询订单信息
	 */
	private void getRemoteOrderDetail(){
		// All three server actions share this gate: an empty stored token opens login with request
		// code 100 instead of sending a request.
		if(TextUtils.isEmpty(Utils.load(this, "token"))){
			Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			LoginUtil.startLoginActivity(this, 100);
		}else{
			// A new thread is built and started on every call; nothing stops two detail fetches
			// from overlapping.
			getAirTicketOrderDetailThread(getPreparedOrderDetailRequestXml()).start();
		}
	}
	
	/**
	 * 该笔订单的支付信息已经成功，通知服务器，并获得订单信息
	 */
	private void notifyRemoteServerOrderHasPayed(){
		if(TextUtils.isEmpty(Utils.load(this, "token"))){
			Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			LoginUtil.startLoginActivity(this, 100);
		}else{
			getOrderPayedNotifyThread(getNotifyServerOrderHasPayInfo()).start();
		}
   }
	/**
	 * 请求服务器取消订单，并传递信息
	 */
	private void requestRemoteServerCancelOrder(){
		if(TextUtils.isEmpty(Utils.load(this, "token"))){
			Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			LoginUtil.startLoginActivity(this, 100);
		}else{
			getOrderCancelThread(getPreparedOrderCancelXml()).start();
		}
	}
	
	/**
	 * 从服务器获取订单信息的线程
	 * @param xml
	 * @return
	 */
	private Thread getAirTicketOrderDetailThread(final String xml){
		Thread thread = new Thread(){
			public void run(){
				// Runs off the main thread; a null result is sent as GET_ORDERDETAIL_FAIL, which
				// makes the handler toast and finish.
				OrderFlightDetailsEntity orderDetail = getFlightService().getOrderDetail(xml);
				if(orderDetail != null){
					Message msg = new Message();
					msg.what = GET_ORDERDETAIL_SUCCESS;
					msg.obj = orderDetail;
					handler.sendMessage(msg);
				}else{
					handler.sendEmptyMessage(GET_ORDERDETAIL_FAIL);
				}
			}
		};
		return thread;
	}
	/**
	 * 获取需要向服务器发送的信息
	 * @return
	 */
	private String getNotifyServerOrderHasPayInfo() {
		RequestContent content = new RequestContent();
		RequestGlobal global = new RequestGlobal();
		RequestBody body = new RequestBody();
		// The body is JSON with orderId inserted unquoted, e.g. orderId "123" gives
		// {"OrderId":123,"OrderType":2}.
		body.setObject("{\"OrderId\":" + orderId + ",\"OrderType\":2}");

		String md5Sign = MD5Util.sign(body.toXML()+global.getMd5key());
		global.setSign(md5Sign);
		global.setToken(Utils.load(this, "token"));
		content.setGlobal(global);
		content.setBody(body);
		return content.toXML();
	}
	
	private Thread getOrderPayedNotifyThread(final String xml){
		Thread thread = new Thread(){
			public void run(){
				// The raw server reply is passed on as is; the handler reloads the order only when
				// it equals "success".
				String result = getFlightService().orderPaySuccessNotify(xml);
				Message msg = new Message();
				msg.obj = result;
				msg.what = ORDER_PAY_SUCCESS_NOTIFY_SUCCESS;
				handler.sendMessage(msg);
			}
		};
		return thread;
	}
	/**
	 * 获取请求取消订单所需数据
	 * @return
	 */
	private String getPreparedOrderCancelXml(){
		// The cancel request sends exactly the same signed payload as the paid notice; only the
		// service method called with it differs.
		return getNotifyServerOrderHasPayInfo();
	}
	private Thread getOrderCancelThread(final String xml){
		Thread thread = new Thread(){
			public void run(){
				String result = getFlightService().orderCancel(xml);
				Message msg = new Message();
				msg.obj = result;
				msg.what = MSG_ORDER_CANCEL;
				handler.sendMessage(msg);
			}
		};
		return thread;
	}
	
	/**
	 * 启动请求支付数据的线程
	 * @param msgId 希望返回应用时的msgId
	 * @param orderId 订单号
	 */
	private void startOrderPayDataThread(final int msgId,String orderId){
		// A tap while an earlier payment-data request is still alive is ignored rather than
		// queued.
		if(orderPayDataThread == null || !orderPayDataThread.isAlive()){
			// This orderId parameter shadows the field: callers pass the flight's order number
			// (FONo), not the id from the intent.
			orderPayDataThread = getOrderPayDataThread(msgId, getRequestXml("<Id>"+orderId+"</Id><Order>2</Order>"));
			orderPayDataThread.start();
		}
	}
	/**
	 * 请求支付数据的线程
	 * @param xml
	 * @return
	 */
	private Thread getOrderPayDataThread(final int msgId,final String xml){
		Thread thread = new Thread(){
			public void run(){
				OrderPayDataWithGlobal o = getMallService().getOrderPayData(xml);
				Message msg = new Message();
				msg.what = msgId;
				msg.obj = o;
				handler.sendMessage(msg);
			}
		};
		return thread;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only RESULT_OK is handled; a cancelled payment or login leaves the page unchanged.
		if(resultCode == RESULT_OK){
			switch(requestCode){
			case ALIPAY_REQUEST:
				if(intent != null){
					String result = intent.getStringExtra("result");
					if("success".equals(result)){
						notifyRemoteServerOrderHasPayed();
					}
				}
				break;
			// 100 is the request code used by all three login gates; after login only the detail
			// is re-fetched, and a pending notice or cancel is not resent.
			case 100:
				if(intent != null && intent.getBooleanExtra("isLoginSuccess", false)){
					getRemoteOrderDetail();
				}
				break;
			}
		}
	}
	
	/**
	 * Any parse failure, including null, keeps 0, so "99.9" gives "99" and "abc" gives "0".
	 */
	private String getIntString(String str){
		Float f = 0.0f;
		try{
			f = Float.valueOf(str);
		}catch(Exception e){
			
		}
		return f.intValue()+"";
	}
	/**
	 * Takes characters 11 to 15, which in a "yyyy-MM-ddTHH:mm:ss" string is the "HH:mm" part; a
	 * shorter or null input leaves "".
	 */
	private String getTime(String str){
		String result = "";
		try{
			result = TextUtils.substring(str, 11, 16);
		}catch(Exception e){
			
		}
		return result;
	}
	/**
	 * Keeps the first 19 characters, the length of the "yyyy-MM-dd'T'HH:mm:ss" pattern used by the
	 * caller; anything shorter or null falls back to "".
	 */
	private String getDateTime(String str){
		String result = "";
		try{
			result = TextUtils.substring(str, 0, 19);
		}catch(Exception e){
			
		}
		return result;
	}

}
