/*
 * Shows a paged list of after-sale records for the mall. Each page is fetched on a worker thread
 * and handed back through a Handler, which appends it to the orders list that the adapter also
 * reads. The paging fields nextPage and count decide whether another request may go out. Scrolling
 * near the end asks for the next page, and only one fetch thread runs at a time. Tapping a row or
 * its pay label opens the after-sale detail screen, and tapping the goods block opens the product
 * page.
 */
package com.dramedor.egoos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cylevio.dramedor.R;
import com.dramedor.egoos.entity.mall.OrderAfterSale;
import com.dramedor.egoos.entity.mall.OrderAfterSaleListWithGlobal;
import com.dramedor.egoos.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 退换货列表
 * 
 */
public class MallOrderAfterSaleListActivity extends BaseActivity {

	private ProgressBar loading;

	private ListView listView;

	private final int MSG_AFTERSALE_LIST = 1;

	private Thread orderAfterSaleListThread;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Backing list shared by reference with the adapter, so appending here and calling
	 * notifyDataSetChanged is enough to show new rows.
	 */
	private List<OrderAfterSale> orders = new ArrayList<OrderAfterSale>();
	private OrderListAdapter adapter = null;
	/**
	 * 1-based number of the page the next request asks for; it advances only after a successful
	 * response.
	 */
	private int nextPage = 1;
	private int pageSize = 20;
	/**
	 * Total record count reported by the server; stays 0 until the first successful page.
	 */
	private int count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_order_aftersale_list);
		getIntent().putExtra("title", "售后列表");
		findViews();
		initView();
		listenViews();
		// The first page is requested at once; with nextPage at 1 the paging guard passes whatever
		// count is.
		getRemoteDataByPage();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void findViews() {
		loading = (ProgressBar) findViewById(R.id.pbLoading);
		listView = (ListView) findViewById(R.id.listView1);
	}

	private void initView() {

		adapter = new OrderListAdapter(MallOrderAfterSaleListActivity.this,
				orders);
		listView.setAdapter(adapter);
	}

	private void listenViews() {

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滚动中接近列表末尾时预加载下一页
				if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
						&& (view.getFirstVisiblePosition() + 1 >= view
								.getCount() - pageSize)) {
					// Prefetch while scrolling: with 40 rows loaded and pageSize 20, this fires
					// once the first visible position reaches 19, since 19 + 1 >= 40 - 20. With
					// fewer than 20 rows the right side is negative, so any scroll fires it.
					getRemoteDataByPage();
				}

				// Also fetches when scrolling stops with the last row in view; repeated calls are
				// filtered by the paging check and the single-thread guard.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					getRemoteDataByPage();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position maps straight into orders because the adapter shows that same list.
				OrderAfterSale order = orders.get(position);
				Intent i = new Intent(MallOrderAfterSaleListActivity.this,
						MallOrderAfterSaleDetailActivity.class);
				i.putExtra("orderAfterSale", order);
				startActivity(i);

			}
		});

	}

	private void getRemoteDataByPage() {
		// Page 1 is always allowed; later pages only while the rows already requested are fewer
		// than count. With count 45 and pageSize 20, pages 2 and 3 are fetched (20 < 45, 40 < 45),
		// and page 4 is not (60 >= 45).
		if (nextPage - 1 == 0 || (nextPage - 1) * pageSize < count)
			startGetOrderAfterSaleListThread();

	}

	private void startGetOrderAfterSaleListThread() {
		// A new request starts only when no earlier fetch thread is still running; otherwise the
		// call does nothing.
		if (orderAfterSaleListThread == null || !orderAfterSaleListThread.isAlive()) {
			orderAfterSaleListThread = getOrderAfterSaleListThread(getRequestXml("<Pagesize>"
					+ pageSize + "</Pagesize>" + "<Page>" + nextPage + "</Page>"));
			loading.setVisibility(View.VISIBLE);
			orderAfterSaleListThread.start();
		}
	}

	/**
	 * The service call runs off the UI thread, and its result, which may be null, is posted to the
	 * handler so list and view updates happen on the handler's thread.
	 */
	private Thread getOrderAfterSaleListThread(final String xml) {
		Thread thread = new Thread() {
			public void run() {

				OrderAfterSaleListWithGlobal o = getMallService().getOrderAfterSaleList(
						xml);
				Message msg = new Message();
				msg.what = MSG_AFTERSALE_LIST;
				msg.obj = o;
				handler.sendMessage(msg);
			}
		};
		return thread;
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_AFTERSALE_LIST:
				// The spinner is hidden for every reply, whether it succeeded or not.
				loading.setVisibility(View.GONE);
				handleGetOrderAfterSaleListResult((OrderAfterSaleListWithGlobal) msg.obj);
				break;
			}
		}
	};

	private void handleGetOrderAfterSaleListResult(
			OrderAfterSaleListWithGlobal oasList) {

		// Replies that arrive after the screen has begun finishing are dropped.
		if(isFinishing())
			return;
		if (oasList == null) {
            Toast.makeText(MallOrderAfterSaleListActivity.this, "返回空数据或返回的数据无法解析",
                    Toast.LENGTH_SHORT).show();
        } else {
			// Only status "1" with a non-null list counts as success; otherwise nextPage stays
			// put, so the same page is asked for again on the next trigger.
			if ("1".equals(oasList.getStatus()) && oasList.getOrderAfterSales() != null) {
				count = Utils.getInt(oasList.getCount());
				orders.addAll(oasList.getOrderAfterSales());
				nextPage++;
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(MallOrderAfterSaleListActivity.this, "无数据",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	public class OrderListAdapter extends BaseAdapter {

		private List<OrderAfterSale> orderList;

		public OrderListAdapter(Context context, List<OrderAfterSale> orderList) {
			this.orderList = orderList;
		}

		@Override
		public int getCount() {
			return orderList == null ? 0 : orderList.size();
		}

		@Override
		public Object getItem(int position) {
			return orderList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reassigned on every getView call and only used within that call.
		 */
		private HoldView holdView;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// New rows are inflated once and their child views cached in the tag; recycled rows
			// reuse that cache.
			if (convertView == null) {
				holdView = new HoldView();
				convertView = getLayoutInflater().inflate(
						R.layout.item_order_aftersale, null);
				holdView.agentName = (TextView) convertView
						.findViewById(R.id.order_agentname);
				holdView.orderId = (TextView) convertView.findViewById(R.id.order_id);
				holdView.orderPrice = (TextView) convertView
						.findViewById(R.id.order_price);
				holdView.orderDate = (TextView) convertView
						.findViewById(R.id.order_date);
				holdView.orderStatus = (TextView) convertView
						.findViewById(R.id.order_status);
				holdView.tvPay = (TextView) convertView.findViewById(R.id.tvPay);
				holdView.llGoods = (LinearLayout) convertView
						.findViewById(R.id.llGoods);
				holdView.order_isad = (TextView) convertView
						.findViewById(R.id.order_asid);
				holdView.order_type = (TextView) convertView
						.findViewById(R.id.order_type);
				convertView.setTag(holdView);
			} else {
				holdView = (HoldView) convertView.getTag();
			}
			final OrderAfterSale order = orderList.get(position);
			holdView.agentName.setText(order.getProagentname());
			holdView.orderId.setText(order.getOrdernumber());
			holdView.orderPrice.setText("￥" + order.getProprice_paid());
			holdView.orderDate.setText(order.getCreatedate());
			holdView.orderStatus.setText(order.getStatustext());
			holdView.order_isad.setText(order.getAsid());
			String msg = null;
			// After-sale type codes 1, 2 and 3 map to return, exchange and cancellation labels;
			// any other code leaves msg null, and that null is what the type label is given.
			switch (Integer.parseInt(order.getAstype())) {
			case 1:
				msg = "退货";
				break;
			case 2:
				msg = "换货";
				break;
			case 3:
				msg = "取消订单";
				break;
			}
			holdView.order_type.setText(msg);

			// The goods container is emptied and a freshly inflated goods view added on every
			// bind, so recycled rows do not pile up old goods views.
			holdView.llGoods.removeAllViews();
			View view = getGoodsView();
			// Cancellations hide the goods block because no goods are involved.
			if ("取消订单".equals(msg)) {
				view.setVisibility(View.GONE);
			}

			ImageView ivGoods = (ImageView) view.findViewById(R.id.ivGoods);
			TextView tvGoodsTitle = (TextView) view
					.findViewById(R.id.tvGoodsTitle);

			LinearLayout llGoodsSku = (LinearLayout) view
					.findViewById(R.id.llGoodsSku);

			TextView tvPriceAndAmount = (TextView) view
					.findViewById(R.id.tvPriceAndAmount);

			imageLoader.displayImage(order.getProimage(), ivGoods);
			tvGoodsTitle.setText(order.getProname());
			tvPriceAndAmount.setText("￥" + order.getProprice_initial() + "x"
					+ order.getReturnscount());
			
			// The SKU name goes into a new TextView after the SKU container is cleared.
			TextView tv = new TextView(MallOrderAfterSaleListActivity.this);
			tv.setText(order.getProskuname());
			llGoodsSku.removeAllViews();
			llGoodsSku.addView(tv);

			// Opens the product page with the product id, initial price and agent id of this
			// record.
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(
							MallOrderAfterSaleListActivity.this,
							MallCommodityActivity.class);
					i.putExtra("id", order.getProid());
					i.putExtra("price", order.getProprice_initial());
					i.putExtra("agentId", order.getProagent());
					startActivity(i);
				}
			});
			holdView.llGoods.addView(view);
			// The pay label opens the same detail screen as tapping the row.
			holdView.tvPay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(
							MallOrderAfterSaleListActivity.this,
							MallOrderAfterSaleDetailActivity.class);
					i.putExtra("orderAfterSale", order);
					startActivity(i);

				}
			});

			return convertView;
		}

		class HoldView {
			TextView agentName;
			TextView orderId;
			TextView orderPrice;
			TextView orderDate;
			TextView orderStatus;
			TextView order_isad;
			TextView order_type;
			TextView tvPay;
			LinearLayout llGoods;
		}
	}

	private View getGoodsView() {
		return getLayoutInflater().inflate(R.layout.item_order_goods_aftersale,
				null);
	}

}
