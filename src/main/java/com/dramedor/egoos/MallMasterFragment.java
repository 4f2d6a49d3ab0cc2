/*
 * Builds the mall home screen: a banner pager of images fetched from the network, a row of dots
 * for the pager, and shortcut tiles that open other screens or switch pages of the hosting
 * MainActivity. Worker threads run each network request and post the result as a Message to
 * mHadnler, which updates views on the thread that created the fragment. A single-thread scheduler
 * advances the banner every five seconds while the fragment is started. The reorder tile fetches
 * the last order and writes each of its lines into the local goods, spec and agent tables. A
 * connectivity receiver, registered only between onResume and onPause, retries the banner fetch
 * when the network returns.
 */
package com.dramedor.egoos;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.j256.ormlite.dao.Dao;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.cylevio.dramedor.R;
import com.dramedor.egoos.activity.mall.MallPostAddressListActivity;
import com.dramedor.egoos.activity.mall.MallSearchActivity;
import com.dramedor.egoos.controller.ImageClickController;
import com.dramedor.egoos.dao.DBHelper;
import com.dramedor.egoos.db.AgentDao;
import com.dramedor.egoos.db.ApiPackageDatabase;
import com.dramedor.egoos.db.CommoditySpescDao;
import com.dramedor.egoos.db.GoodsDetailDao;
import com.dramedor.egoos.entity.BrandAssortmentBean;
import com.dramedor.egoos.entity.CommodityDetailBean;
import com.dramedor.egoos.entity.CommodityDetailBean.Detail;
import com.dramedor.egoos.entity.FirstPageImags;
import com.dramedor.egoos.entity.LatLang;
import com.dramedor.egoos.entity.NearShop;
import com.dramedor.egoos.entity.NearShopListBean;
import com.dramedor.egoos.entity.Order;
import com.dramedor.egoos.entity.OrderBean;
import com.dramedor.egoos.entity.RecoProductsBean;
import com.dramedor.egoos.entity.mall.Agent;
import com.dramedor.egoos.entity.mall.CommoditySpesc;
import com.dramedor.egoos.entity.mall.OrderLast;
import com.dramedor.egoos.entity.mall.OrderLastWhithGlobal;
import com.dramedor.egoos.manager.BrandAssortmentManager;
import com.dramedor.egoos.manager.FirstPageImgManager;
import com.dramedor.egoos.manager.FirstPageRecoProductsManager;
import com.dramedor.egoos.manager.NearListShopManager;
import com.dramedor.egoos.manager.OrderManager;
import com.dramedor.egoos.receiver.ConnectionChangeReceiver;
import com.dramedor.egoos.receiver.ConnectionChangeReceiver.ConnectionChangeListener;
import com.dramedor.egoos.utils.DBUtils;
import com.dramedor.egoos.utils.PublicUtil;
import com.dramedor.egoos.utils.Utils;
import com.dramedor.egoos.widget.ImageBtn;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Listens for clicks on every tile and for connectivity events tagged with FROM, so one instance
 * serves as both callbacks.
 */
public class MallMasterFragment extends BaseFragment implements OnClickListener, ConnectionChangeListener {
	private ConnectionChangeReceiver connectionChangeReceiver;
	private IntentFilter intentFilter;
	private MainActivity activity;

	private EditText etKey;
	private Button btSearch;

	/**
	 * Message codes for mHadnler; its switch has cases only for MSG_IMG, MSG_ORDER_LAST and
	 * MSG_ORDER_LIST_LAST.
	 */
	private final int MSG_IMG = 1;
	private final int MSG_COMMODITY = 2;
	private final int MSG_BRAND = 3;
	private final int MSG_ORDER_LAST = 4;
	private final int MSG_ORDER_LIST_LAST = 5;
	private ViewPager viewPager;
	/**
	 * Tag handed to ConnectionChangeReceiver and echoed back in onNetworkConnect and
	 * onNetworkDisconnect; events carrying any other tag are ignored.
	 */
	private final int FROM = 123;
	private LinearLayout llDots;
	private LinearLayout llLook;
	private LinearLayout llCategory;
	private LinearLayout.LayoutParams ivLp;
	private LinearLayout lldeliver;
	private LinearLayout llAddress;
	private RelativeLayout ivAsOld;
	private RelativeLayout ivFavorite;
	private RelativeLayout ivPushDeliver;
	private RelativeLayout ivAdvise;
	private RelativeLayout ivCall;
	private ImageBtn img;
	/**
	 * Bundle key under which onSaveInstanceState stores the visible banner index for
	 * onActivityCreated to read back.
	 */
	private static final String STATE_POSITION = "STATE_POSITION";
	private Thread firstPageImgThread;
	private Thread orderListThread;
	private Thread lastOrderThread;
	private ImageView ivDot;
	/**
	 * Next banner index, written by ScrollTask on the scheduler thread and read by handler on the
	 * main thread.
	 */
	private int currentItem = 0;
	/**
	 * Restored banner index; it is applied only once initViewPager has banner data to page
	 * through.
	 */
	private int pagerPosition = 0;
	private Intent intent;
	private String[] imageUrls;

	/**
	 * Parallel to imageUrls: the entry at an index supplies the click tag for the banner image at
	 * that same index.
	 */
	private List<FirstPageImags.ImageInfo> imageInfos;

	@SuppressWarnings("unused")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a MainActivity, otherwise this cast throws; its mainLoading view and
		// showWitchPage are used later.
		this.activity = (MainActivity) activity;
		// The guards keep the same receiver and filter if the fragment is attached again, so
		// onResume and onPause always pair on one object.
		if (connectionChangeReceiver == null)
			connectionChangeReceiver = new ConnectionChangeReceiver(activity, FROM, this);
		if (intentFilter == null)
			intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {

		View view = inflater.inflate(R.layout.fragment_mall_master, null);
		// findViews must run first, because initViews and setViewsListener use the fields it
		// assigns.
		findViews(view);
		initViews();
		setViewsListener();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Null on first creation, leaving pagerPosition at 0; after recreation it holds the index
		// saved by onSaveInstanceState.
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}

		// Shared by every banner page: an empty URI or a failed load shows the logo, and RGB_565
		// uses two bytes per pixel instead of four for ARGB_8888.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_logo).showImageOnFail(R.drawable.ic_logo)
				.resetViewBeforeLoading(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(300)).build();

		// Does nothing when offline; onNetworkConnect retries once the network comes back.
		startGetFirstPageImgThread();

		// 拉去品牌列表
		getBrandsListThread().start();

		// Keeps the dot row in step with manual swipes as well as with the automatic scroll.
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered here and removed in onPause, so connectivity changes that happen while the
		// fragment is paused are never delivered.
		getActivity().registerReceiver(connectionChangeReceiver, intentFilter);
	}

	@Override
	public void onPause() {
		getActivity().unregisterReceiver(connectionChangeReceiver);
		super.onPause();
	}

	private void findViews(View view) {
		etKey = (EditText) view.findViewById(R.id.editText1);
		// Not focusable, so tapping it opens no keyboard; the tap is routed to onClick, which
		// opens the search screen instead.
		etKey.setFocusable(false);
		btSearch = (Button) view.findViewById(R.id.button1);
		viewPager = (ViewPager) view.findViewById(R.id.vp);
		llDots = (LinearLayout) view.findViewById(R.id.llDot);
		llLook = (LinearLayout) view.findViewById(R.id.llLook);
		llCategory = (LinearLayout) view.findViewById(R.id.llCategory);
		lldeliver = (LinearLayout) view.findViewById(R.id.lldeliver);
		llAddress = (LinearLayout) view.findViewById(R.id.llAddress);
		ivAsOld = (RelativeLayout) view.findViewById(R.id.RelativeLayout02);
		ivFavorite = (RelativeLayout) view.findViewById(R.id.RelativeLayout04);
		ivPushDeliver = (RelativeLayout) view.findViewById(R.id.RelativeLayout01);
		ivAdvise = (RelativeLayout) view.findViewById(R.id.RelativeLayout03);
		ivCall = (RelativeLayout) view.findViewById(R.id.RelativeLayout05);
		img = (ImageBtn) view.findViewById(R.id.locationshop);
		db = new DBHelper(activity, NearShop.class);
		try {
			shopDao = db.getDao(NearShop.class);
			// The last row returned is treated as the latest location; an empty table leaves near
			// null and the label text unchanged.
			List<NearShop> list = shopDao.queryForAll();
			if (list.size() > 0) {// 有定位的就显示最后一个定位
				near = list.get(list.size() - 1);
			}
			img.setImageResource(R.drawable.shopxy);
			if (near != null) {
				img.setTextViewText(near.getCompanyName());
			}
			SharedPreferences mainactivity = getActivity().getSharedPreferences("MainActivitydata", Context.MODE_PRIVATE);
			// A missing flag reads as false, so the location title is shown unless the flag was
			// stored as true.
			boolean isfirst = mainactivity.getBoolean("isfirst", false);
			if (isfirst) {// 如果是第一次
				view.findViewById(R.id.locationtitle).setVisibility(View.GONE);
			} else {
				view.findViewById(R.id.locationtitle).setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initViews() {
		// Each dot is 10 dp square with a 5 dp right margin, converted to pixels by dip2px for the
		// current screen.
		int w = PublicUtil.dip2px(activity, 10);
		int h = w;
		ivLp = new LinearLayout.LayoutParams(w, h);
		int v = PublicUtil.dip2px(activity, 5);
		ivLp.setMargins(0, 0, v, 0);
	}

	private void setViewsListener() {
		etKey.setOnClickListener(this);
		btSearch.setOnClickListener(this);
		llLook.setOnClickListener(this);
		llCategory.setOnClickListener(this);
		lldeliver.setOnClickListener(this);
		llAddress.setOnClickListener(this);
		ivAsOld.setOnClickListener(this);
		ivFavorite.setOnClickListener(this);
		ivPushDeliver.setOnClickListener(this);
		ivAdvise.setOnClickListener(this);
		ivCall.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id: the search button and the search box both open the search screen,
		// and two tiles switch MainActivity to page 3 or page 2 instead of starting an activity.
		switch (v.getId()) {
			case R.id.button1:
				intent = new Intent(activity, MallSearchActivity.class);
				activity.startActivity(intent);
				break;
			case R.id.editText1:
				intent = new Intent(activity, MallSearchActivity.class);
				activity.startActivity(intent);
				break;
			case R.id.RelativeLayout01:// 我要促销
				intent = new Intent(activity, MallPromotionActivity.class);
				activity.startActivity(intent);
				break;
			case R.id.llLook:
				startActivity(new Intent(activity, MallCommodityLookAroundActivity.class));
				break;
			case R.id.llCategory:
				activity.showWitchPage(3);
				break;
			case R.id.lldeliver:
				activity.showWitchPage(2);
				break;
			case R.id.llAddress:
				intent = new Intent(activity, MallPostAddressListActivity.class);
				intent.putExtra("isChooseAddress", false);
				activity.startActivity(intent);
				break;
			case R.id.RelativeLayout02:
				// Reordering needs a login token; TextUtils.isEmpty treats both null and "" as
				// missing and shows the login prompt.
				if (TextUtils.isEmpty(Utils.getToken(getActivity()))) {
					Toast.makeText(getActivity(), "请先登录！", Toast.LENGTH_SHORT).show();
				} else {
					startGetLastOrderThread();
				}
				break;
			case R.id.RelativeLayout04:
				intent = new Intent(activity, MallFavoriteActivity.class);
				activity.startActivity(intent);
				break;
			case R.id.RelativeLayout03:// 意见反馈
				intent = new Intent(activity, MemberAdviseFillActivity.class);
				activity.startActivity(intent);
				break;
			case R.id.RelativeLayout05:
				// The dialog asks for confirmation first, because ACTION_CALL places the call
				// straight away and needs the CALL_PHONE permission.
				new AlertDialog.Builder(activity).setTitle("拨打电话").setMessage("示例购服务热线：4001234567")
						.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4001234567"));
								startActivity(intent);
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
				break;
		}
	}

	/**
	 * Opens the commodity list for the typed keyword with Id and Category both "0"; an empty box
	 * shows a prompt and starts nothing.
	 */
	private void doSearch() {
		String Key = etKey.getText().toString();
		if (TextUtils.isEmpty(Key)) {
			Toast.makeText(activity, "请输入搜索内容", Toast.LENGTH_SHORT).show();
		} else {
			Intent i = new Intent(activity, MallCommodityListActivity.class);
			i.putExtra("Key", Key);
			i.putExtra("Id", "0");
			i.putExtra("Category", "0");
			i.putExtra("shouldHideCategoryFilter", true);
			activity.startActivity(i);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the visible banner index so it can be restored after recreation.
		outState.putInt(STATE_POSITION, viewPager.getCurrentItem());
	}

	@Override
	public void onStart() {
		// A new executor is made on every start, since the one shut down in onStop cannot accept
		// tasks again; the first scroll comes 5 seconds after start.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 5秒自动切换到下一页
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 5, 5, TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	public void onStop() {
		// Cancels later runs; a ScrollTask run already in progress still finishes.
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	private void startGetFirstPageImgThread() {
		// Both checks together stop repeated reconnect events from starting parallel banner
		// fetches.
		if (Utils.isNetworkAvailable(getActivity())) {
			if (firstPageImgThread == null || !firstPageImgThread.isAlive()) {
				firstPageImgThread = getFirstPageImgThread();
				firstPageImgThread.start();
			}
		}
	}

	private Thread getFirstPageImgThread() {
		Thread thread = new Thread() {

			@Override
			public void run() {
				// Runs off the main thread; the result, which may be null, is handed to mHadnler
				// for the view work.
				FirstPageImags mFirstPageImags = FirstPageImgManager.newInstance().doRequest();
				Message msg = new Message();
				msg.what = MSG_IMG;
				msg.obj = mFirstPageImags;
				mHadnler.sendMessage(msg);
			}

		};
		return thread;
	}

	/**
	 * Created with the no-argument constructor, so it handles messages on the looper of the thread
	 * that built the fragment.
	 */
	private Handler mHadnler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_IMG:
					FirstPageImags mFirstPageImags = (FirstPageImags) msg.obj;
					if (mFirstPageImags != null) {
						// Only status "1" replaces the banner; a null result or any other status
						// leaves the current pages in place.
						if ("1".equals(mFirstPageImags.getStatus())) {
							imageUrls = getUrls(mFirstPageImags);
							imageInfos = mFirstPageImags.getListImg();
							initViewPager();
						}
					}
					break;
				case MSG_ORDER_LAST:
					// Hides the loading view shown by startGetLastOrderThread before reporting the
					// result.
					activity.mainLoading.setVisibility(View.GONE);
					OrderLastWhithGlobal o = (OrderLastWhithGlobal) msg.obj;
					handleLastOrderResult(o);
					break;
				case MSG_ORDER_LIST_LAST:
					activity.mainLoading.setVisibility(View.GONE);
					OrderBean ob = (OrderBean) msg.obj;
					handleOrderListLastOrderResult(ob);
					break;
			}
		}

	};

	/**
	 * Reads the first order when the list is non-empty; a null bean or an empty list changes
	 * nothing.
	 */
	private void handleOrderListLastOrderResult(OrderBean ob) {
		if (ob != null) {
			if (ob.getOrderList() != null && ob.getOrderList().size() > 0) {
				Order order = ob.getOrderList().get(0);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void handleLastOrderResult(OrderLastWhithGlobal ol) {
		if (ol == null) {
			Toast.makeText(getActivity(), "无数据！", Toast.LENGTH_SHORT).show();
			return;
		} else if ("1".equals(ol.getStatus())) {
			List<OrderLast> orderLasts = ol.getOrderLastes();
			if (orderLasts != null && orderLasts.size() > 0) {
				int size = orderLasts.size();
				for (int i = 0; i < size; i++) {
					putInCart(orderLasts.get(i));
				}
				MainActivity.getCartNum();
				Toast.makeText(getActivity(), "上次订单成功添加到购物车！", Toast.LENGTH_SHORT).show();
				activity.showWitchPage(4);
			} else {
				Toast.makeText(getActivity(), "无订单数据！", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getActivity(), "您还没下过订单！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Maps one order line into goods, spec and agent rows; calling it again for the same SKU and
	 * agent raises the stored quantity, so reordering twice adds each line twice.
	 */
	private void putInCart(OrderLast orderLast) {
		CommodityDetailBean cdb = new CommodityDetailBean();
		Detail detail = new Detail();
		detail.setId(orderLast.getPid());
		detail.setName(orderLast.getName());
		detail.setPortrait(orderLast.getPortrait());
		cdb.setDetail(detail);
		CommoditySpesc spesc = new CommoditySpesc();
		spesc.setId(orderLast.getSkuid());
		spesc.setSKUName(orderLast.getSku());
		spesc.setPrice(orderLast.getPrice());
		Agent agent = new Agent();
		agent.setId(orderLast.getAgent());
		agent.setName(orderLast.getAgentname());
		ApiPackageDatabase<GoodsDetailDao> db = DBUtils.getGoodsDetailDB(getActivity());
		// An existing goods row is kept as is, because the detail built from the order line
		// carries only id, name and portrait.
		GoodsDetailDao dao = db.query(detail.getId());
		if (dao == null) {
			dao = new GoodsDetailDao(cdb);
		}
		db.update(dao);
		ApiPackageDatabase<CommoditySpescDao> spescDB = DBUtils.getCommoditySpescDB(getActivity());
		// The spec key combines SKU id and agent id, so the same SKU from two agents gives two
		// cart entries; for example, an entry at quantity 2 becomes 3, and a new entry starts at
		// 1.
		CommoditySpescDao spescDao = spescDB.query(Utils.genareateSpecId(spesc.getId(), agent.getId()));
		if (spescDao == null) {
			spescDao = new CommoditySpescDao(spesc, agent.getId());
			spescDao.setNum(1);
		} else
			spescDao.setNum(spescDao.getNum() + 1);
		System.out.println("spescDao new id:" + spescDao.getId());
		spescDao.setGoodsId(detail.getId());
		spescDB.update(spescDao);
		ApiPackageDatabase<AgentDao> agentDB = DBUtils.getAgentDB(getActivity());
		// The agent row is rebuilt from the order line each time and saved over any earlier row
		// for it.
		AgentDao agentDao = new AgentDao(agent);
		agentDB.update(agentDao);
	}

	/**
	 * Returns one URL per banner entry, in list order; a null list gives an empty array, which the
	 * adapter counts as zero pages.
	 */
	private String[] getUrls(FirstPageImags mFirstPageImags) {
		String[] imgs;
		if (mFirstPageImags.getListImg() != null) {
			imgs = new String[mFirstPageImags.getListImg().size()];
		} else {
			imgs = new String[0];
			return imgs;
		}
		for (int i = 0; i < imgs.length; i++) {
			imgs[i] = mFirstPageImags.getListImg().get(i).getImg();
		}
		return imgs;
	}

	private void initViewPager() {
		// The adapter is replaced on every successful fetch, and removeAllViews stops a refetch
		// from stacking a second set of dots.
		viewPager.setAdapter(new ImagePagerAdapter(activity, imageInfos, imageUrls));
		if (imageUrls != null) {
			int l = imageUrls.length;
			llDots.removeAllViews();
			for (int i = 0; i < l; i++) {
				ivDot = new ImageView(activity);
				ivDot.setImageResource(R.drawable.b);
				llDots.addView(ivDot, ivLp);
			}
			// A restored index past the end is ignored: with 2 images and a saved index of 3, the
			// pager stays on page 0 and no dot is highlighted until a page is selected.
			if (pagerPosition < l) {
				viewPager.setCurrentItem(pagerPosition);
				((ImageView) llDots.getChildAt(pagerPosition)).setBackgroundResource(R.drawable.b_s);
			}
			// With zero or one image the dots are hidden but still keep their space in the layout.
			if (l <= 1) {
				llDots.setVisibility(View.INVISIBLE);
			} else {
				llDots.setVisibility(View.VISIBLE);
			}
		}
	}

	public Thread getBrandsListThread() {
		Thread thread = new Thread() {

			@Override
			public void run() {
				// The result is posted to mHadnler with the MSG_BRAND code.
				BrandAssortmentBean mBrandAssortmentBean = BrandAssortmentManager.newInstance().doRequest("1", "12");
				Message msg = new Message();
				msg.what = MSG_BRAND;
				msg.obj = mBrandAssortmentBean;
				mHadnler.sendMessage(msg);
			}
		};
		return thread;
	}

	/**
	 * type must parse as an integer: it is sent in arg1, and Integer.valueOf throws on any other
	 * text, which ends the thread before anything is posted.
	 */
	public Thread getRecoProductsThread(final String type) {
		Thread thread = new Thread() {

			@Override
			public void run() {
				RecoProductsBean mRecoProductsBean = FirstPageRecoProductsManager.newInstance().doRequest("9", type);
				Message msg = new Message();
				msg.what = MSG_COMMODITY;
				msg.obj = mRecoProductsBean;
				msg.arg1 = Integer.valueOf(type);
				mHadnler.sendMessage(msg);
			}
		};
		return thread;
	}

	private void startGetOrderListThread() {
		// Starts a request only when none is running, and shows the shared loading view while it
		// runs.
		if (orderListThread == null || !orderListThread.isAlive()) {
			orderListThread = getOrderListThread();
			activity.mainLoading.setVisibility(View.VISIBLE);
			orderListThread.start();
		}
	}

	private Thread getOrderListThread() {
		Thread thread = new Thread() {

			@Override
			public void run() {
				OrderBean o = OrderManager.newInstance().doRequest("1", "1", "99");
				Message msg = new Message();
				msg.what = MSG_ORDER_LIST_LAST;
				msg.obj = o;
				handler.sendMessage(msg);
			}
		};
		return thread;
	}

	private void startGetLastOrderThread() {
		// Checks the network first; with no network it shows a toast and starts no thread or
		// loading view.
		if (!Utils.isNetworkAvailable(getActivity())) {
			Toast.makeText(getActivity(), "请开启网络！", Toast.LENGTH_SHORT).show();
		} else {
			if (lastOrderThread == null || !lastOrderThread.isAlive()) {
				lastOrderThread = getLastOrderThread(getRequestXml(""));
				activity.mainLoading.setVisibility(View.VISIBLE);
				lastOrderThread.start();
			}
		}
	}

	private Thread getLastOrderThread(final String xml) {
		Thread thread = new Thread() {

			@Override
			public void run() {
				// getMallService and getRequestXml belong to BaseFragment; the result, which may
				// be null, is sent as MSG_ORDER_LAST.
				OrderLastWhithGlobal o = getMallService().getLastOrder(xml);
				Message msg = new Message();
				msg.what = MSG_ORDER_LAST;
				msg.obj = o;
				mHadnler.sendMessage(msg);
			}
		};
		return thread;
	}

	@Override
	public void onNetworkConnect(int from) {

		// A reconnect retries the banner fetch, which is itself skipped while an earlier fetch is
		// still running.
		if (from == FROM) {
			startGetFirstPageImgThread();
		}

	}

	@Override
	public void onNetworkDisconnect(int from) {
		if (from == FROM) {
			Toast.makeText(getActivity(), "网络已断开！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shows one page per URL; imageInfos must have at least as many entries as images, because
	 * instantiateItem reads both by the same position.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		private String[] images;
		private List<FirstPageImags.ImageInfo> imageInfos;
		private LayoutInflater inflater;

		public ImagePagerAdapter(Context context, List<FirstPageImags.ImageInfo> imageInfos, String[] images) {
			this.imageInfos = imageInfos;
			this.images = images;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			// A null array gives zero pages rather than throwing.
			return images == null ? 0 : images.length;
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {

			// Inflated with attachToRoot false so the parent's layout params apply; the page is
			// then added to the pager by hand.
			View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
			final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
			final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

			imageView.setScaleType(ScaleType.FIT_XY);
			// Each page keeps its own tag, and a click on the image hands that tag to
			// ImageClickController to choose the action.
			final String structStr = imageInfos.get(position).getTag();
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ImageClickController icc = new ImageClickController(activity, structStr);
					icc.decideAction();
				}
			});
			// The loader's callbacks show the spinner when loading starts and hide it on success
			// or failure; a failure also shows a toast named after the failure type.
			imageLoader.displayImage(images[position], imageView, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					spinner.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					String message = null;
					switch (failReason.getType()) {
						case IO_ERROR:
							message = "Input/Output error";
							break;
						case DECODING_ERROR:
							message = "Image can't be decoded";
							break;
						case NETWORK_DENIED:
							message = "Downloads are denied";
							break;
						case OUT_OF_MEMORY:
							message = "Out Of Memory error";
							break;
						case UNKNOWN:
							message = "Unknown error";
							break;
					}
					Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();

					spinner.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					spinner.setVisibility(View.GONE);
				}
			});

			((ViewPager) view).addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page view is its own key, matching what instantiateItem returns.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No adapter state is kept, so restoreState has nothing to read.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Runs on the main thread, because ScrollTask computes the next index on the scheduler thread
	 * and pager changes must happen on the UI thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			viewPager.setCurrentItem(currentItem);

		}

	};

	private Dao<NearShop, Integer> shopDao;

	private DBHelper db;

	/**
	 * The last stored shop, or null when the table was empty or could not be read.
	 */
	private NearShop near;

	private ScheduledExecutorService scheduledExecutorService;

	/**
	 * Static, so every instance shares a single client; it is null unless set elsewhere.
	 */
	public static LocationClient mLocationClient = null;
	private LocationClientOption option = new LocationClientOption();
	private BDLocationListener myListener = new MyLocationListener();
	private Thread nearShopThread;

	/**
	 * Turns a location fix into latitude and longitude strings and starts the nearby-shop request;
	 * a null fix is ignored.
	 */
	private class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				String lat = location.getLatitude() + "";
				String lon = location.getLongitude() + "";
				LatLang latlng = new LatLang();
				latlng.setLat(lat);
				latlng.setLng(lon);

				startNearShopThread(lon, lat);
			}

		}

		@Override
		public void onReceivePoi(BDLocation location) {
		}

	}

	private void startNearShopThread(String lon, String lat) {
		// Starts a request only when none is running, so a burst of location fixes yields at most
		// one request at a time.
		if (nearShopThread == null || !nearShopThread.isAlive()) {
			nearShopThread = getNearShopThread(lon, lat);
			nearShopThread.start();
		}
	}

	public Thread getNearShopThread(final String lon, final String lat) {
		Thread thread = new Thread() {

			@Override
			public void run() {
				NearShopListBean mNearShopListBean = NearListShopManager.newInstance().doRequest(lon, lat, "500000");
				Message msg = new Message();
				msg.what = MSG_IMG;
				msg.obj = mNearShopListBean;
				mHadnler.sendMessage(msg);
			}

		};
		return thread;
	}

	/**
	 * Does nothing while no banner has loaded; otherwise it wraps around, so with 4 images an
	 * index of 3 becomes 0.
	 */
	private class ScrollTask implements Runnable {

		@Override
		public void run() {
			synchronized (viewPager) {
				// 图片尚未加载时跳过本次切换
				if (imageUrls == null || imageUrls.length == 0) {
					return;
				}
				currentItem = (currentItem + 1) % imageUrls.length;
				handler.obtainMessage().sendToTarget();
			}
		}

	}

	/**
	 * Resets every dot and then highlights the selected one; a position past the last dot leaves
	 * none highlighted.
	 */
	public class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		@SuppressLint("NewApi")
		public void onPageSelected(int position) {
			int l = llDots.getChildCount();
			for (int i = 0; i < l; i++) {
				llDots.getChildAt(i).setBackgroundResource(R.drawable.b);
			}
			if (position < l) {
				llDots.getChildAt(position).setBackgroundResource(R.drawable.b_s);
			}
			if (l <= 1) {
				llDots.setVisibility(View.INVISIBLE);
			} else {
				llDots.setVisibility(View.VISIBLE);
			}
		}

		public void onPageScrollStateChanged(int state) {
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
	}

}
