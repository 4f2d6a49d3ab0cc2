/*
 * Confirms a mall order before payment. It builds an agent-to-goods map either from a cart cached
 * in the application or from one product passed in the intent, then shows it grouped by agent with
 * totals. Background threads fetch the default delivery address, the postage and the order
 * submission, and each posts its result as a Message to mHadnler so the views change on the main
 * thread. A Baidu location fix gives the distance to an agent, which decides whether a
 * long-distance warning comes before submission. A successful submission opens payment for result
 * and clears the stored cart when checkout came from the cart.
 */
package com.dramedor.egoos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.cylevio.dramedor.R;
import com.dramedor.egoos.activity.mall.MallPostAddressListActivity;
import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.entity.CommodityDetailBean;
import com.dramedor.egoos.entity.ConfirmationOrderBean;
import com.dramedor.egoos.entity.GoodsItem;
import com.dramedor.egoos.entity.ResponseGlobal;
import com.dramedor.egoos.entity.mall.Agent;
import com.dramedor.egoos.entity.mall.CommoditySpesc;
import com.dramedor.egoos.entity.mall.Order;
import com.dramedor.egoos.entity.mall.OrderAgent;
import com.dramedor.egoos.entity.mall.OrderGoods;
import com.dramedor.egoos.entity.mall.OrderPostAddress;
import com.dramedor.egoos.entity.mall.OrderPostAddressWithGlobal;
import com.dramedor.egoos.entity.mall.OrderSubmitResult;
import com.dramedor.egoos.utils.DBUtils;
import com.dramedor.egoos.utils.MyLog;
import com.dramedor.egoos.utils.Utils;
import com.dramedor.egoos.utils.XStreamUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 填写订单界面
 * 
 */
public class MallOrderConfirmActivity extends BaseActivity implements
		View.OnClickListener {

	private final String TAG = getClass().getSimpleName();

	/**
	 * Request codes matched in onActivityResult; the login screen is started with the literal code
	 * 100 instead of a constant.
	 */
	private final int REQUEST_ADRESS = 101;
	private final int REQUEST_PAY = 103;

	/**
	 * Message.what values the worker threads attach so mHadnler can tell which reply it got.
	 */
	private final int MSG_POSTADDRESS = 201;
	private final int MSG_ORDERSUBMIT = 202;
	private final int MSG_POSTFEE = 203;

	private Activity activity;
	private String token;

	private LinearLayout llAgent;

	private TextView tvReceiver, tvAddress, tvOrderPrice,
			tvPostFeeInfo, tvExpress, tvContactPhone;
	private Button btnModify, btnConfirm;
	private Button btContinueBuy;
	private ProgressBar pbLoading;

	private LayoutInflater inflater = null;
	private ViewGroup.LayoutParams lp;

	private OrderPostAddress address;
	private OrderSubmitResult orderSubmitResult;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	/**
	 * Total piece count over all goods items; the default of 1 is always overwritten in initData.
	 */
	private int amount = 1;
	private float totalPrice;
	/**
	 * -1 means the postage has not arrived yet; doOrderSubmit refuses to submit while it is -1 and
	 * restarts the fetch instead.
	 */
	private float postFee = -1;
	/**
	 * True only when the goods came from the cached cart; clearCartFromDB uses it so a
	 * single-product purchase leaves the stored cart intact.
	 */
	private boolean fromCart = false;

	private DecimalFormat format;
	private Thread getPostFeeThread;

	/**
	 * Goods grouped by the agent that sells them; the views, the order JSON and the distance check
	 * all iterate this map, in HashMap order.
	 */
	HashMap<Agent, List<GoodsItem>> agentGoods;

	private LocationClient mLocationClient = null;// 定位SDK的核心类
	private LocationClientOption option = new LocationClientOption();// 配置定位SDK参数
	private BDLocationListener myListener = new MyLocationListener();
	/**
	 * Metres to an agent; it stays 0 until the first location fix, so a confirm before any fix
	 * submits without the warning dialog.
	 */
	private double distance;
	private boolean isLocated = false;
	/**
	 * Order total in yuan below which postage is charged and shown; minDeliverDistance is in
	 * metres.
	 */
	private final int minFreePostPrice = 20;
	private final int minDeliverDistance = 3000;

	/**
	 * Order matters: initData fills agentGoods and totals before the views use them, findViews
	 * must run before anything touches pbLoading, and initBaiduMap creates mLocationClient before
	 * onResume registers the listener.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initData();

		setContentView(R.layout.activity_mall_order_confirm);
		findViews();
		setViewsListener();
		initOrderInfoView();
		initBaiduMap();
		getRemotePostAddress();
		startGetPostFeeThread();

	}

	/**
	 * Stops location updates while the screen is hidden; onResume registers the listener and
	 * starts the client again.
	 */
	@Override
	protected void onPause() {
		mLocationClient.unRegisterLocationListener(myListener);
		mLocationClient.stop();
		super.onPause();
	}

	/**
	 * Each resume starts the client and requests a fix, showing pbLoading until MyLocationListener
	 * receives a result.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (mLocationClient == null) {
			mLocationClient = new LocationClient(this);
			mLocationClient.setLocOption(option);
		}
		mLocationClient.registerLocationListener(myListener);
		mLocationClient.start();
		if (mLocationClient != null && mLocationClient.isStarted()) {
			pbLoading.setVisibility(View.VISIBLE);
			mLocationClient.requestLocation();
		} else
			MyLog.i("LocSDK4", "locClient is null or not started");
	}

	/**
	 * 验证token
	 * 
	 * @return 有值（token有效）返回true， 无值返回false并跳转到登录界面
	 */
	private boolean checkToken() {
		boolean result = false;
		if (TextUtils.isEmpty(token)) {
			Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this, MemberLoginActivity.class);
			// The login result comes back through onActivityResult with code 100, which rereads
			// the token.
			startActivityForResult(intent, 100);
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * Configures high-accuracy mode with GPS, Baidu bd09ll coordinates and address lookup;
	 * onResume applies the same option object if it has to create a new client.
	 */
	private void initBaiduMap() {
		mLocationClient = new LocationClient(this);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setOpenGps(true);
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		// Interval in milliseconds between periodic fixes; the listener stops the client after the
		// first non-null fix anyway.
		int span = 5000;
		option.setScanSpan(span);
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
	}

	private void initData() {
		activity = this;
		token = Utils.getToken(this);

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		Intent intent = getIntent();
		// Writes the title into this activity's own intent, so later getIntent() reads see it.
		intent.putExtra("title", getString(R.string.orderConfirm));
		// A "cart" entry in the application cache means checkout from the cart; without one the
		// single product, spec and agent extras are used.
		agentGoods = (HashMap<Agent, List<GoodsItem>>) EgoosApplication
				.getInstance().popCache("cart");

		if (agentGoods == null) {
			fromCart = false;
			agentGoods = new HashMap<Agent, List<GoodsItem>>();

			CommodityDetailBean commodityDetailBean = (CommodityDetailBean) (intent
					.getSerializableExtra("commodityDetailBean"));
			CommoditySpesc commoditySpesc = (CommoditySpesc) (intent
					.getSerializableExtra("commoditySpesc"));
			Agent agent = (Agent) (intent.getSerializableExtra("agent"));

			List<GoodsItem> items = new ArrayList<GoodsItem>();

			// The spec id combines the spec id and the agent id through Utils; a direct purchase
			// always has quantity 1.
			GoodsItem goodsItem = new GoodsItem(commodityDetailBean,
					commoditySpesc, agent, Utils.genareateSpecId(commoditySpesc
							.getId(), agent.getId()), 1);
			items.add(goodsItem);

			agentGoods.put(agent, items);

			totalPrice = goodsItem.getItemPrice();
			amount=goodsItem.getNum();
		} else {

			fromCart = true;
			totalPrice = 0;
			amount=0;
			// Sums every item's price and count across all agents, e.g. items priced 12 and 3.5
			// with counts 2 and 1 give totalPrice 15.5 and amount 3.
			for (List<GoodsItem> itemList : agentGoods.values()) {
				for (GoodsItem item : itemList) {
					totalPrice += item.getItemPrice();
					amount += item.getNum();
				}
			}
		}
		// At most two decimals in the default locale, so 15.5 shows as "15.5" and 9.999 as "10".
		format = new DecimalFormat();
		format.setMaximumFractionDigits(2);
	}

	private void findViews() {
		tvReceiver = (TextView) findViewById(R.id.tvReceiver);
		tvContactPhone = (TextView) findViewById(R.id.tvContactPhone);
		tvAddress = (TextView) findViewById(R.id.tvAddress);
		llAgent = (LinearLayout) findViewById(R.id.llAgent);
		tvOrderPrice = (TextView) findViewById(R.id.tvOrderPrice);
		btnModify = (Button) findViewById(R.id.btnModify);
		btnConfirm = (Button) findViewById(R.id.btnConfirm);
		// The continue-shopping button has the layout id button1.
		btContinueBuy = (Button) findViewById(R.id.button1);
		pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
		tvExpress = (TextView) findViewById(R.id.tvExpress);
		tvPostFeeInfo = (TextView) findViewById(R.id.tvPostFeeInfo);
	}

	private void setViewsListener() {
		btnModify.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		btContinueBuy.setOnClickListener(this);
	}

	private View getAgentView() {
		return inflater.inflate(R.layout.item_mall_order_agent, null);
	}

	private View getGoodsView() {
		return inflater.inflate(R.layout.item_order_goods, null);
	}

	/**
	 * Joins the city route, city name and street, then strips every comma, e.g. "A,B," + "C" + "D"
	 * shows as "ABCD".
	 */
	private void updatePostAddressView() {
		tvReceiver.setText("" + address.getContact());
		tvContactPhone.setText("" + address.getMobile());

		String addr = ""
				+ (address.getCityParentNameRoute() + address.getCityName() + address
						.getAddress());
		tvAddress.setText("" + addr.replaceAll(",", ""));
	}

	/**
	 * Rebuilds the whole goods area: clears llAgent, then for each agent inflates a header with
	 * its subtotal and piece count, and adds one row per item with image, title, unit price times
	 * count and SKU lines. handleGetPostFeeResult may later replace the total line to add postage.
	 */
	private void initOrderInfoView() {
		tvOrderPrice.setText("共计" + amount + "件商品￥"
				+ format.format(totalPrice) + "元");

		llAgent.removeAllViews();
		for (Map.Entry<Agent, List<GoodsItem>> entry : agentGoods.entrySet()) {
			List<GoodsItem> values = entry.getValue();
			float agentPrice = 0;
			int itemsTotal = 0;

			for (GoodsItem item : values) {
				agentPrice += item.getItemPrice();
				itemsTotal += item.getNum();
			}

			View view = getAgentView();

			TextView tvAgentName = (TextView) view
					.findViewById(R.id.tvAgentName);
			TextView tvAgentPrice = (TextView) view
					.findViewById(R.id.tvAgentPrice);
			TextView tvAgentAmount = (TextView) view
					.findViewById(R.id.tvAgentAmount);
			LinearLayout llAgentGoods = (LinearLayout) view
					.findViewById(R.id.llAgentGoods);
			tvAgentName.setText(entry.getKey().getName());
			tvAgentPrice.setText("￥" + format.format(agentPrice));
			tvAgentAmount.setText("x" + itemsTotal);

			for (GoodsItem item : values) {
				View gview = getGoodsView();
				ImageView ivGoods = (ImageView) gview
						.findViewById(R.id.ivGoods);
				TextView tvGoodsTitle = (TextView) gview
						.findViewById(R.id.tvGoodsTitle);
				LinearLayout llGoodsSku = (LinearLayout) gview
						.findViewById(R.id.llGoodsSku);
				TextView tvPriceAndAmount = (TextView) gview
						.findViewById(R.id.tvPriceAndAmount);

				TextView tvAfterSale = (TextView) gview
						.findViewById(R.id.tvAfterSale);
				// The after-sale label in the shared goods row layout is hidden on this screen.
				tvAfterSale.setVisibility(View.GONE);

				imageLoader.displayImage(item.getCommodityDetailBean()
						.getDetail().getPortrait(), ivGoods, animateFirstListener);

				tvGoodsTitle.setText(item.getCommodityDetailBean().getDetail()
						.getName());
				// Shows the spec's unit price, not the item's total price, next to the count.
				tvPriceAndAmount.setText("￥"
						+ item.getSpesc()

						.getPrice() + "x" + item.getNum());

				llGoodsSku.removeAllViews();

				// Each ";"-separated SKU part gets its own TextView with bracketed text removed,
				// e.g. "Color:Red(new);Size:M" shows as "Color:Red" and "Size:M".
				if (!TextUtils.isEmpty(item.getSpesc().getSKUName())) {
					String[] ss = null;
					try {
						ss = item.getSpesc().getSKUName().split(";");
					} catch (Exception e) {
					}

					if (ss != null && ss.length > 0)
						for (int i = 0; i < ss.length; i++) {
							TextView tv = new TextView(MallOrderConfirmActivity.this);
							tv.setText(replace(ss[i]));
							llGoodsSku.addView(tv, lp);
						}
				}
				llAgentGoods.addView(gview);
			}
			llAgent.addView(view);

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnModify:
			startActivityForResult(new Intent(this,
					MallPostAddressListActivity.class), REQUEST_ADRESS);

			break;
		case R.id.btnConfirm:
			// Beyond 3000 m the user must confirm express-delivery terms first; otherwise the
			// order is submitted at once.
			if(distance>minDeliverDistance){
				showDialog();
			}else{
				doOrderSubmit();
			}	
			
			break;

		// Returns to MainActivity on page 3, clearing activities above it, and closes this screen.
		case R.id.button1:
			MainActivity.pageId = 3;
			Intent i = new Intent(this, MainActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();

			break;
		}
	}
	
	/**
	 * The button slots are used against their labels: the positive slot carries 取消 and only
	 * dismisses, the negative slot carries 确定 and submits.
	 */
	private void showDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder( this);
		builder.setMessage("配送范围超过3公里，只提供普通快递送货，并按商品重量收取快递费");
		builder.setTitle("提示");
		builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("确定", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				doOrderSubmit();
			}
		});
		builder.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// The address picker returns an "address" extra, and payment leads to the order list
		// whatever its result. A successful login rereads the token and loads the default address
		// only if none is chosen yet.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case REQUEST_ADRESS:
				if (intent != null) {
					address = (OrderPostAddress) intent
							.getSerializableExtra("address");
					if (address != null) {
						updatePostAddressView();
					}
				}
				break;
			case REQUEST_PAY:
				Intent i = new Intent(this, MallOrderListActivity.class);
				startActivity(i);
				// Both branches finish, so the screen closes after opening the order list whatever
				// the result extra holds.
				String result = intent.getStringExtra("result");
				if ("success".equals(result)) {
					finish();
				} else {
					finish();
				}
				break;
			case 100:// 登录
				if (intent != null) {
					String result2 = intent.getStringExtra("result");
					token = Utils.getToken(this);
					if ("success".equals(result2) && address == null) {
						// 获取远端默认收货地址
						getRemotePostAddress();
					}
				}
				break;
			}
		}else{
			// A cancelled or failed payment screen still leads to the order list and closes this
			// one.
			switch (requestCode) {
			case REQUEST_PAY:
				Intent i = new Intent(this, MallOrderListActivity.class);
				startActivity(i);
				finish();
				break;
			}
		}
	}

	private void getRemotePostAddress() {
		pbLoading.setVisibility(View.VISIBLE);
		// Asks for a single record; the handler takes the first address returned as the default.
		String xml = "<RecordCount>1</RecordCount>";
		getSearchPostAdressThread(getRequestXml(xml)).start();
	}

	/**
	 * The checks run in order: login, then a chosen address, then known postage; only when all
	 * pass does the submit thread start.
	 */
	private void doOrderSubmit() {
		if (checkToken()) {
			if (address == null) {
				Toast.makeText(activity, "请选择收件人地址", Toast.LENGTH_SHORT).show();
			} else if (-1 == postFee) {
				toast("请等待获取运费信息");
				startGetPostFeeThread();
			} else {
				pbLoading.setVisibility(View.VISIBLE);
				getOrderSubmitThread(getRequestXml(getOrderJson())).start();
			}
		}
	}

	/**
	 * Builds one OrderAgent per agent listing each spec id and its count as a string, adds the
	 * delivery address, and serialises it; doOrderSubmit wraps the result with getRequestXml.
	 */
	private String getOrderJson() {

		Order order = new Order();
		List<OrderAgent> oaList = new ArrayList<OrderAgent>();

		for (Map.Entry<Agent, List<GoodsItem>> entry : agentGoods.entrySet()) {
			String agentId = entry.getKey().getId();
			List<GoodsItem> items = entry.getValue();
			OrderAgent oagent = new OrderAgent();
			List<OrderGoods> goos = new ArrayList<OrderGoods>();
			for (GoodsItem item : items) {
				OrderGoods goods = new OrderGoods();
				goods.setId(item.getSpesc().getId());
				goods.setAmount("" + item.getNum());
				goos.add(goods);
			}
			oagent.setAgent(agentId);
			oagent.setGoos(goos);
			oaList.add(oagent);
		}

		order.setOrder(oaList);
		order.setAddress(address);

		return XStreamUtil.toJson(order);

	}

	/**
	 * A new, unstarted thread for each call; the service call runs off the main thread and its
	 * result, possibly null, goes to mHadnler.
	 */
	private Thread getOrderSubmitThread(final String xml) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				OrderSubmitResult orderSubmitResult = getMallService()
						.orderSubmit(xml);
				Message msg = new Message();
				msg.what = MSG_ORDERSUBMIT;
				msg.obj = orderSubmitResult;
				mHadnler.sendMessage(msg);
			}
		};

		return thread;
	}

	private Thread getSearchPostAdressThread(final String xml) {

		Thread thread = new Thread() {
			@Override
			public void run() {

				OrderPostAddressWithGlobal postAddressWithGlobal = getMallService()
						.getMemberPostAddress(xml);

				Message msg = new Message();
				msg.what = MSG_POSTADDRESS;
				msg.obj = postAddressWithGlobal;
				mHadnler.sendMessage(msg);
			}
		};
		return thread;
	}

	/**
	 * Starts a fetch only when none is running, so repeated confirm taps do not start parallel
	 * postage requests.
	 */
	private void startGetPostFeeThread() {
		if (getPostFeeThread == null || !getPostFeeThread.isAlive()) {
			getPostFeeThread = getPostFeeThread();
			pbLoading.setVisibility(View.VISIBLE);
			getPostFeeThread.start();
		}
	}

	private Thread getPostFeeThread() {

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = MSG_POSTFEE;
				// Sends the current total, e.g. "<OrderPrice>15.5</OrderPrice>", and posts the
				// ResponseGlobal reply to mHadnler.
				msg.obj = getMallService().getPostFee(
						getRequestXml("<OrderPrice>" + totalPrice
								+ "</OrderPrice>"));
				mHadnler.sendMessage(msg);
			}
		});
		return thread;
	}

	private Handler mHadnler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case MSG_POSTADDRESS:
				pbLoading.setVisibility(View.GONE);
				OrderPostAddressWithGlobal pwg = (OrderPostAddressWithGlobal) msg.obj;
				// Status "1" means success; the first address in the reply becomes the chosen one.
				if (pwg != null && "1".equals(pwg.getStatus())) {
					if (pwg.getAddresses() != null
							&& pwg.getAddresses().size() > 0) {
						address = pwg.getAddresses().get(0);
						updatePostAddressView();
					} else {
						Toast
								.makeText(activity, "请创建收货地址",
										Toast.LENGTH_SHORT).show();
					}

				}
				break;
			case MSG_ORDERSUBMIT:
				pbLoading.setVisibility(View.GONE);
				orderSubmitResult = (OrderSubmitResult) msg.obj;
				if (orderSubmitResult != null) {
					if ("1".equals(orderSubmitResult.getStatus())) {
						Toast
								.makeText(activity, "订单提交成功",
										Toast.LENGTH_SHORT).show();
						// 进入支付流程

						Intent intent = new Intent(MallOrderConfirmActivity.this,
								PaymentChooseActivity.class);
						intent.putExtra("orderId", orderSubmitResult.getId());
						intent.putExtra("isStartedForPay", true);
						// Payment is started for result so REQUEST_PAY can route to the order
						// list; the cart is cleared right after, and only for cart checkout.
						startActivityForResult(intent, REQUEST_PAY);
						clearCartFromDB();
					} else {
						Toast
								.makeText(activity, "订单提交失败",
										Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(activity, "订单提交失败", Toast.LENGTH_SHORT)
							.show();
				}

				break;
			case MSG_POSTFEE:
				pbLoading.setVisibility(View.GONE);
				handleGetPostFeeResult((ResponseGlobal) msg.obj);
				break;
			}
		};
	};

	/**
	 * Skips updates once the activity is finishing. On status "1" it parses the fee and, for
	 * totals under 20, shows it in both the fee line and the total, e.g. total 15.5 and fee 5 give
	 * "共计3件商品￥15.5元，运费￥5元".
	 */
	private void handleGetPostFeeResult(ResponseGlobal rg) {
		if (!isFinishing()) {
			if (rg == null) {
				toast("无数据");
			} else {
				if (!"1".equals(rg.getStatus())) {
					toast("获取数据失败！" + rg.getError());
				} else {
					// 配送费信息
					try {
						// If the text does not parse, postFee keeps its previous value, which is
						// -1 on the first fetch, so submission stays blocked.
						postFee = Float.parseFloat(rg.getText());
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					if (totalPrice < minFreePostPrice) {
						tvPostFeeInfo
								.setText("商品总价小于"+minFreePostPrice+"元收取配送费"
										+ format.format(postFee)
										+ "元");
						tvOrderPrice
								.setText("共计"
										+ amount
										+ "件商品￥"
										+ format.format(totalPrice)
										+ "元，运费￥"+ format.format(postFee)
										+ "元");
					} else {
						// 3000 / 1000 is integer division, giving 3 kilometres in the message.
						tvPostFeeInfo.setText("商品总价大于"+minFreePostPrice+"元"+minDeliverDistance/1000+"公里内免费配送");
					}
				}
			}
		}
	}

	/**
	 * Empties the three tables that hold the stored cart: goods details, specs and agents.
	 */
	private void clearCartFromDB() {
		if (fromCart) {
			DBUtils.getGoodsDetailDB(MallOrderConfirmActivity.this).clear();
			DBUtils.getCommoditySpescDB(MallOrderConfirmActivity.this).clear();
			DBUtils.getAgentDB(MallOrderConfirmActivity.this).clear();
		}
	}

	/**
	 * Converts degrees to integer microdegrees, truncating, e.g. 39.915 becomes 39915000. The loop
	 * overwrites geoPoint2 on each agent, so the distance is measured to the last agent in map
	 * order whose coordinates parse.
	 */
	private double handleReceiveLocationResult(double lat, double lng) {
		double distance = 0;
		GeoPoint geoPoint1 = new GeoPoint((int) (lat * 1e6), (int) (lng * 1e6));
		GeoPoint geoPoint2 = null;
		for (Map.Entry<Agent, List<GoodsItem>> entry : agentGoods.entrySet()) {
			Agent agent = entry.getKey();
			try {
				geoPoint2 = new GeoPoint(
						(int) (Double.valueOf(agent.getLatitude()) * 1e6),
						(int) (Double.valueOf(agent.getLongitude()) * 1e6));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		distance = DistanceUtil.getDistance(geoPoint1, geoPoint2);
		return distance;
	}

	/**
	 * Uses only the first non-null fix: it stores the distance, unregisters itself and stops the
	 * client, so later fixes are ignored until onResume restarts it.
	 */
	private class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			pbLoading.setVisibility(View.GONE);
			if (location != null) {

				isLocated = true;
				distance = handleReceiveLocationResult(location.getLatitude(),
						location.getLongitude());
				mLocationClient.unRegisterLocationListener(myListener);
				if (mLocationClient.isStarted()) {
					mLocationClient.stop();
				}
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {

		}

	}

	/**
	 * Fades images in over 500 ms only the first time each URI is shown; the static synchronized
	 * list is shared by every instance and lasts as long as the class is loaded.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Row count comes from imageUrls while getView reads list at the same position, so list must
	 * be at least as long as imageUrls.
	 */
	class ItemAdapter extends BaseAdapter {
		private String[] imageUrls;
		private Context mContext;
		private List<ConfirmationOrderBean.Shop.Good> list;

		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		public ItemAdapter(Context context, String[] imageUrls,
				List<ConfirmationOrderBean.Shop.Good> list) {
			this.imageUrls = imageUrls;
			this.mContext = context;
			this.list = list;
			
		}

		@Override
		public int getCount() {
			return imageUrls.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			final ConfirmationOrderBean.Shop.Good good = list.get(position);
			final ViewHolder holder;
			if (convertView == null) {
				// Inflates with the parent for layout params but without attaching, as an adapter
				// row must.
				view = LayoutInflater.from(activity).inflate(
						R.layout.item_order_goods, parent, false);
				holder = new ViewHolder();
				holder.title = (TextView) view.findViewById(R.id.tvGoodsTitle);
				holder.price = (TextView) view.findViewById(R.id.tvPriceAndAmount);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.title.setText(good.getGoodName());
			holder.color.setText("");
			holder.size.setText("");
			holder.price.setText(good.getPrice());
			imageLoader.displayImage(imageUrls[position], holder.image,
					animateFirstListener);

			return view;
		}

		private class ViewHolder {
			public TextView title, color, size, price;
			public ImageView image;
		}
	}

	/**
	 * Greedily removes everything from the first opening bracket, ASCII or full-width, to the last
	 * closing one, e.g. "红(大)码(小)" becomes "红"; on any exception the input comes back unchanged.
	 */
	private String replace(String string) {
		try {
			string = string.replaceAll("[(（].*[）)]", "");
		} catch (Exception e) {
		}
		return string;

	}

}
