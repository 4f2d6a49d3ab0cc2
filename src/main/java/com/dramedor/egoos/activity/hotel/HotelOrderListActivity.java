/*
 * Shows the logged-in user's hotel orders as a list that loads one page at a time. onResume clears
 * the list and resets the page counter, then getRemoteData starts a worker thread that builds the
 * signed request and calls the service. The worker passes the result map to the main-thread
 * handler, which stores the total count, appends the page's orders and hides the loading footer.
 * Scrolling to the last row asks for the next page while fewer rows than the total have been
 * requested. Tapping a row opens the order detail screen, and the pay button on status "1" rows
 * opens it for payment.
 */
package com.dramedor.egoos.activity.hotel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.entity.RequestBody;
import com.dramedor.egoos.entity.RequestContent;
import com.dramedor.egoos.entity.RequestGlobal;
import com.dramedor.egoos.entity.hotel.OrderArrayOfHotelDetailsEntity;
import com.dramedor.egoos.entity.hotel.OrderGuestEntity;
import com.dramedor.egoos.entity.hotel.OrderHotelDetailsEntity;
import com.dramedor.egoos.entity.hotel.OrderHotelEntity;
import com.dramedor.egoos.remoteservice.hotel.HotelBizImpl;
import com.dramedor.egoos.utils.DateUtils;
import com.dramedor.egoos.utils.LoginUtil;
import com.dramedor.egoos.utils.MD5Util;
import com.dramedor.egoos.utils.PublicUtil;
import com.dramedor.egoos.utils.StatusUtil;
import com.dramedor.egoos.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 主要功能：酒店订单列表
 */
public class HotelOrderListActivity extends HotelBaseActivity {
	private final String TAG = "HotelOrderListActivity";
	/**
	 * Message codes sent from the worker thread to handler; GET_DATA_FAIL is sent only when the
	 * service returns a null map.
	 */
	private final int GET_DATA_SUCCESS = 200;
	private final int GET_DATA_FAIL = 400;
	private ListView lvOrders;
	/**
	 * Holds every page loaded since the last onResume, in load order; both the adapter and the row
	 * click listener read it.
	 */
	private List<OrderHotelDetailsEntity> orders = new ArrayList<OrderHotelDetailsEntity>();
	private View vLoading;
	private HotelOrderAdapter adapter;
	/**
	 * orderCount is the total the server reported with the latest page. page counts the pages
	 * requested so far, so it is already 1 while the first page is loading.
	 */
	private int orderCount = 0, pageSize = 10, page = 0;
	/**
	 * Set when a request starts and cleared in the handler; it blocks overlapping requests for
	 * every page after the first.
	 */
	private boolean loading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntentData();
		setContentView(R.layout.activity_hotel_orderlist);
		findViews();
		initViews();
		setViewLisetner();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume drops the loaded rows and starts again from page 0, so the list is rebuilt
		// from the first page every time the screen returns.
		orders.clear();
		adapter.notifyDataSetChanged();
		page = 0;

		// This check reads the token through Utils.getToken, while getRemoteData reads it through
		// Utils.load with the key "token". Without a token the screen closes.
		if (!TextUtils.isEmpty(Utils.getToken(HotelOrderListActivity.this))) {
			getRemoteData();
		} else {
			Toast.makeText(HotelOrderListActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private void getIntentData() {
		// Writes the title into this activity's own intent rather than reading anything from it.
		getIntent().putExtra("title", getString(R.string.orderList));
	}

	/**
	 * 获取控件
	 */
	private void findViews() {
		lvOrders = (ListView) findViewById(R.id.lvOrders);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		vLoading = inflater.inflate(R.layout.loading, null);
	}

	/**
	 * 初始化控件内容
	 */
	private void initViews() {
		adapter = new HotelOrderAdapter();
		// Adding a footer before setAdapter lets the list wrap the adapter, so the loading footer
		// can be added and removed later; older platform versions do not support adding the first
		// footer after setAdapter.
		lvOrders.addFooterView(vLoading);
		lvOrders.setAdapter(adapter);
		lvOrders.removeFooterView(vLoading);
	}

	private void setViewLisetner() {
		lvOrders.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						// Fires whenever scrolling stops on the last row, including the footer row
						// while a load is still running; the page and loading checks in
						// getRemoteData guard against asking again.
						getRemoteData();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		lvOrders.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping the footer gives a position equal to orders.size(). The bound check
				// ignores that tap, and it also ignores rows that have no hotel data.
				if (position < orders.size()
						&& orders.get(position).getHotelEntity() != null) {
					String orderId = orders.get(position).getHotelEntity()
							.getOrderid();
					Intent intent = new Intent(HotelOrderListActivity.this,
							HotelOrderDetailActivity.class);
					intent.putExtra("orderId", orderId);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 从远程获取数据
	 */
	private void getRemoteData() {
		if (TextUtils.isEmpty(Utils.load(HotelOrderListActivity.this, "token"))) {
			Toast.makeText(HotelOrderListActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
			// Without a token, the login screen opens with request code 100 and no data is loaded.
			LoginUtil.startLoginActivity(HotelOrderListActivity.this, 100);
		} else {
			// Page 0 always loads; after that another page is fetched only while no load is
			// running and fewer than orderCount rows have been requested, e.g. page 2 with
			// pageSize 10 asks for more only if orderCount exceeds 20.
			if (page == 0 || (!loading && page * pageSize < orderCount)) {
				loading = true;
				// page is increased before the thread starts, and the worker reads it when it
				// builds the XML. So the first request sends Page 1, and the next one sends Page
				// 2.
				page++;
				lvOrders.addFooterView(vLoading);
				getHotelOrderListThread().start();
			}
		}
	}

	/**
	 * 获得xml消息
	 */
	private String getPreparedRequestXml() {
		RequestContent content = new RequestContent();
		RequestGlobal global = new RequestGlobal();
		RequestBody body = new RequestBody();
		// Only the paging fields go into the body. The signature is the MD5 of the body XML
		// followed by the key from RequestGlobal, so the token is not part of what is signed.
		String objectXml = "<Pagesize>" + pageSize + "</Pagesize><Page>"
				+ page + "</Page>";
		body.setObject(objectXml);
		String md5Sign = MD5Util.sign(body.toXML() + global.getMd5key());
		global.setSign(md5Sign);
		global.setToken(Utils.load(this, "token"));
		content.setGlobal(global);
		content.setBody(body);

		return content.toXML();
	}

	private Thread getHotelOrderListThread() {
		Thread mThread = new Thread() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				// Both the request XML and the network call are built and run off the main thread.
				// Results come back only through handler, so orders and the adapter are changed
				// only on the main thread.
				Map<String, Object> map = new HotelBizImpl()
						.getHotelOrderList(getPreparedRequestXml());
				if (map != null) {
					Message msg = new Message();
					msg.what = GET_DATA_SUCCESS;
					msg.obj = map;
					handler.sendMessage(msg);
				} else
					handler.sendEmptyMessage(GET_DATA_FAIL);
			}
		};

		return mThread;
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for both outcomes, so paging is re-enabled and the footer is removed whether
			// the request succeeded or failed.
			loading = false;
			lvOrders.removeFooterView(vLoading);

			switch (msg.what) {
			case GET_DATA_SUCCESS:
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				// Each successful page replaces the total that getRemoteData compares against page
				// * pageSize.
				orderCount = Integer.parseInt(map.get("count").toString());
				OrderArrayOfHotelDetailsEntity pageOrders = (OrderArrayOfHotelDetailsEntity) map
						.get("orders");
				// If a page has no orders, the list stays the same, but the count above has still
				// been updated.
				if (pageOrders != null && pageOrders.getOrders() != null) {
					orders.addAll(pageOrders.getOrders());
					adapter.notifyDataSetChanged();
				}
				break;

			case GET_DATA_FAIL:
				{
					Toast.makeText(HotelOrderListActivity.this, "获取数据失败", Toast.LENGTH_SHORT)
							.show();
					// A failure on any page, including a later one, shows the message and closes
					// the screen.
					finish();
				}
				break;

			default:
				break;
			}
		}
	};

	private String getIntSubString(String str) {
		// A null or unparseable value falls back to 0; otherwise the fraction is cut off, so
		// "358.8" is shown as "358".
		Float f = 0f;

		try {
			f = Float.valueOf(str);
		} catch (Exception e) {
		}

		return f.intValue() + "";
	}

	private String getDateSubString(String str) {
		// Keeps the first ten characters, which is the yyyy-MM-dd part of a date-time string that
		// the parsing below expects.
		return TextUtils.substring(str, 0, 10);
	}

	class HotelOrderAdapter extends BaseAdapter {
		/**
		 * These fields are shared across getView calls and are only meaningful during the call
		 * that sets them.
		 */
		private Holder holder = null;
		private OrderHotelDetailsEntity order = null;

		@Override
		public int getCount() {
			return orders != null ? orders.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates the row and looks up its views only for a new row; a recycled row gets its
			// holder back from the view tag.
			if (convertView == null) {
				holder = new Holder();
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.item_hotel_orderlist,
						null);

				holder.tvHotelName = (TextView) convertView
						.findViewById(R.id.tvHotelName);
				holder.tvStatus = (TextView) convertView
						.findViewById(R.id.tvStatus);
				holder.tvRoomTypeName = (TextView) convertView
						.findViewById(R.id.tvRoomTypeName);
				holder.tvPayMethod = (TextView) convertView
						.findViewById(R.id.tvPayMethod);
				holder.tvCheckInPeriod = (TextView) convertView
						.findViewById(R.id.tvCheckInPeriod);
				holder.tvPrice = (TextView) convertView
						.findViewById(R.id.tvPrice);
				holder.tvRoomAmount = (TextView) convertView
						.findViewById(R.id.tvRoomAmount);
				holder.tvAction = (TextView) convertView
						.findViewById(R.id.tvAction);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			order = orders.get(position);
			OrderHotelEntity hotelEntity = order.getHotelEntity();
			// 以防空指针
			if (hotelEntity == null)
				hotelEntity = new OrderHotelEntity();
			List<OrderGuestEntity> guest = order.getGuest();
			OrderGuestEntity guestEntity = null;
			// Only the first guest's check-in and check-out dates are used for the stay period and
			// the night count.
			if (guest != null && guest.size() > 0) {
				guestEntity = guest.get(0);
			}
			// 以防空指针
			if (guestEntity == null)
				guestEntity = new OrderGuestEntity();
			String inDate = getDateSubString(guestEntity.getIndate());
			String outDate = getDateSubString(guestEntity.getOutdate());

			holder.tvHotelName.setText(hotelEntity.getHotelName());
			holder.tvStatus.setText(StatusUtil.getStatusAsLetter(hotelEntity
					.getStatus()));
			holder.tvRoomTypeName.setText(hotelEntity.getRoomName());
			// Parses the yyyy-MM-dd dates again and shows them as month and day, joined by a dash.
			holder.tvCheckInPeriod.setText(DateUtils.format(DateUtils.getDate(
					inDate, "yyyy-MM-dd"), "MM月dd日")
					+ "—"
					+ DateUtils.format(DateUtils.getDate(outDate,
							"yyyy-MM-dd"), "MM月dd日"));
			holder.tvPrice.setText("￥"
					+ getIntSubString(hotelEntity.getTotalprice()));
			holder.tvRoomAmount.setText("(" + hotelEntity.getSumroomnumber()
					+ "间，" + "共"
					+ PublicUtil.getDateDifferent(inDate, outDate) + "晚)");
			// 待支付订单才有的按钮
			if ("1".equals(hotelEntity.getStatus())) {
				// Rows are recycled, so the listener is set again on every bind, and the button is
				// hidden on other rows so it does not remain from an earlier order.
				holder.tvAction.setVisibility(View.VISIBLE);
				holder.tvAction
						.setOnClickListener(new TvActionOnClickListener(
								hotelEntity.getOrderid()));
			} else
				holder.tvAction.setVisibility(View.GONE);

			return convertView;
		}

		class Holder {
			TextView tvHotelName;
			TextView tvStatus;
			TextView tvRoomTypeName;
			TextView tvPayMethod;
			TextView tvCheckInPeriod;
			TextView tvPrice;
			TextView tvRoomAmount;
			TextView tvAction;
		}
	}

	/**
	 * Opens the same detail screen as a row tap, but with isStartedForPay set to true.
	 */
	class TvActionOnClickListener implements View.OnClickListener {
		private String orderId;

		public TvActionOnClickListener(String orderId) {
			this.orderId = orderId;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(HotelOrderListActivity.this,
					HotelOrderDetailActivity.class);
			intent.putExtra("isStartedForPay", true);
			intent.putExtra("orderId", orderId);
			startActivity(intent);
		}
	}
}
