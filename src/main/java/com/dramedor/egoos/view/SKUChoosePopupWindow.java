/*
 * Shows a popup where the user picks one option in each specification dimension of a commodity,
 * sees the matching price, picks a nearby store and adds the result to the local cart.
 * parseJosnContent turns the detail's sku and specs JSON into skuList and spescList. initSkuView
 * builds one grid per dimension, and each pick or first-item preselection fills baseItemVals and
 * calls updateViews. updateViews finds the first spec whose SKUCode contains every pick, then
 * fetches stores on a background thread, or first gets a location fix whose listener does the
 * fetch. Replies come back through the handler, are filtered to stocked stores and shown by
 * initAgentView; add2Cart checks every choice before writing goods, spec and store records.
 */
package com.dramedor.egoos.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cylevio.dramedor.R;
import com.dramedor.egoos.BaseActivity;
import com.dramedor.egoos.db.AgentDao;
import com.dramedor.egoos.db.ApiPackageDatabase;
import com.dramedor.egoos.db.CommoditySpescDao;
import com.dramedor.egoos.db.GoodsDetailDao;
import com.dramedor.egoos.entity.CommodityDetailBean;
import com.dramedor.egoos.entity.CommodityListBean;
import com.dramedor.egoos.entity.mall.Agent;
import com.dramedor.egoos.entity.mall.AgentListWithGlobal;
import com.dramedor.egoos.entity.mall.CommoditySku;
import com.dramedor.egoos.entity.mall.CommoditySkuEntity;
import com.dramedor.egoos.entity.mall.CommoditySpesc;
import com.dramedor.egoos.entity.mall.RequestAgentList;
import com.dramedor.egoos.utils.DBUtils;
import com.dramedor.egoos.utils.MyGridView;
import com.dramedor.egoos.utils.MyListView;
import com.dramedor.egoos.utils.MyLog;
import com.dramedor.egoos.utils.PublicUtil;
import com.dramedor.egoos.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SKUChoosePopupWindow extends PopupWindow {

	private final String TAG = getClass().getSimpleName();
	private Activity activity;
	private CommodityListBean.CommodityBean commodityBean = null;
	private CommodityDetailBean commodityDetailBean = null;
	private ImageLoader imageLoader;
	private View contentView;
	private LayoutInflater inflater;

	private Drawable skuNormal, skuChoose;
	private int skuTextNormal, skuTextChoose;

	private LinearLayout llSkuShow, llAgentShow;
	private TextView tvPrice, tvTitle;
	private ImageView ivPicture;
	private Button btAdd;

	/**
	 * Stores from the last applied reply whose amount is above zero; AgentAdapter and the list
	 * click handler both index it by row position.
	 */
	private List<Agent> agents = null;
	private CommodityDetailBean.Detail detail = null;
	/**
	 * Chosen store: the first stocked store by default, or null when none is stocked; add2Cart
	 * stops while it is null.
	 */
	private Agent agent = null;
	/**
	 * Spec matched by updateViews; null until every dimension has a pick that matches, and not
	 * cleared when a later combination matches nothing.
	 */
	private CommoditySpesc spesc = null;

	private List<CommoditySku> skuList = null;
	private List<CommoditySpesc> spescList = null;

	/**
	 * One slot per SKU dimension, in skuList order, holding the "baseKey:itemKey" text of that
	 * dimension's pick; sized in initSkuView.
	 */
	private String[] baseItemKeys = null;

	/**
	 * Same slots holding "baseVal:itemVal"; updateViews matches these against SKUCode, and
	 * add2Cart treats an empty slot as a dimension not yet picked.
	 */
	private String[] baseItemVals = null;

	private Thread getAgentListThread;
	/**
	 * Raised for every store request; the handler applies a reply only when its number equals the
	 * current value.
	 */
	private int agentRequestSeq = 0;

	private LocationClient mLocationClient = null;
	private LocationClientOption option = new LocationClientOption();
	private BDLocationListener myListener = new MyLocationListener();
	/**
	 * False while requestBean has no coordinates; decides whether updateViews fetches stores at
	 * once or starts a location fix first.
	 */
	private boolean isLocated = true;
	private RequestAgentList requestBean;
	/**
	 * Written into requestBean on every path that sends a store request.
	 */
	private final String distance = "100000";

	public SKUChoosePopupWindow(Activity context, CommodityListBean.CommodityBean commodityBean,
			CommodityDetailBean commodityDetailBean,
			RequestAgentList requestBean) {
		super(context);
		imageLoader = ImageLoader.getInstance();
		activity = context;
		this.commodityBean = commodityBean;
		this.commodityDetailBean = commodityDetailBean;
		this.requestBean = requestBean;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		init();
	}

	private void init() {
		// Parsing has to come before initSkuView below, which returns at once while skuList is
		// still null.
		if (commodityDetailBean != null) {
			parseJosnContent(commodityDetailBean);
			detail = commodityDetailBean.getDetail();
		}
		// Once started, the client asks for a fix every 5000 ms; the listener stops it after the
		// first non-null fix.
		mLocationClient = new LocationClient(activity);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(5000);
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(myListener);
		// Locating starts only when the caller gave no coordinates; otherwise the given
		// requestBean is used and isLocated stays true.
		if (requestBean == null || TextUtils.isEmpty(requestBean.getLat())
				|| TextUtils.isEmpty(requestBean.getLng())) {
			requestBean = new RequestAgentList();
			isLocated = false;
			if (mLocationClient == null) {
				mLocationClient = new LocationClient(activity);
				mLocationClient.setLocOption(option);
			}
			mLocationClient.registerLocationListener(myListener);
			mLocationClient.start();
			if (mLocationClient != null && mLocationClient.isStarted())
				mLocationClient.requestLocation();
			else
				MyLog.i("LocSDK4", "locClient is null or not started");
		}
		requestBean.setDistance(distance);
		skuNormal = activity.getResources().getDrawable(
				R.drawable.shape_corner_grey2);
		skuChoose = activity.getResources().getDrawable(
				R.drawable.shape_orange_corner);
		skuTextNormal = activity.getResources().getColor(R.color.black);
		skuTextChoose = activity.getResources().getColor(R.color.white);

		// findViewsAndInit must run first, because initSkuView fills llSkuShow, which it looks up.
		findViewsAndInit();
		initSkuView();
		setContentView(contentView);

		// Width is the screen width minus 40dp; height is the screen height minus 45dp minus the
		// top of the visible frame. For example, on a 1080×1920 screen, if dip2px gives 120 for
		// 40dp and 135 for 45dp, with the frame top at 72, the popup is 960×1713.
		DisplayMetrics dm = new DisplayMetrics();
		Rect rect = new Rect();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		int width = dm.widthPixels - PublicUtil.dip2px(activity, 40);
		int height = dm.heightPixels - PublicUtil.dip2px(activity, 45)
				- rect.top;
		setWidth(width);
		setHeight(height);
		setFocusable(true);
	}

	private void findViewsAndInit() {
		contentView = inflater.inflate(R.layout.popup_sku_choose, null);

		ivPicture = (ImageView) contentView.findViewById(R.id.ivPicture);
		tvPrice = (TextView) contentView.findViewById(R.id.tvPrice);
		tvTitle = (TextView) contentView.findViewById(R.id.tvTitle);
		// The header shows the list entry's price until updateViews replaces it with the matched
		// spec's price.
		if (commodityBean != null) {
			imageLoader.displayImage(commodityBean.getPortrait(), ivPicture);
			tvTitle.setText(commodityBean.getName());
			tvPrice.setText(commodityBean.getPrice());
		}
		llSkuShow = (LinearLayout) contentView.findViewById(R.id.llSku);
		llAgentShow = (LinearLayout) contentView.findViewById(R.id.llAgent);
		btAdd = (Button) contentView.findViewById(R.id.button1);
		btAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				add2Cart();
			}
		});
	}

	/**
	 * Starts a request each time. Only the result of the latest request is applied.
	 */
	private void getAgentListThread(int messageId) {
		// The XML is built from requestBean at this moment, so later changes to requestBean do not
		// reach a request already started.
		getAgentListThread = getAgentListThread(BaseActivity.getRequestXml(requestBean), messageId);
		getAgentListThread.start();
	}

	private final static int MSG_AGENT = 1;
	/**
	 * Bound to the looper of the thread that builds the popup, so replies are applied on that
	 * thread, where views may be touched.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_AGENT:
				// Example: requests 1 and 2 are in flight; if 2 answers first it is shown, and
				// when 1 answers later, 1 differs from 2 and the reply is ignored.
				if (msg.arg1 == agentRequestSeq)
					handleGetAgentListResult((AgentListWithGlobal) msg.obj);
				break;
			default:
				break;
			}
		}
	};

	private Thread getAgentListThread(final String xml, final int messageId) {
		// The number is taken on the caller's thread before the worker starts, so the handler
		// already knows the newest number when any older reply arrives.
		final int requestSeq = ++agentRequestSeq;
		Thread thread = new Thread() {
			@Override
			public void run() {

				// The network call runs off the calling thread; a null result is still posted and
				// becomes a failure toast.
				AgentListWithGlobal result = BaseActivity.getMallService()
						.getAgentList(xml);
				Message msg = new Message();
				msg.what = messageId;
				msg.arg1 = requestSeq;
				msg.obj = result;
				handler.sendMessage(msg);
			};
		};
		return thread;
	}

	private class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				requestBean.setLat(new StringBuilder(String.valueOf(location
						.getLatitude())).toString());
				requestBean.setLng(new StringBuilder(String.valueOf(location
						.getLongitude())).toString());
				requestBean.setDistance(distance);
				requestBean.setSerialNumber(serialNumber);
				if (!TextUtils.isEmpty(serialNumber))
					getAgentListThread(MSG_AGENT);

				isLocated = true;
				mLocationClient.unRegisterLocationListener(myListener);
				mLocationClient.stop();
			}
		}

		public void onReceivePoi(BDLocation location) {
		}
	}

	private void handleGetAgentListResult(AgentListWithGlobal result) {
		if (result == null) {
			Toast.makeText(activity, "获取附近店铺信息失败", Toast.LENGTH_SHORT).show();
		} else if ("1".equals(result.getStatus())) {
			List<Agent> agentList = result.getAgents();
			agents = new ArrayList<Agent>();
			for (int i = 0; i < agentList.size(); i++) {
				// Stores whose amount is not above zero are dropped, so the list and the default
				// choice only hold stocked stores.
				if (Utils.getInt(agentList.get(i).getAmount()) > 0) {
					agents.add(agentList.get(i));
				}
			}
			// Any earlier choice is replaced by the first stocked store; an empty list leaves
			// agent null, and add2Cart then reports that no store is available.
			agent = agents.isEmpty() ? null : agents.get(0);
			initAgentView();
		} else {
			Toast.makeText(activity, "错误信息：" + result.getError(), Toast.LENGTH_SHORT)
					.show();
		}
	}

	private void initSkuView() {
		if (skuList == null || skuList.size() <= 0)
			return;
		// The arrays are sized before any grid exists, so each adapter's first-item preselection
		// can write its slot.
		baseItemKeys = new String[skuList.size()];
		baseItemVals = new String[skuList.size()];
		llSkuShow.removeAllViews();
		for (int i = 0; i < skuList.size(); i++) {
			LinearLayout ll = getSkuView();
			TextView tvBase = (TextView) ll.findViewById(R.id.tvBase);
			MyGridView gvItems = (MyGridView) ll.findViewById(R.id.gvItems);
			gvItems.setSelector(new ColorDrawable(Color.TRANSPARENT));
			// A dimension with missing data gets no row, and its slots stay null, so updateViews
			// cannot match any spec while it exists.
			if (skuList.get(i) == null || skuList.get(i).getBase() == null
					|| skuList.get(i).getItems() == null) {
				continue;
			}
			String baseKey = skuList.get(i).getBase().getKey();
			// The label drops any bracketed part before the colon, e.g. base key "Size(cm)" is
			// shown as "Size:".
			tvBase.setText(new StringBuilder(String.valueOf(replace(baseKey))).append(":")
					.toString());
			gvItems.setAdapter(new MyGridViewAdapter(skuList.get(i), i));
			gvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				private int getInt(String str) {
					// Returns -1 when the text is not a number, and the click then stores nothing.
					int i = -1;
					try {
						i = Integer.parseInt(str);
					} catch (Exception e) {
					}
					return i;
				}

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Only the grid's current child views are reset to the normal style before the
					// tapped cell is highlighted.
					int count = parent.getChildCount();
					for (int i = 0; i < count; i++) {
						View v = parent.getChildAt(i);
						TextView tv = (TextView) v.findViewById(R.id.tvKey);
						tv.setTextColor(skuTextNormal);
						v.setBackgroundDrawable(skuNormal);
					}
					TextView tv = (TextView) view.findViewById(R.id.tvKey);
					tv.setTextColor(skuTextChoose);
					view.setBackgroundDrawable(skuChoose);

					TextView tvVal = (TextView) view
							.findViewById(R.id.tvBaseAndItemVal);
					TextView tvKey = (TextView) view
							.findViewById(R.id.tvBaseAndItemKey);
					// The hidden position text holds the dimension index, and the hidden key and
					// val texts hold what is stored in that dimension's slots.
					TextView posis = (TextView) view
							.findViewById(R.id.tvPosition);
					int p = getInt(posis.getText().toString());
					if (p != -1) {
						baseItemKeys[p] = tvKey.getText().toString();
						baseItemVals[p] = tvVal.getText().toString();
					}
					updateViews();
				}
			});
			llSkuShow.addView(ll);
		}
	}

	private void initAgentView() {
		// A new list view replaces the earlier one each time a reply is applied; clicks restyle
		// the current rows directly rather than reloading the adapter.
		View view = getAgentView();
		MyListView lv = (MyListView) view.findViewById(R.id.listView1);
		lv.setAdapter(new AgentAdapter(activity, agents));
		lv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int count = parent.getChildCount();
				for (int i = 0; i < count; i++) {
					View v = parent.getChildAt(i);
					TextView tv = (TextView) v.findViewById(R.id.tvAgent);
					tv.setTextColor(skuTextNormal);
					v.setBackgroundDrawable(skuNormal);
				}
				TextView tv = (TextView) view.findViewById(R.id.tvAgent);
				tv.setTextColor(skuTextChoose);
				view.setBackgroundDrawable(skuChoose);

				// Row position indexes agents directly, because AgentAdapter shows agents in list
				// order.
				updateAgent(agents.get(position));
			}
		});
		llAgentShow.removeAllViews();
		llAgentShow.addView(view);
	}

	private void updateAgent(Agent agent) {
		this.agent = agent;
	}

	private String serialNumber;

	private void updateViews() {
		if (spescList == null)
			return;
		// Specs are tested in list order, and the first whose SKUCode contains every slot's text
		// wins. Example: slots "1:3" and "2:5" match an SKUCode of "1:3;2:5", but not "1:3;2:6".
		for (int i = 0; i < spescList.size(); i++) {
			String skuCode = spescList.get(i).getSKUCode();
			boolean isAllContain = false;
			for (int j = 0; j < baseItemVals.length; j++) {
				// The flag is set true for each slot and cleared by an empty slot or one not found
				// in SKUCode; with no slots at all it stays false.
				isAllContain = true;
				if (!TextUtils.isEmpty(baseItemVals[j])) {
					if (!skuCode.contains(baseItemVals[j])) {
						isAllContain = false;
						break;
					}
				} else {
					isAllContain = false;
					break;
				}
			}
			if (isAllContain) {
				spesc = spescList.get(i);
				tvPrice.setText("￥" + spesc.getPrice());
				serialNumber = spesc.getSerialNumber();
				requestBean.setSerialNumber(serialNumber);
				requestBean.setDistance(distance);
				// Located: fetch stores now. Otherwise start a fix; the listener fetches once the
				// fix arrives, since serialNumber is already set.
				if (isLocated)
					getAgentListThread(MSG_AGENT);
				else {
					mLocationClient.registerLocationListener(myListener);
					mLocationClient.start();
					if (mLocationClient != null && mLocationClient.isStarted())
						mLocationClient.requestLocation();
					else
						MyLog.i("LocSDK4", "locClient is null or not started");
				}
				// Stops at the first match, so a later spec that also matches is never chosen.
				return;
			}
		}
	}

	private LinearLayout getSkuView() {
		return (LinearLayout) inflater.inflate(
				R.layout.item_mall_commodity_sku, null);
	}

	private View getAgentView() {
		return inflater.inflate(R.layout.agent_choose, null);
	}

	private void add2Cart() {
		if (commodityDetailBean == null || commodityDetailBean.getDetail() == null) {
			Toast.makeText(activity, "商品信息不全，无法加入购物车", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// With no matched spec, the user is asked for the first empty dimension by its name
		// without brackets. If reading that name throws, the next empty slot is tried, and the
		// general prompt follows when none prompted.
		if (spesc == null) {
			if (baseItemVals != null) {
				for (int i = 0; i < baseItemVals.length; i++) {
					if (TextUtils.isEmpty(baseItemVals[i])) {
						try {
							Toast.makeText(
									activity,
									"请选择"
											+ replace(skuList.get(i).getBase()
													.getKey()),
									Toast.LENGTH_SHORT).show();
							return;
						} catch (Exception e) {
						}
					}
				}
			}
			Toast.makeText(activity, "请选择商品规格", Toast.LENGTH_SHORT).show();
			return;
		}
		// Spec stock is checked before the store, and the store's own amount must also be above
		// zero.
		if (Utils.getInt(spesc.getAmount()) <= 0) {
			Toast.makeText(activity, "抱歉，此规格商品的库存不足", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (agent == null) {
			Toast.makeText(activity, "暂无店铺信息", Toast.LENGTH_SHORT).show();
			return;
		}
		if (Utils.getInt(agent.getAmount()) <= 0) {
			Toast.makeText(activity, "抱歉，此店铺库存不足，请选择其他店铺", Toast.LENGTH_SHORT).show();
			return;
		}
		
		ApiPackageDatabase<GoodsDetailDao> db = DBUtils.getGoodsDetailDB(activity);
		// The goods record is keyed by the detail id and written again on each add.
		GoodsDetailDao dao = db.query(detail.getId());
		if (dao == null) {
			dao = new GoodsDetailDao(commodityDetailBean);
		}
		int result = db.update(dao);

		ApiPackageDatabase<CommoditySpescDao> spescDB = DBUtils.getCommoditySpescDB(activity);
		// The spec row key combines spec id and store id, so the same spec from two stores is
		// counted apart; adding again raises its count by one.
		CommoditySpescDao spescDao = spescDB.query(Utils.genareateSpecId(spesc.getId(), agent.getId()));
		if (spescDao == null) {
			spescDao = new CommoditySpescDao(spesc, agent.getId());
			spescDao.setNum(1);
		} else {
			spescDao.setNum(spescDao.getNum() + 1);
		}
		System.out.println("new id:" + spescDao.getId());
		spescDao.setGoodsId(detail.getId());
		spescDB.update(spescDao);

		ApiPackageDatabase<AgentDao> agentDB = DBUtils.getAgentDB(activity);
		// The store record is rewritten from the chosen agent on every add.
		AgentDao agentDao = new AgentDao(agent);
		agentDB.update(agentDao);

		// Only the goods-detail write decides success; the popup closes only when that write did
		// not return -1.
		if (-1 != result) {
			Toast.makeText(activity, "成功添加商品到购物车", Toast.LENGTH_SHORT).show();
			dismiss();
		}
	}

	/**
	 * Used by AgentAdapter only; MyGridViewAdapter declares its own Holder, which hides this one
	 * inside that adapter.
	 */
	private class Holder {
		TextView tvAgent;
	}

	private class AgentAdapter extends BaseAdapter {
		private List<Agent> agents;
		private Context context;
		private Holder holder;

		public AgentAdapter(Context context, List<Agent> agents) {
			this.context = context;
			this.agents = agents;
		}

		@Override
		public int getCount() {
			return agents == null ? 0 : agents.size();
		}

		@Override
		public Object getItem(int position) {
			return agents.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_agent, null);
				holder = new Holder();
				holder.tvAgent = (TextView) convertView
						.findViewById(R.id.tvAgent);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			Agent agent = agents.get(position);
			// Row text is the name, a space, the distance as a whole number, then "米"; e.g. name
			// "A" and distance "350" give "A 350米".
			holder.tvAgent.setText(new StringBuilder(String.valueOf(agent.getName())).append(
					" ").append(Utils.getInt(agent.getDistance())).append("米")
					.toString());
			holder.tvAgent.setTextColor(skuTextNormal);
			convertView.setBackgroundDrawable(skuNormal);
			// The row of the chosen agent is drawn as selected. Row 0 is the default set when the
			// list arrives.
			if (agent == SKUChoosePopupWindow.this.agent) {
				holder.tvAgent.setTextColor(skuTextChoose);
				convertView.setBackgroundDrawable(skuChoose);
			}
			return convertView;
		}
	}

	private String replace(String str) {
		try {
			// The pattern is greedy and removes everything from the first opening bracket to the
			// last closing one, ASCII or full-width. "A(x)B(y)" becomes "A"; a null input throws
			// inside the try and comes back as null.
			str = str.replaceAll("[(（].*[）)]", "");
		} catch (Exception e) {
		}
		return str;
	}

	/**
	 * One adapter per dimension: it shows that dimension's items, and posi is the dimension's
	 * index into the slot arrays.
	 */
	private class MyGridViewAdapter extends BaseAdapter {
		private CommoditySkuEntity base;
		private List<CommoditySkuEntity> items;
		private int one = 1; // preselects the first item only once
		private int posi = -1;
		private Holder holder;

		public MyGridViewAdapter(CommoditySku commoditySku, int position) {
			// With missing data, items stays null, so getCount is 0 and posi stays -1, which turns
			// off preselection.
			if (commoditySku == null || commoditySku.getBase() == null
					|| commoditySku.getItems() == null) {
				return;
			}
			base = commoditySku.getBase();
			items = commoditySku.getItems();
			posi = position;
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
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
			// This Holder is MyGridViewAdapter.Holder, the nested class declared below.
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(
						R.layout.item_mall_commodity_sku_item_popup, null);
				holder.tvKey = (TextView) convertView
						.findViewById(R.id.tvKey);
				holder.tvBaseAndItemVal = (TextView) convertView
						.findViewById(R.id.tvBaseAndItemVal);
				holder.tvBaseAndItemKey = (TextView) convertView
						.findViewById(R.id.tvBaseAndItemKey);
				holder.tvPosition = (TextView) convertView
						.findViewById(R.id.tvPosition);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			CommoditySkuEntity item = items.get(position);
			// For base key "Color" and item key "Red", the text is "Color:Red"; the val text is
			// built the same way from the val fields.
			String baseItemKey = new StringBuilder(String.valueOf(base.getKey())).append(":").append(item.getKey()).toString();
			String baseItemVal = new StringBuilder(String.valueOf(base.getVal())).append(":").append(item.getVal()).toString();
			holder.tvKey.setText(item.getKey());
			holder.tvBaseAndItemKey.setText(baseItemKey);
			holder.tvBaseAndItemVal.setText(baseItemVal);
			holder.tvPosition.setText(new StringBuilder(String.valueOf(posi)).toString());
			// These views stay hidden and only carry data for the grid's click listener.
			holder.tvBaseAndItemKey.setVisibility(View.GONE);
			holder.tvBaseAndItemVal.setVisibility(View.GONE);
			holder.tvPosition.setVisibility(View.GONE);
			// getView for position 0 can run more than once; the counter turns preselection off
			// after the first time, so each grid preselects and calls updateViews once. After
			// every grid has rendered, all slots are filled and a spec can match.
			if (one == 1 && posi != -1) {
				if (position == 0) {
					holder.tvKey.setTextColor(skuTextChoose);
					convertView.setBackgroundDrawable(skuChoose);
					baseItemKeys[posi] = baseItemKey;
					baseItemVals[posi] = baseItemVal;
					updateViews();
					one++;
				}
			}
			return convertView;
		}
		
		class Holder {
			TextView tvKey;
			TextView tvBaseAndItemKey;
			TextView tvBaseAndItemVal;
			TextView tvPosition;
		}
	}

	private void parseJosnContent(CommodityDetailBean commodityDetailBean) {
		if (commodityDetailBean == null) {
			MyLog.i(TAG, "commodityDetailBean=null");
			return;
		}
		String sku = commodityDetailBean.getSku();
		MyLog.i(TAG, "sku=" + sku);
		try {
			// Each element needs a "base" object and an "items" array whose entries have "key" and
			// "val". A missing key throws JSONException, which ends parsing and keeps the entries
			// already added.
			JSONArray ja = new JSONArray(sku);
			if (ja != null) {
				skuList = new ArrayList<CommoditySku>();
				for (int i = 0; i < ja.length(); i++) {
					CommoditySku cSku = new CommoditySku();
					JSONObject baseJson = ja.getJSONObject(i)
							.getJSONObject("base");
					if (baseJson != null) {
						CommoditySkuEntity se = new CommoditySkuEntity();
						se.setKey(baseJson.getString("key"));
						se.setVal(baseJson.getString("val"));
						cSku.setBase(se);
					}
					JSONArray itemsJson = ja.getJSONObject(i).getJSONArray(
							"items");
					if (itemsJson != null) {
						List<CommoditySkuEntity> seList = new ArrayList<CommoditySkuEntity>();
						for (int j = 0; j < itemsJson.length(); j++) {
							CommoditySkuEntity itemEntity = new CommoditySkuEntity();
							itemEntity.setKey(itemsJson.getJSONObject(j)
									.getString("key"));
							itemEntity.setVal(itemsJson.getJSONObject(j)
									.getString("val"));
							seList.add(itemEntity);
						}
						cSku.setItems(seList);
					}

					skuList.add(cSku);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (skuList != null) {
			for (int i = 0; i < skuList.size(); i++) {
				MyLog.i(TAG, skuList.get(i).toString());
			}
		}

		String specs = commodityDetailBean.getSpecs();
		MyLog.i(TAG, "specs=" + specs);
		try {
			// Each spec needs all eight fields; getString also accepts numbers and returns their
			// text. A failure keeps the specs parsed before it.
			JSONArray jsa = new JSONArray(specs);
			if (jsa != null) {
				spescList = new ArrayList<CommoditySpesc>();
				for (int i = 0; i < jsa.length(); i++) {
					CommoditySpesc cSpesc = new CommoditySpesc();
					JSONObject joo = jsa.getJSONObject(i);
					cSpesc.setAmount(joo.getString("Amount"));
					cSpesc.setBarCode(joo.getString("BarCode"));
					cSpesc.setPrice(joo.getString("Price"));
					cSpesc.setId(joo.getString("Id"));
					cSpesc.setSKUCode(joo.getString("SKUCode"));
					cSpesc.setSKUName(joo.getString("SKUName"));
					cSpesc.setSales(joo.getString("Sales"));
					cSpesc.setSerialNumber(joo.getString("SerialNumber"));
					spescList.add(cSpesc);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (spescList != null) {
			for (int i = 0; i < spescList.size(); i++) {
				MyLog.i(TAG, spescList.get(i).toString());
			}
		}
	}
}
