/*
 * Shows a paged list of mall orders for one status filter. Each page loads on a background thread
 * and is appended on the main thread through a Handler. Scrolling near the end asks for the next
 * page, getRemoteDataByPage uses nextPage and count to decide whether one is due, and only one
 * load thread runs at a time. Each row shows delete, pay, confirm-receipt, cancel and after-sale
 * actions according to the order's status and paid flag; delete and confirm call the server on
 * their own threads and report back through the same Handler with the order they acted on. When a
 * started screen returns RESULT_OK with a "success" result, the list is cleared and reloaded from
 * page one.
 */
package com.dramedor.egoos;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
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
import com.dramedor.egoos.entity.AdviceStatus;
import com.dramedor.egoos.entity.Order;
import com.dramedor.egoos.entity.OrderBean;
import com.dramedor.egoos.entity.RequestBody;
import com.dramedor.egoos.entity.RequestContent;
import com.dramedor.egoos.entity.RequestGlobal;
import com.dramedor.egoos.manager.OrderManager;
import com.dramedor.egoos.utils.MD5Util;
import com.dramedor.egoos.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MallOrderListActivity extends BaseActivity {

	private static final String TAG = "MallOrderListActivity";

	/**
	 * Message code the load thread posts, with the fetched OrderBean (possibly null) as obj.
	 */
	private final int MSG_ORDER_LIST = 101;

	/** 支付宝回传 **/
	private final int ALIPAY_REQUEST = 201;

	/** 取消订单回传 **/
	private final int Cancel_Request = 202;

	/** 售后申请回传 **/
	private final int AfterSale_Request = 203;

	private Activity activity;

	/**
	 * Codes sent by AsynOrderTask; the handler answers each one with a toast.
	 */
	private final static int REFRESH_NOT_DATA = 1;
	private final static int REFRESH_OK = 0;
	private final static int REFRESH_NOT_MORE = 3;
	private final static int REFRESH_MORE_OK = 2;

	/**
	 * Sent by the delete thread with obj set to Object[]{AdviceStatus, Order}.
	 */
	private static final int MSG_ORDER_DEL = 4;

	/**
	 * Sent by the confirm-receipt thread with obj laid out the same way as for a delete.
	 */
	private static final int MSG_ORDER_CONFIRM = 5;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Filter sent with every page request; "99" when the starting intent has no status.
	 */
	private String status;

	private int refreshStatus;

	private ListView orderListView;

	private ProgressBar loading;

	private OrderListAdapter orderListAdapter;

	/**
	 * The adapter is given this same list object, so appending to it or clearing it and then
	 * notifying the adapter redraws the rows without building a new adapter.
	 */
	private List<Order> orderList = new ArrayList<Order>();

	private OrderManager mManager;

	/**
	 * Last page loader; isAlive() on it keeps at most one page request in flight.
	 */
	private Thread orderListThread;

	/**
	 * 1-based number of the next page to ask for; it only advances after a page arrives.
	 */
	private int nextPage = 1;

	private int pageSize = 20;

	private OrderBean orderBean;

	/**
	 * Total number of orders the server reports; 0 until the first page arrives.
	 */
	private int count = 0;

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Kept so the listeners in inner classes can build dialogs and intents from the activity.
		activity = this;
		// The layout must be set before init, because findView looks up views in it.
		setContentView(R.layout.activity_order_layout);
		init();
		getRemoteDataByPage();
	}

	public void init() {
		// Writes the title into this activity's own intent, so later reads of the "title" extra
		// find it.
		getIntent().putExtra("title", "订单列表");
		status = getIntent().getStringExtra("status");
		if (TextUtils.isEmpty(status)) {
			status = "99";
		}
		mManager = OrderManager.newInstance();
		findView();
	}

	public void findView() {
		loading = (ProgressBar) findViewById(R.id.requestProgress);
		orderListView = (ListView) findViewById(R.id.order_list);
		orderListAdapter = new OrderListAdapter(orderList);
		orderListView.setAdapter(orderListAdapter);
		orderListView
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(MallOrderListActivity.this,
								MallOrderDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("order", orderList.get(position));
						intent.putExtras(bundle);
						// This request code falls into the default branch of onActivityResult, so
						// a "success" result from the detail screen also reloads the list.
						startActivityForResult(intent, 34589);
					}

				});
		orderListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Prefetch while scrolling once the first visible row is within pageSize of the
				// end. With 45 rows and pageSize 20, that is first visible position 24 or later
				// (24 + 1 >= 25). With fewer than 20 rows the right side is negative, so any
				// scroll qualifies and getRemoteDataByPage does the filtering.
				if ((scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL || scrollState == OnScrollListener.SCROLL_STATE_FLING)
						&& view.getFirstVisiblePosition() + 1 >= view
								.getCount() - pageSize) {
					getRemoteDataByPage();
				}
				// Also covers a list that stops exactly on its last row.
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					getRemoteDataByPage();
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	private void getRemoteDataByPage() {
		// Page 1 is always allowed; later pages only while the rows already asked for are fewer
		// than count. With count 45 and pageSize 20: nextPage 2 gives 20 < 45 and loads, nextPage
		// 3 gives 40 < 45 and loads, nextPage 4 gives 60, which is not below 45, so loading stops.
		if (nextPage - 1 == 0 || (nextPage - 1) * pageSize < count) {
			startGetOrderListThread();
		}
	}

	private void startGetOrderListThread() {
		// Scroll events come in bursts; without this check the same nextPage could be fetched
		// twice and its rows appended twice.
		if (orderListThread == null || !orderListThread.isAlive()) {
			orderListThread = getOrderListThread();
			// Hidden again when MSG_ORDER_LIST is handled.
			loading.setVisibility(View.VISIBLE);
			orderListThread.start();
		}

	}

	private Thread getOrderListThread() {

		Thread thread = new Thread() {

			@Override
			public void run() {

				// Runs off the main thread and reads nextPage and status as they are when the
				// thread starts; the result may be null, which handleGetOrderList treats as no
				// data.
				OrderBean o = mManager.doRequest(nextPage + "", pageSize + "",
						status);
				Message msg = new Message();
				msg.what = MSG_ORDER_LIST;
				msg.obj = o;
				handler.sendMessage(msg);

			}
		};

		return thread;
	}

	/**
	 * count and nextPage change only when the server returns a list. On a null or failed response
	 * the same page is asked for again on the next scroll. New rows are appended to the list the
	 * adapter holds, and the adapter is told so that the list redraws.
	 */
	private void handleGetOrderList(OrderBean orderBean) {
		if (orderBean != null && orderBean.getOrderList() != null) {
			count = Utils.getInt(orderBean.getCount());
			orderList.addAll(orderBean.getOrderList());
			orderListAdapter.notifyDataSetChanged();
			nextPage++;
		} else {
			Toast.makeText(MallOrderListActivity.this, "无数据", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Created on the main thread while the activity is built, so every message, including those
	 * from the worker threads, is handled there, where views and orderList may be touched.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_OK:// 全部刷新成功
				Toast.makeText(MallOrderListActivity.this, "刷新成功",
						Toast.LENGTH_LONG).show();
				break;
			case REFRESH_MORE_OK:// 加载更多数据成功,刷新listview
				orderListAdapter.notifyDataSetChanged();
				Toast.makeText(MallOrderListActivity.this, "加載成功",
						Toast.LENGTH_SHORT).show();
				break;
			case REFRESH_NOT_DATA: // 当前没有数据
				Toast.makeText(MallOrderListActivity.this, "没有找到相关订单",
						Toast.LENGTH_SHORT).show();
				break;
			case REFRESH_NOT_MORE: // 没有更多数据
				Toast.makeText(MallOrderListActivity.this, "没有更多相关订单",
						Toast.LENGTH_SHORT).show();
				break;
			case MSG_ORDER_DEL:// 删除订单
				// Index 0 holds the server's status and index 1 the order the delete was made for.
				Object[] deleted = (Object[]) msg.obj;
				AdviceStatus status = (AdviceStatus) deleted[0];

				if (status != null) {
					String msgTitle = "";
					int chooce = Integer.parseInt(status.getStatus());
					switch (chooce) {
					case -1:
						msgTitle = "删除失败";
						break;
					case 0:
						msgTitle = "删除失败,未找到该产品";
						break;
					case 1:
						msgTitle = "删除成功";
						// The deleted order itself is removed, wherever the list has moved it
						// since its row was drawn.
						orderList.remove(deleted[1]);
						orderListAdapter.notifyDataSetChanged();
						break;
					default:
						break;
					}
					toast(msgTitle);
				}
				break;
			case MSG_ORDER_CONFIRM:// 确认收货
				Object[] confirmed = (Object[]) msg.obj;
				AdviceStatus confirmStatus = (AdviceStatus) confirmed[0];
				if (confirmStatus != null) {
					String msgTitles = "";
					int choocess = Integer.parseInt(confirmStatus.getStatus());
					switch (choocess) {
					case -1:
						msgTitles = "操作失败";
						toast(msgTitles);
						break;
					case 0:
						msgTitles = "操作失败,未找到该产品";
						toast(msgTitles);
						break;
					case 1:
						// The confirmed order is looked up now, as the list may have changed
						// since its row was drawn.
						int position = orderList.indexOf(confirmed[1]);
						if (position > -1) {
							// Status 9 makes the redrawn row hide the confirm button and offer
							// after-sale on goods that allow it.
							orderList.get(position).setStatus(9);
							msgTitles = "操作成功";
							toast(msgTitles);
						} else {
							toast("未找到该订单请重新选择");
						}
						orderListAdapter.notifyDataSetChanged();
						break;
					default:
						break;
					}
				}
				break;
			case MSG_ORDER_LIST:
				// Hidden before the result is checked, so the spinner also goes away on a failed
				// load.
				loading.setVisibility(View.GONE);
				OrderBean ob = (OrderBean) msg.obj;
				handleGetOrderList(ob);
				break;
			}
		}
	};

	/**
	 * Takes the list from the orderBean field in the background. On the main thread it assigns a
	 * non-empty result to orderList and posts REFRESH_OK, or posts REFRESH_NOT_DATA when the
	 * result is null or empty.
	 */
	public class AsynOrderTask extends AsyncTask<String, Void, List<Order>> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected List<Order> doInBackground(String... params) {
			List<Order> orderList = orderBean.getOrderList();
			return orderList;

		}

		@Override
		protected void onPostExecute(List<Order> result) {
			if (result != null && result.size() > 0) {
				if (orderList != null) {
					orderList = result;
					orderListAdapter.notifyDataSetChanged();
					handler.sendEmptyMessage(REFRESH_OK);
				} else {
					orderList = result;
					orderListAdapter = new OrderListAdapter(result);
					orderListView.setAdapter(orderListAdapter);
				}
			} else {
				handler.sendEmptyMessage(REFRESH_NOT_DATA);
			}
		}
	}

	/**
	 * Binds one row per order in its list; holdView only holds the holder of the row bound most
	 * recently.
	 */
	public class OrderListAdapter extends BaseAdapter {

		private List<Order> orderList;
		private HoldView holdView;

		public OrderListAdapter(List<Order> orderList) {
			this.orderList = orderList;
		}

		@Override
		public int getCount() {
			return orderList.size();
		}

		@Override
		public Object getItem(int position) {
			return orderList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// New rows inflate the layout once and keep their child views in a tag; recycled rows
			// read them back, so every field set below must be set on every bind to clear values
			// left by an earlier order.
			if (convertView == null) {
				holdView = new HoldView();
				convertView = getLayoutInflater().inflate(
						R.layout.order_item, null);
				holdView.agentName = (TextView) convertView
						.findViewById(R.id.order_agentname);
				holdView.orderId = (TextView) convertView
						.findViewById(R.id.order_id);
				holdView.orderPrice = (TextView) convertView
						.findViewById(R.id.order_price);
				holdView.orderPostfee = (TextView) convertView
						.findViewById(R.id.order_postfee);
				holdView.orderDate = (TextView) convertView
						.findViewById(R.id.order_date);
				holdView.orderNO = (TextView) convertView
						.findViewById(R.id.order_no);
				holdView.orderStatus = (TextView) convertView
						.findViewById(R.id.order_status);
				holdView.tvPay = (TextView) convertView.findViewById(R.id.tvPay);
				holdView.tvCancel = (TextView) convertView
						.findViewById(R.id.TextView03);
				holdView.llGoods = (LinearLayout) convertView
						.findViewById(R.id.llGoods);
				holdView.imgview = (ImageView) convertView
						.findViewById(R.id.delorderimg);
				holdView.txtDt = (TextView) convertView
						.findViewById(R.id.TextViewDt);
				convertView.setTag(holdView);
			} else {
				holdView = (HoldView) convertView.getTag();
			}
			// Captured as final so the listeners below act on this row's order, even after the
			// view is reused for another position.
			final Order order = orderList.get(position);
			holdView.agentName.setText(order.getAgentName());
			holdView.orderId.setText(order.getId());
			holdView.orderPrice.setText("￥" + order.getAmount());
			// Only an exact 0.0 shows the free-shipping label.
			if (order.getTransportAmount() == 0.0) {
				holdView.orderPostfee.setText("免运费");
			} else {
				holdView.orderPostfee
						.setText("￥" + order.getTransportAmount());
			}
			// The delete icon is offered for status 6, status 9, or any unpaid order.
			if (order.getStatus() == 6 || order.getStatus() == 9
					|| !order.isPaid()) {
				holdView.imgview.setVisibility(View.VISIBLE);
				holdView.imgview.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								activity);
						builder.setMessage("确定删除吗?");
						builder.setCancelable(false);
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										Thread thread = new Thread() {

											@Override
											public void run() {
												AdviceStatus status = getMallService()
														.deleteOrder(
																toxml(order
																		.getId()));
												Message msg = new Message();
												// The order itself is sent rather than its position,
												// so the handler finds it with equals even if rows
												// have been added or cleared meanwhile.
												msg.obj = new Object[] { status, order };
												msg.what = MSG_ORDER_DEL;
												handler.sendMessage(msg);
											}
										};
										thread.start();
									}
								});
						builder.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						Dialog dialog = builder.create();
						dialog.show();
					}
				});
			} else {
				holdView.imgview.setVisibility(View.GONE);
			}
			holdView.orderDate.setText(order.getDate());
			holdView.orderNO.setText("NO." + order.getNo());
			holdView.orderStatus.setText(Utils.getMallOrderStatus(order
					.getStatus()));

			holdView.txtDt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MallOrderListActivity.this,
							MallOrderDetailActivity.class);
					Bundle bundle = new Bundle();
					// Looks the order up by position when clicked, not when the row was bound.
					bundle.putSerializable("order", orderList.get(position));
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			// Paid orders hide the pay button; unpaid orders get an orange pay button unless their
			// status is 6, which gets a grey "未付款" label and hides cancel. Colour and background
			// are reset in each branch because the view may be recycled.
			if (order.isPaid()) {
				holdView.tvPay.setVisibility(View.GONE);
				holdView.tvPay.setTextColor(getResources().getColor(R.color.black));
				holdView.tvPay.setBackgroundResource(R.drawable.shape_grey_corner1);
			} else {
				if (order.getStatus() != 6) {
					holdView.tvPay.setVisibility(View.VISIBLE);
					holdView.tvPay.setText("付款");
					holdView.tvPay.setTextColor(getResources().getColor(R.color.white));
					holdView.tvPay
							.setBackgroundResource(R.drawable.shape_corners_orange);
					holdView.tvPay.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(MallOrderListActivity.this,
									PaymentChooseActivity.class);
							i.putExtra("orderId", order.getNo());
							i.putExtra("isStartedForPay", true);
							startActivityForResult(i, ALIPAY_REQUEST);	// 启动支付页面，等待回调
						}
					});
				} else {
					holdView.tvCancel.setVisibility(View.GONE);
					holdView.tvPay.setVisibility(View.VISIBLE);
					holdView.tvPay.setText("未付款");
					holdView.tvPay.setTextColor(getResources().getColor(R.color.black));
					holdView.tvPay
							.setBackgroundResource(R.drawable.shape_grey_corner1);
				}
			}

			// Goods views are rebuilt on each bind; removeAllViews stops a recycled row from
			// keeping the previous order's goods.
			final List<Order.Goods> goodsList = order.getGoodsList();
			if (goodsList != null) {
				holdView.llGoods.removeAllViews();
				for (int i = 0; i < goodsList.size(); i++) {
					final Order.Goods goods = goodsList.get(i);
					View view = getGoodsView();
					ImageView ivGoods = (ImageView) view
							.findViewById(R.id.ivGoods);
					TextView tvGoodsTitle = (TextView) view
							.findViewById(R.id.tvGoodsTitle);
					LinearLayout llGoodsSku = (LinearLayout) view
							.findViewById(R.id.llGoodsSku);
					TextView tvPriceAndAmount = (TextView) view
							.findViewById(R.id.tvPriceAndAmount);
					TextView tvAfterSale = (TextView) view
							.findViewById(R.id.tvAfterSale);
					TextView tvAmount = (TextView) view
							.findViewById(R.id.tvAmount);
					// 售后
					if (order.getStatus() == 9
							&& goods.getIsDenyAfSale() == 0
							&& goods.getIsAfterSales() == 0) {
						tvAfterSale.setVisibility(View.VISIBLE);
						tvAfterSale.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent i = new Intent(activity,
										MallOrderAfterSaleApplyActivity.class);
								i.putExtra("goods", goods);
								startActivityForResult(i, AfterSale_Request);
							}
						});
					} else {
						tvAfterSale.setVisibility(View.GONE);
					}
					// 图片
					imageLoader.displayImage(goods.getPortrait(), ivGoods);
					// 标题
					tvGoodsTitle.setText(goods.getName());
					// 数量
					tvAmount.setVisibility(View.VISIBLE);
					tvAmount.setText("x" + goods.getQuantity() + "");
					// 价格
					tvPriceAndAmount.setText("￥" + goods.getPrice());
					// sku
					TextView tv = new TextView(MallOrderListActivity.this);
					// The SKU text is shown with parenthesised parts removed; see replace.
					tv.setText(replace(goods.getSKU()));
					tv.setTextColor(getResources().getColor(R.color.gray15));
					llGoodsSku.removeAllViews();
					llGoodsSku.addView(tv);
					// 点击
					view.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent(activity,
									MallCommodityActivity.class);
							i.putExtra("id", goods.getPID() + "");
							i.putExtra("price", goods.getPrice());
							i.putExtra("agentId", order.getAgentId());
							activity.startActivity(i);
						}
					});
					holdView.llGoods.addView(view);

					// 确认收货
					if (order.getStatus() == 4) {
						holdView.tvPay.setVisibility(View.VISIBLE);
						holdView.tvPay.setText("确认收货");
						holdView.tvPay.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								AlertDialog.Builder builder = new AlertDialog.Builder(
										activity);
								builder.setMessage("确定收货吗?");
								builder.setCancelable(false);
								builder.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												Thread thread = new Thread() {

													@Override
													public void run() {
														AdviceStatus status = getMallService()
																.confirmOrder(
																		toxml(order
																				.getId()));
														Message msg = new Message();
														msg.what = MSG_ORDER_CONFIRM;
														msg.obj = new Object[] { status, order };
														handler.sendMessage(msg);
													}
												};
												thread.start();
											}
										});
								builder.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										});
								Dialog dialog = builder.create();
								dialog.show();
							}
						});
					}
				}
			}

			// 取消申请
			if (order.getStatus() == 1 && order.getIsDenyAfSale() == 0
					&& order.getIsAfterSales() == 0) {
				holdView.tvCancel.setVisibility(View.VISIBLE);
				holdView.tvCancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(MallOrderListActivity.this,
								MallOrderCancelActivity.class);
						i.putExtra("order", order);
						startActivityForResult(i, Cancel_Request);
					}
				});
			} else {
				holdView.tvCancel.setVisibility(View.GONE);
			}

			return convertView;
		}

		class HoldView {
			TextView agentName;
			TextView orderId;
			TextView orderPrice;
			TextView orderPostfee;
			TextView orderDate;
			TextView orderNO;
			TextView orderStatus;
			TextView tvPay;
			TextView tvCancel;
			LinearLayout llGoods;
			ImageView imgview;
			TextView txtDt;
		}
	}

	private View getGoodsView() {
		return getLayoutInflater().inflate(R.layout.item_order_goods, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Any other result code leaves the list as it is; both branches below reset paging the
		// same way.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ALIPAY_REQUEST:
				if (intent != null) {
					String result = intent.getStringExtra("result");
					if ("success".equals(result)) {
						// nextPage 1 and count 0 make getRemoteDataByPage accept the reload, and
						// the list is cleared and redrawn first so the old rows don't stay above
						// the new ones. If a page load is still running, the reload starts
						// nothing.
						nextPage = 1;
						count = 0;
						orderList.clear();
						orderListAdapter.notifyDataSetChanged();
						getRemoteDataByPage();
					}
				}
				break;

			default:
				if (intent != null) {
					String result = intent.getStringExtra("result");
					if ("success".equals(result)) {
						nextPage = 1;
						count = 0;
						orderList.clear();
						orderListAdapter.notifyDataSetChanged();
						getRemoteDataByPage();
					}
				}
				break;
			}

		}
	}

	/**
	 * Builds the XML sent for delete and confirm: the body holds an OrderNumber element with the
	 * given value (callers pass the order id). It is signed with MD5Util over the body XML
	 * followed by the global key, then wrapped in the envelope together with the saved "token".
	 */
	private String toxml(String orderNumber) {

		RequestContent content = new RequestContent();
		RequestGlobal global = new RequestGlobal();
		RequestBody body = new RequestBody();
		StringBuilder buffer = new StringBuilder();
		buffer.append("<OrderNumber>" + orderNumber + "</OrderNumber>");
		body.setObject(buffer);
		String sign = MD5Util.sign(body.toXML() + global.getMd5key());
		global.setSign(sign);
		global.setToken(Utils.load(MallOrderListActivity.this, "token"));
		content.setGlobal(global);
		content.setBody(body);

		return content.toXML();

	}

	/**
	 * 去掉括号及括号内的内容
	 */
	private String replace(String s) {
		try {
			// The greedy .* spans from the first opening bracket to the last closing one, so "Blue
			// (M) Cotton (XL)" becomes "Blue ". Either ASCII or full-width brackets match at each
			// end.
			String regex = "[(（].*[）)]";
			s = s.replaceAll(regex, "");
		} catch (Exception e) {
		}
		// On any exception, a null input included, the input is returned unchanged.
		return s;
	}

}
