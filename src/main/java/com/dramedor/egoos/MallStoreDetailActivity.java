/*
 * Shows one store's header details and a paged grid of its goods. It also lets the user favorite
 * the store or narrow the goods to a class chosen in StoreClassificationActivity. Each
 * mall-service call runs on its own worker thread, which posts the reply to the main-thread
 * handler tagged with a message id. The handler fills the header, appends each page to the shared
 * commoditys list that the grid adapter reads, and advances nextPage. Scrolling to either end of
 * the scroll view asks for the next page. A class change bumps listGeneration and resets paging,
 * so a late reply for the old list is dropped.
 */
package com.dramedor.egoos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cylevio.dramedor.R;
import com.dramedor.egoos.entity.ResponseGlobal;
import com.dramedor.egoos.entity.mall.Agent;
import com.dramedor.egoos.entity.mall.AgentWithGlobal;
import com.dramedor.egoos.entity.mall.Commodity;
import com.dramedor.egoos.entity.mall.CommodityListWithGlobal;
import com.dramedor.egoos.utils.CircleImageView;
import com.dramedor.egoos.utils.MyGridView;
import com.dramedor.egoos.utils.Utils;
import com.dramedor.egoos.view.VerticalScrollView;

import java.util.ArrayList;
import java.util.List;

public class MallStoreDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private final String TAG = getClass().getSimpleName();
	private Activity context;
	private VerticalScrollView sv;
	private TextView storeName;
	private TextView tvPriceFilter;
	private TextView tvCount, tvNew;
	private LinearLayout storeInfo;
	private LinearLayout collectionShop;
	private RelativeLayout bgLogo;
	private CircleImageView ivTimeFilter;
	private MyGridView product_grid;
	private ProgressBar loading;
	private ImageView fication;

	/**
	 * Message ids: each worker thread posts its reply with one of these as msg.what, and the
	 * handler switches on it.
	 */
	private final int MSG_AGENT = 101;
	private final int MSG_COMMODITY_LIST = 102;
	private final int MSG_FAVORITE_ADD = 103;
	/**
	 * Set after a favorite reply with status "1" or "-1"; once true, tapping collection_shop only
	 * shows a toast and sends no request.
	 */
	private boolean isFavoriteAdd = false;

	/**
	 * Request code for StoreClassificationActivity; onActivityResult acts only on this code
	 * together with RESULT_OK.
	 */
	private final int REQUEST_CLASS = 602;

	/**
	 * Kept so that a second store request is not started while one is still alive.
	 */
	private Thread agentThread;
	/**
	 * Non-null from the moment a page request is built until its reply is handled, or until a
	 * class change clears it; while non-null, no new page is requested.
	 */
	private Thread agentCommodityListThread;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	private Thread addFavoriteThread;

	private String agentId = "";
	private String classId = "";
	/**
	 * Shared list: the handler appends to it, ProductAdapter reads it directly, and onItemClick
	 * indexes it by grid position.
	 */
	private List<Commodity> commoditys = new ArrayList<Commodity>();
	/**
	 * Total number of goods reported by the last page reply, compared with pageSize * (nextPage -
	 * 1) to decide whether more pages exist; for example, count 25 with pageSize 10 stops after
	 * page 3, since (4 - 1) * 10 = 30 is not below 25.
	 */
	private int count = 0;
	private int pageSize = 10;
	/**
	 * One-based page number sent as <Page> in the next request; it moves on only after a reply
	 * with status "1".
	 */
	private int nextPage = 1;// nextPage & pageIndex
	/** Bumped when the list restarts; replies tagged with an older value are ignored. */
	private int listGeneration = 0;

	/**
	 * initData must run before the two requests because they use agentId and classId, and
	 * findViews must run first because both requests show the loading view.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_mall_store_detail);

		initData();
		findViews();
		initViews();
		setViewsListener();

		getAgentThread(MSG_AGENT, agentId);
		getAgentCommodityListThread(MSG_COMMODITY_LIST, agentId, classId, "");
	}

	private void initData() {
		Intent intent = getIntent();
		// Writes the title into this activity's own intent, so code that later reads its "title"
		// extra, as MallTopActionBarFragment does, shows the store-detail string.
		intent.putExtra("title", getString(R.string.storeDetail));

		agentId = intent.getStringExtra("agentId");
		classId = intent.getStringExtra("classId");
	}

	private void findViews() {
		sv = (VerticalScrollView) findViewById(R.id.svAirTicket);
		storeName = (TextView) findViewById(R.id.storeName);
		tvPriceFilter = (TextView) findViewById(R.id.tvPriceFilter);

		tvCount = (TextView) findViewById(R.id.textView9);
		tvNew = (TextView) findViewById(R.id.textView11);

		storeInfo = (LinearLayout) findViewById(R.id.store_info);
		storeInfo.setOnClickListener(this);
		collectionShop = (LinearLayout) findViewById(R.id.collection_shop);
		collectionShop.setOnClickListener(this);

		bgLogo = (RelativeLayout) findViewById(R.id.background_logo);

		ivTimeFilter = (CircleImageView) findViewById(R.id.ivTimeFilter);
		product_grid = (MyGridView) findViewById(R.id.product_grid);

		loading = (ProgressBar) findViewById(R.id.loading);

		fication = (ImageView) findViewById(R.id.fication);
		fication.setOnClickListener(this);
	}

	private void initViews() {

		// The transparent selector means tapped items show no highlight.
		product_grid.setFocusable(false);
		product_grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	private void setViewsListener() {
		// Both scroll ends ask for the next page; the guards in getAgentCommodityListThread decide
		// whether a request actually starts.
		sv.setOnScrollStateChanged(new VerticalScrollView.OnScrollStateChanged() {

			@Override
			public void ScrollTop() {
				getAgentCommodityListThread(MSG_COMMODITY_LIST, agentId, classId, "");
			}

			@Override
			public void ScrollBottom() {
				getAgentCommodityListThread(MSG_COMMODITY_LIST, agentId, classId, "");
			}
		});
	}

	/**
	 * Starts a store request only when none is alive; the MSG_AGENT case hides the loading view
	 * again.
	 */
	private void getAgentThread(int messageId, String agentId) {
		if ((agentThread == null) || (!agentThread.isAlive())) {
			agentThread = getAgentThread(getRequestXml("<Id>" + agentId + "</Id>"), messageId);
			loading.setVisibility(View.VISIBLE);
			agentThread.start();
		}
	}

	/**
	 * Builds but does not start a thread that calls getAgent off the main thread and posts the
	 * result, possibly null, under messageId.
	 */
	private Thread getAgentThread(final String xml, final int messageId) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				AgentWithGlobal ag = getMallService().getAgent(xml);
				Message msg = new Message();
				msg.what = messageId;
				msg.obj = ag;
				handler.sendMessage(msg);
			}
		};
		return thread;
	}

	/**
	 * Created with the activity, so it runs on the main thread and may touch views directly.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Status "1" fills the header, any other status shows the reply's error, and a null
			// reply shows a no-data toast.
			case MSG_AGENT:
				loading.setVisibility(View.GONE);
				AgentWithGlobal awg = (AgentWithGlobal) msg.obj;
				if (awg != null) {
					if ("1".equals(awg.getStatus())) {
						Agent mStores = awg.getAgent();
						imageLoader.displayImage(mStores.getLogo(), ivTimeFilter);
						tvCount.setText(mStores.getProCount());
						tvNew.setText(mStores.getNewCount());
						storeName.setText(mStores.getName());
						tvPriceFilter.setText(mStores.getCreateTime());

					} else {
						Toast.makeText(context, "" + awg.getError(), Toast.LENGTH_SHORT).show();
					}
				} else
					Toast.makeText(context, "无店铺数据", Toast.LENGTH_SHORT).show();
				break;
			case MSG_COMMODITY_LIST:
				// A reply carries the generation that was current when its request was built; for
				// example, a request sent at generation 0 whose reply arrives after a class change
				// (generation 1) is dropped without touching the new list or the in-flight marker.
				if (msg.arg1 != listGeneration)
					break;
				// Cleared on every handled reply, including failures; after a failure nextPage is
				// unchanged, so the next scroll retries the same page.
				agentCommodityListThread = null;
				loading.setVisibility(View.GONE);
				CommodityListWithGlobal clwg = (CommodityListWithGlobal) msg.obj;
				if (clwg != null) {
					if ("1".equals(clwg.getStatus())) {
						count = Utils.getInt(clwg.getCount());
						// Pages are appended, so the grid holds every page loaded so far.
						commoditys.addAll(clwg.getCommoditys());
						// Advanced only on success, so pages are requested in order without gaps.
						nextPage++;
						// 布局商品

						product_grid.setAdapter(new ProductAdapter(context, commoditys));
						product_grid.setOnItemClickListener(MallStoreDetailActivity.this);
					} else {
						Toast.makeText(context, "" + clwg.getError(), Toast.LENGTH_SHORT).show();
					}
				} else
					Toast.makeText(context, "无商品数据", Toast.LENGTH_SHORT).show();
				break;
			// Status "-1" is treated as already favorited; a null reply only hides the loading
			// view.
			case MSG_FAVORITE_ADD:
				loading.setVisibility(View.GONE);
				ResponseGlobal r = (ResponseGlobal) msg.obj;
				if (r != null) {
					if ("1".equals(r.getStatus())) {
						isFavoriteAdd = true;
						Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
					} else if ("-1".equals(r.getStatus())) {
						isFavoriteAdd = true;
						Toast.makeText(context, "店铺已收藏", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, "" + r.getError(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
		};
	};

	/**
	 * The first page is always allowed; later pages only while fewer items have been requested
	 * than count. The keyword is empty in every call made here.
	 */
	private void getAgentCommodityListThread(int messageId, String agentId, String classId, String keyword) {
		if ((nextPage == 1) || (((nextPage - 1) * pageSize) < count))
			// a request counts as running until its reply is handled, so a page is never asked twice
			if (agentCommodityListThread == null) {
				// An empty or null classId is sent as "0".
				agentCommodityListThread = getAgentCommodityListThread(
						getRequestXml("<AgentId>" + agentId + "</AgentId>" + "<ClassId>" + (TextUtils.isEmpty(classId) ? "0" : classId) + "</ClassId>" + "<Keyword>" + keyword + "</Keyword>" + "<Pagesize>" + pageSize + "</Pagesize>" + "<Page>" + nextPage
								+ "</Page>"), messageId);
				loading.setVisibility(View.VISIBLE);
				agentCommodityListThread.start();
			}
	}

	private Thread getAgentCommodityListThread(final String xml, final int messageId) {
		// Captured on the main thread when the thread is built, so the reply is tagged with the
		// list generation it was requested for.
		final int generation = listGeneration;
		Thread thread = new Thread() {
			@Override
			public void run() {
				CommodityListWithGlobal c = getMallService().getAgentCommodityList2(xml);
				Message msg = new Message();
				msg.arg1 = generation;
				msg.what = messageId;
				msg.obj = c;
				handler.sendMessage(msg);
			}
		};
		return thread;
	}
	
	/**
	 * Same alive-thread guard as the store request, so repeated taps do not send overlapping
	 * favorite requests.
	 */
	private void startAddFavoriteThread(int messageId, String id) {
		if ((addFavoriteThread == null) || (!addFavoriteThread.isAlive())) {
			addFavoriteThread = getAddFavoriteThread(getRequestXml("<OID>" + id + "</OID>" + "<Category>2</Category>"), messageId);
			loading.setVisibility(View.VISIBLE);
			addFavoriteThread.start();
		}
	}
        
	/**
	 * Builds but does not start a thread that calls addFavorite and posts the ResponseGlobal,
	 * possibly null, under messageId.
	 */
	public Thread getAddFavoriteThread(final String xml, final int messageId) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				ResponseGlobal r = getMallService().addFavorite(xml);
				Message msg = new Message();
				msg.what = messageId;
				msg.obj = r;
				handler.sendMessage(msg);
			}
		};
		return thread;
	}
	

	@Override
	public void onClick(View v) {
		// Dispatches the three views registered in findViews; any other id is ignored.
		switch (v.getId()) {
		case R.id.fication:
			Intent intent = new Intent();
			intent.putExtra("id", agentId);
			intent.setClass(this, StoreClassificationActivity.class);
			// The chosen class comes back through onActivityResult under REQUEST_CLASS.
			startActivityForResult(intent, REQUEST_CLASS);
			break;
		case R.id.store_info:
			intent = new Intent(MallStoreDetailActivity.this, StoreInfoActivity.class);
			intent.putExtra("agentId", agentId);
			startActivity(intent);
			break;
		case R.id.collection_shop:
			if(!isFavoriteAdd)
				startAddFavoriteThread(MSG_FAVORITE_ADD, agentId);
			else
				Toast.makeText(context, "店铺已收藏", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The chosen class's goods replace the loaded list, from their first page.
		if (resultCode == RESULT_OK && requestCode == REQUEST_CLASS) {
			if (data != null) {
				classId = data.getStringExtra("classId");
				// The generation is bumped first so that a reply already in flight for the old
				// class is discarded by the handler.
				listGeneration++;
				// Clearing the marker lets the new first-page request start even while an old
				// thread is still running.
				agentCommodityListThread = null;
				commoditys.clear();
				// Rebinding to the now-empty list clears the grid at once, before the new page
				// arrives.
				product_grid.setAdapter(new ProductAdapter(context, commoditys));
				count = 0;
				// With nextPage at 1 the count check is bypassed, so the first page of the new
				// class is always requested.
				nextPage = 1;
				getAgentCommodityListThread(MSG_COMMODITY_LIST, agentId, classId, "");
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(MallStoreDetailActivity.this, MallCommodityActivity.class);
		// The grid position indexes commoditys directly because the adapter shows this same list
		// object.
		intent.putExtra("id", commoditys.get(position).getId());
		intent.putExtra("price", commoditys.get(position).getPrice());
		intent.putExtra("agentId", agentId);
		startActivity(intent);
	}

	/**
	 * Reads the list it is given without copying it, so items appended to commoditys appear when
	 * the grid next lays out.
	 */
	private class ProductAdapter extends BaseAdapter {

		private Activity context;
		private List<Commodity> products;
		private Commodity mProduct;

		public ProductAdapter(Activity context, List<Commodity> commoditys) {
			this.context = context;
			this.products = commoditys;
		}

		@Override
		public int getCount() {
			
			// A null list shows as an empty grid.
			return products == null ? 0 : products.size();
		}

		@Override
		public Object getItem(int position) {
			return products.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row is inflated and its child views are cached in a HoldView stored as the
			// view's tag; a recycled row reuses its tag instead of looking the views up again.
			if (convertView == null) {
				convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_store_commodity_list, null);
				holdView = new HoldView();
				holdView.ivPicture = (ImageView) convertView.findViewById(R.id.ivPicture);
				holdView.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
				holdView.tvBrand = (TextView) convertView.findViewById(R.id.tvBrand);
				convertView.setTag(holdView);
			} else {
				holdView = (HoldView) convertView.getTag();
			}

			mProduct = products.get(position);

			// Uses the activity's shared ImageLoader instance to load the picture into the row.
			imageLoader.displayImage(mProduct.getPortrait(), holdView.ivPicture);

			holdView.tvBrand.setText(mProduct.getName());
			holdView.tvPrice.setText("￥" + mProduct.getPrice());

			return convertView;
		}

		/**
		 * A scratch reference reassigned at the start of every getView call; each row's own holder
		 * lives in that row's tag.
		 */
		private HoldView holdView;

		private class HoldView {
			ImageView ivPicture;
			TextView tvBrand;
			TextView tvPrice;
		}
	}
}
