/*
 * Shows a paged, scrollable list of commodities loaded from a server, where each row has a
 * favorite star and a "want" button that opens an SKU chooser popup. Filter values come from the
 * host activity's Intent. List pages, commodity details and favorite add or delete each run on
 * their own background thread and post a Message to the one shared handler, which updates the
 * commodities list, the adapter and the click flags on the main thread. Paging follows nextPage
 * and the total count the server reports. The list query uses the first stored LatLang row for
 * coordinates, while a Baidu LocationClient, started in onResume and stopped in onPause, fills
 * requestBean for the SKU popup.
 */
package com.dramedor.egoos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.j256.ormlite.dao.Dao;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.cylevio.dramedor.R;
import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.dao.DBHelper;
import com.dramedor.egoos.entity.CommodityDetailBean;
import com.dramedor.egoos.entity.CommodityListBean;
import com.dramedor.egoos.entity.CommodityListBean.CommodityBean;
import com.dramedor.egoos.entity.LatLang;
import com.dramedor.egoos.entity.RequestBody;
import com.dramedor.egoos.entity.RequestContent;
import com.dramedor.egoos.entity.RequestGlobal;
import com.dramedor.egoos.entity.ResponseGlobal;
import com.dramedor.egoos.entity.mall.CommodityListWithGlobal;
import com.dramedor.egoos.entity.mall.RequestAgentList;
import com.dramedor.egoos.manager.CatalogueListManager;
import com.dramedor.egoos.manager.CommodityDetailManager;
import com.dramedor.egoos.utils.MD5Util;
import com.dramedor.egoos.utils.MyLog;
import com.dramedor.egoos.utils.Utils;
import com.dramedor.egoos.view.SKUChoosePopupWindow;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The fragment is also the ListView's item click listener, registered in initView.
 */
public class MallCommodityListFragment extends BaseFragment implements OnItemClickListener {

	private final String TAG=getClass().getSimpleName();//log  tag

	//通信常量
	private final int MSG_COMMODITY_DETAIL=1;
	private final int MSG_AGENT=2;
	/**
	 * These message codes and DATA_LOADED must stay distinct, because one handler switch
	 * dispatches every background result on msg.what.
	 */
	private final  int MSG_FAVORITE_ADD=103;	//收藏
	private final int MSG_FAVORITE_DELETE=104;	//取消收藏
	/**
	 * Cleared when a star tap starts a request and set back after the handler gets either favorite
	 * reply, so only one favorite request runs at a time across all rows.
	 */
	private boolean isFavoriteCanClickAgain=true;//收藏是否可点击

	private Activity activity;
	/**
	 * Kept so an open popup can be dismissed before a new one is shown.
	 */
	private SKUChoosePopupWindow skuPopup=null;		//sku popup


	/**
	 * The adapter reads commodities directly, so each change to that list must be followed by
	 * notifyDataSetChanged on the main thread.
	 */
	private ItemAdapter adapter=new ItemAdapter();//list数据适配器

	private final int DATA_LOADED=200;

	/**
	 * Footer added when a list-page thread starts and removed when its DATA_LOADED reply arrives.
	 */
	private View vloading;					//脚注loading
	/**
	 * Looked up in the activity's layout, not the fragment's view; shown during detail and
	 * favorite requests.
	 */
	private ProgressBar loading;			//loading进度
	//商品列表Item部分
	private ListView lv;
	private DBHelper db;
	/**
	 * Only read, and only its first row is used as the query location.
	 */
	private Dao<LatLang, Integer> latDao;
	/**
	 * Grows by one page per non-empty reply and is cleared only by the refresh path in onResume.
	 */
	private List<CommodityBean> commodities=new ArrayList<CommodityListBean.CommodityBean>();
	/**
	 * The row whose favorite request is in flight; the handler flips its flag when the reply
	 * arrives.
	 */
	private CommodityBean currCommodityBean=null;
	private Drawable star_orange;	//橘色的星星
	private Drawable star_grey;		//灰色的星星
	private List<CommodityBean> listTemp=null;
	/**
	 * The row whose "want" button started the current detail request; it is handed to the SKU
	 * popup together with the reply.
	 */
	private CommodityBean commodityBean=null;


	private TextView emptyView;//listview为空的情况下显示
	//加载图片
	protected ImageLoader imageLoader = ImageLoader.getInstance();



	//服务端参数
	private Map<String ,List<String >> map;

	/**
	 * These filter defaults are overwritten by getParentActivityIntentData before any request is
	 * sent.
	 */
	private String Id="0";								//分类id
	private String Category="0";						//商品分类
	private String Key="";								//搜索关键字
	private String orderBy="1";							//排序方式
	private int MinPrice=0;								//价格下限
	private int MaxPrice=0;								//价格上限

	/**
	 * One-based page to ask for next; it only advances after a non-empty page arrives, and with
	 * count it decides in getRemoteData whether more pages exist.
	 */
	private int nextPage=1;
	private int pageSize=20;
	private int count=0;
	/**
	 * At most one list thread is alive at a time; startCommodityListThread checks isAlive before
	 * starting another.
	 */
	private Thread commodityListThread;

	private Thread commodityDetailThread;
	/**
	 * Receives latitude and longitude from MyLocationListener and is passed to the SKU popup.
	 */
	private RequestAgentList requestBean=new RequestAgentList();


	/**
	 * Passed unchanged as the last argument of every list query.
	 */
	private final String distance="300000";//距离

	private LocationClient mLocationClient=null;
	private LocationClientOption option=new LocationClientOption();
	/**
	 * The same listener instance is registered in onAttach and onResume and unregistered in
	 * onPause and after a fix.
	 */
	private BDLocationListener myListener=new MyLocationListener();



	//父布局
	private View view;

	private Thread addFavoriteThread;
	private Thread deleteFavoriteThread;

	private String serialNumber ;
	private String AgentId;
	private String Classid;
	private View emptyViews;
	
	//将上层的Intent数据获得
	private void getParentActivityIntentData(){

		// Called from onCreateView and again from onResume on refresh. Classid, AgentId and Key
		// get defaults only when the extra is null, so an empty string is kept, while Id, Category
		// and orderBy also fall back when empty.
		Intent i=activity.getIntent();
		Id=i.getStringExtra("Id");
		Classid = i.getStringExtra("ClassId");
		if(Classid == null){
			Classid = "食品类";
		}
		AgentId = i.getStringExtra("AgentId");
		if(AgentId==null){
			AgentId = "10000177";
		}
		if(TextUtils.isEmpty(Id)){
			Id="0";
		}
		Category=i.getStringExtra("Category");
		if(TextUtils.isEmpty(Category)){
			Category="0";
		}
		Key=i.getStringExtra("Key");
		if(Key==null){
			Key="";
		}
		orderBy=i.getStringExtra("OrderBy");
		if(TextUtils.isEmpty(orderBy)){
			orderBy="1";
		}
		// Absent price extras become 0.
		MinPrice=i.getIntExtra("MinPrice", 0);
		MaxPrice=i.getIntExtra("MaxPrice", 0);

	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity=activity;
		// The DAO is created here, before onCreateView starts the first list thread that reads it;
		// a SQLException is only printed.
		db = new DBHelper(activity, LatLang.class);
		try {
			latDao = db.getDao(LatLang.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// The client is configured and given the listener here but only started in onResume.
		mLocationClient = new LocationClient(getActivity());
		//设置定位条件
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); //设置定位模式
		option.setOpenGps(true); //是否打开GPS
		option.setCoorType("bd09ll"); //设置返回值的坐标类型。
		// MyLocationListener stops the client after its first non-null fix, so this repeat
		// interval only matters until then.
		option.setScanSpan(5000); //设置发起定位请求的间隔时间为5000ms
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener( myListener );    //注册监听函数
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both star drawables are loaded once and shared by every row.
		star_orange=getResources().getDrawable(R.drawable.star_orang);
		star_grey=getResources().getDrawable(R.drawable.star_grey);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		//取得上级Intent的数据
		getParentActivityIntentData();
		view=inflater.inflate(R.layout.fragment_product_sort, container, false);
		initView();
		getRemoteData();
		return view;
	}



	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onResume() {
		super.onResume();
		// The host sets "canRefresh" in its Intent to ask for a reload; it is reset to false first
		// so later resumes do not reload again.
		boolean canRefresh=getActivity().getIntent().getBooleanExtra("canRefresh", false);
		if(canRefresh){
			getActivity().getIntent().putExtra("canRefresh", false);
			//取得上级Intent的数据
			getParentActivityIntentData();
			// Paging is reset and the list emptied, then a thread is started directly, bypassing
			// getRemoteData's page check; if a list thread is still alive, nothing new starts.
			nextPage=1;
			count=0;
			commodities.clear();
			adapter.notifyDataSetChanged();
			startCommodityListThread();
		}
		if(mLocationClient==null){
			mLocationClient = new LocationClient(getActivity());
			mLocationClient.setLocOption(option);
		}
		// Registered again on every resume because onPause and the listener itself unregister it.
		mLocationClient.registerLocationListener( myListener );    //注册监听函数
		mLocationClient.start();
		if (mLocationClient != null && mLocationClient.isStarted()){
			mLocationClient.requestLocation();
		}else{
			MyLog.i("LocSDK4", "locClient is null or not started");
		}
	}
	@Override
	public void onPause() {
		// Location updates are stopped while the fragment is paused; onResume restarts them.
		mLocationClient.unRegisterLocationListener( myListener );    //注销掉监听
		mLocationClient.stop();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	private void initView() {
		vloading = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.loading, null);
		loading=(ProgressBar) activity.findViewById(R.id.loading);
		lv = (ListView) view.findViewById(R.id.productLv);
		emptyView=(TextView) view.findViewById(R.id.noData);
		// On older ListView versions a footer can only be added before setAdapter, so adding and
		// removing it once here lets later list requests add it again.
		lv.addFooterView(vloading);
		lv.setAdapter(adapter);
		lv.removeFooterView(vloading);
		lv.setOnItemClickListener(this);
		lv.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
						|| scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
					// While scrolling, the next page is requested once the first visible row is
					// within pageSize rows of the end. Example: 40 rows and pageSize 20, first
					// visible position 19 gives 20 >= 20, so a request is made.
					if (view.getFirstVisiblePosition() + 1 >= view.getCount() - pageSize)
						getRemoteData();
				}
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// When scrolling stops on the last row, a request is made as well; both paths
					// go through getRemoteData and its thread guard.
					if(view.getLastVisiblePosition()==view.getCount()-1){
						getRemoteData();
					}
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}
	//商品列表点击事件（点击不同Item，打开不同商品的规格说明页面）
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions outside commodities, such as the loading footer, are ignored.
		if(position<0 || position>=commodities.size()){
			return;
		}
		Intent intent=new Intent(activity,MallCommodityActivity.class);
		intent.putExtra("id", commodities.get(position).getId());
		intent.putExtra("price", commodities.get(position).getPrice());
		// Passing the whole bean as an extra requires CommodityBean to be Serializable or
		// Parcelable.
		intent.putExtra("commodityBean", commodities.get(position));
		startActivity(intent);
	}

	//商品列表获取服务端商品数据
	private void getRemoteData() {
		// Loads when no page has arrived yet or fewer rows have been requested than the server
		// total. Example: count 45 and pageSize 20 allow requests while nextPage is 2 (20 < 45)
		// and 3 (40 < 45), but not at 4 (60 >= 45).
		if((nextPage-1==0) || ((nextPage-1)*pageSize<count)){
			startCommodityListThread();
		}
	}

	private void startCommodityListThread() {
		// The footer is added only when a thread really starts, matching the single removal in the
		// handler.
		if (commodityListThread == null || !commodityListThread.isAlive()) {
			lv.addFooterView(vloading);
			commodityListThread = getCatalogueListThread();
			commodityListThread.start();
		}
	}
	private Thread getCatalogueListThread() {
		Thread thread = new Thread() {
			public void run() {
				// An empty table or a failed query leaves lat null, so empty strings are sent for
				// both coordinates.
				LatLang lat = null;
				try {
					List<LatLang> list = latDao.queryForAll();
					if(list.size()>0){
						lat = list.get(0);
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
				// Argument order is page, size, order, keyword, id, min price, max price,
				// category, longitude, latitude, distance; longitude comes before latitude.
				Map<String,Object > map = CatalogueListManager.newInstance().doRequest(nextPage+"",pageSize+"",orderBy,Key,
						Id,MinPrice+"",MaxPrice+"",Category,lat == null ? "" : lat.getLng(),lat == null ? "" : lat.getLat(),distance);

				// The result is posted even when the map is null, so the handler still removes the
				// footer.
				Message msg=new Message();
				msg.what=DATA_LOADED;
				msg.obj=map;
				handler.sendMessage(msg);
				//handler里面进行listview的适配器与数据绑定

			}
		};
		return thread;
	}

	/**
	 * Created while the fragment is constructed, so it handles messages on that thread's looper;
	 * all list, flag and adapter updates from background work happen here.
	 */
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			//从服务端获取商品列表信息
			case DATA_LOADED:
				lv.removeFooterView(vloading);
				Map<String,Object > map = (Map<String, Object>) msg.obj;
				if(map != null){
					if(map.containsKey("commodity")){
						CommodityListBean mCategorieListBean = (CommodityListBean) map.get("commodity");

						if (mCategorieListBean != null) {
							// Status "1" means success; any other status leaves the list unchanged
							// with no message.
							if ("1".equals(mCategorieListBean.getStatus())) {
								// The server total replaces count on every page and drives
								// getRemoteData's check.
								count = Utils.getInt(mCategorieListBean.getCount());
								if(count > 0){

									listTemp = mCategorieListBean.getList();
									// Only a non-empty page is appended and advances nextPage; an
									// empty page sets the empty view and leaves nextPage, so a
									// later scroll asks for the same page again.
									if (listTemp != null && listTemp.size() > 0) { // 如果ListView还有数据
										commodities.addAll(listTemp);
										nextPage = nextPage + 1;
										adapter.notifyDataSetChanged();
									} else {
										// The ListView shows emptyView only while the adapter has
										// no rows.
										lv.setEmptyView(emptyView);
									}
								}else{
									Toast.makeText(activity, "亲，该分类下目前还没有商品哦！", Toast.LENGTH_SHORT).show();
									lv.setEmptyView(emptyView);
								}

							}
						}
					}else{
						Toast.makeText(activity, "亲，该分类下目前还没有商品哦", Toast.LENGTH_SHORT).show();
						lv.setEmptyView(emptyView);
					}
				}


				break;
			case MSG_COMMODITY_DETAIL:
				// Reset for any detail reply, including null, so the "want" buttons work again.
				canClick=true;
				loading.setVisibility(View.GONE);
				CommodityDetailBean c=(CommodityDetailBean) msg.obj;
				if(c==null){
					Toast.makeText(activity, "无法获取商品详情数据", Toast.LENGTH_SHORT).show();
				}else{
					handleGegCommodityDetailBeanResult(c);
				}
				break;
			case MSG_FAVORITE_ADD:
				loading.setVisibility(View.GONE);
				ResponseGlobal rg=(ResponseGlobal) msg.obj;
				if(rg!=null){
					//添加收藏成功
					if("1".equals(rg.getStatus())){
						// Status "1" (added) and "-1" (already a favorite) both mark the row as a
						// favorite; any other status shows the server's error text.
						currCommodityBean.setFavorite(true);
						adapter.notifyDataSetChanged();
						Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT).show();
					}else if("-1".equals(rg.getStatus())){
						currCommodityBean.setFavorite(true);
						adapter.notifyDataSetChanged();
						Toast.makeText(getActivity(), "商品已收藏", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(getActivity(), rg.getError()+"", Toast.LENGTH_SHORT).show();
					}
				}
				// Reset after any add reply, including null, so stars can be tapped again.
				isFavoriteCanClickAgain=true;
				break;
			case MSG_FAVORITE_DELETE:
				loading.setVisibility(View.GONE);
				ResponseGlobal rgs=(ResponseGlobal) msg.obj;
				if(rgs!=null){
					// Any non-null delete reply marks the row as not a favorite.
					currCommodityBean.setFavorite(false);
					adapter.notifyDataSetChanged();
					//删除收藏成功
					Toast.makeText(getActivity(), "取消收藏成功", Toast.LENGTH_SHORT).show();
				}
				isFavoriteCanClickAgain=true;
				break;
			}

		}
	};


	private void handleGegCommodityDetailBeanResult(CommodityDetailBean cd) {
		// Shows the server error when the status is not "1"; otherwise any open popup is dismissed
		// so only one is shown, anchored bottom-right in the activity's R.id.rlContainer.
		if (cd == null) {
			Toast.makeText(activity, "无法获取商品详情数据", Toast.LENGTH_SHORT).show();
		} else {
			if (!"1".equals(cd.getStatus())) {
				Toast.makeText(activity, cd.getError(), Toast.LENGTH_SHORT).show();
			} else {
				if(skuPopup!=null){
					skuPopup.dismiss();
				}
				skuPopup=new SKUChoosePopupWindow(activity,commodityBean,cd,requestBean);
				skuPopup.setAnimationStyle(R.style.animRightInRigntOut);
				skuPopup.showAtLocation((View) activity.findViewById(R.id.rlContainer), Gravity.BOTTOM|Gravity.RIGHT, 0, 0);
				
			}
		}
	}

	/**
	 * Shared by the "want" buttons of all rows, so only one detail request runs at a time.
	 */
	private boolean canClick=true;
	class ItemAdapter extends BaseAdapter {
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		@Override
		public int getCount() {
			return commodities == null ? 0 : commodities.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the bean; callers read commodities directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// The final bean is captured by both listeners, which are rebound on each getView, so
			// a recycled row always acts on its current commodity.
			final CommodityBean bean = commodities.get(position);
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.item_product_sort, parent, false);
				holder = new ViewHolder();
				holder.tvTitle = ((TextView) convertView.findViewById(R.id.tvTitle));
				holder.tvPrice = ((TextView) convertView.findViewById(R.id.tvPrice));
				holder.tvGrade = ((TextView) convertView.findViewById(R.id.tvGrade));
				holder.ivFavorite=(ImageView) convertView.findViewById(R.id.imageView1);
				holder.ivPicture=((ImageView) convertView.findViewById(R.id.ivPicture));
				holder.tvWant = ((TextView) convertView.findViewById(R.id.button1));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvTitle.setText(bean.getName());
			holder.tvPrice.setText("￥"+bean.getPrice());
			if(bean.isFavorite()){
				holder.ivFavorite.setImageDrawable(star_orange);
			}else{
				holder.ivFavorite.setImageDrawable(star_grey);
			}

			holder.ivFavorite.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					//防止快速点击
					if(isFavoriteCanClickAgain){
						isFavoriteCanClickAgain=false;
						currCommodityBean=bean;
						String token=Utils.getToken(getActivity());
						//没有登录
						if(TextUtils.isEmpty(token)){
							// With no token the flag is restored at once, and the login screen
							// opens with request code 100, the code onActivityResult checks.
							isFavoriteCanClickAgain=true;
							Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
							startActivityForResult(new Intent(getActivity(),MemberLoginActivity.class),100);
						}
						//登录状态下
						else{
							//取消收藏
							if(bean.isFavorite()){
								startdeleteFavoriteThread(MSG_FAVORITE_DELETE, bean.getId());
							}
							//添加收藏
							else{
								startAddFavoriteThread(MSG_FAVORITE_ADD, bean.getId());
							}

						}
					}
				}
			});

			holder.tvWant.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(canClick){
						canClick=false;
						startCommodityDetailThread(MSG_COMMODITY_DETAIL, bean.getId(), bean);
					}
				}
			});
			// The image loads asynchronously; the shared listener fades it in only the first time
			// its URI is shown.
			imageLoader.displayImage(commodities.get(position).getPortrait(), holder.ivPicture, animateFirstListener);
			return convertView;
		}

		private class ViewHolder {
			TextView tvTitle;
			ImageView ivFavorite;
			ImageView ivPicture;
			TextView tvPrice;
			TextView tvGrade;
			TextView tvWant;
		}


	}


	//获取商品详情
	private void startCommodityDetailThread(int msgId,String id,CommodityBean cb) {
		// A tap is ignored while a detail thread is alive; commodityBean is set before start so
		// the handler sees the tapped row when the reply arrives.
		if (commodityDetailThread == null || !commodityDetailThread.isAlive()) {
			commodityDetailThread = getCommodityDetailThread(msgId,id);
			loading.setVisibility(View.VISIBLE);
			commodityBean=cb;
			commodityDetailThread.start();
		}
	}
	private Thread getCommodityDetailThread(final int msgId,final String id) {
		Thread thread = new Thread() {
			public void run() {
				CommodityDetailBean c=CommodityDetailManager.newInstance().doRequest(id);

				Message msg=new Message();
				msg.what=msgId;
				msg.obj=c;
				handler.sendMessage(msg);
			}
		};
		return thread;
	}

	//添加关注
	private void startAddFavoriteThread(final int messageId, final String id) {
		if (addFavoriteThread == null || !addFavoriteThread.isAlive()) {
			// The add request body carries the commodity id as OID with Category 1; delete sends
			// it as Id.
			addFavoriteThread = getAddFavoriteThread(getRequestXml("<OID>"+id+"</OID><Category>1</Category>"),messageId);
			loading.setVisibility(View.VISIBLE);
			addFavoriteThread.start();
		}
	}
	private Thread getAddFavoriteThread(final String xml,final int messageId) {
		Thread thread = new Thread() {
			public void run() {
				// A blocking call made off the main thread; its reply, which may be null, goes to
				// the handler under the given message code.
				ResponseGlobal r=getMallService().addFavorite(xml);
				Message msg=new Message();
				msg.what=messageId;
				msg.obj=r;
				handler.sendMessage(msg);
			}
		};
		return thread;
	}
	//取消关注
	private void startdeleteFavoriteThread(final int messageId, final String id) {
		if (deleteFavoriteThread == null || !deleteFavoriteThread.isAlive()) {
			deleteFavoriteThread = getdeleteFavoriteThread(getRequestXml("<Id>"+id+"</Id>"),messageId);
			loading.setVisibility(View.VISIBLE);
			deleteFavoriteThread.start();
		}
	}
	private Thread getdeleteFavoriteThread(final String xml,final int messageId) {
		Thread thread = new Thread() {
			public void run() {
				ResponseGlobal r=getMallService().deleteFavorite(xml);
				Message msg=new Message();
				msg.what=messageId;
				msg.obj=r;
				handler.sendMessage(msg);
			}
		};
		return thread;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ( resultCode == Activity.RESULT_OK ) {
			if(data != null){
				// Request code 100 matches the login screen opened from a star tap.
				if(requestCode == 100){
					String result = data.getStringExtra("result");
					if("success".equals(result)){
					}
				}
			}
		}
	}




	//获取商家商品列表
	private Thread getAgentCommodityListThread(final String xml,final int messageId){
		// Fetches a seller's commodity list from the given XML and posts the result, possibly
		// null, under messageId.
		Thread thread = new Thread(){
			public void run(){
				CommodityListWithGlobal c=getMallService().getAgentCommodityList2(xml);
				Message msg=new Message();
				msg.what=messageId;
				msg.obj=c;
				handler.sendMessage(msg);
			};
		};
		return thread;
	}

	//请求商家商品列表的xml
	private String setRequestXml(){

		RequestContent content=new RequestContent();
		RequestGlobal global=new RequestGlobal();
		RequestBody body=new RequestBody();
		StringBuilder builder=new StringBuilder();
		// Builds the body from the seller id, class id, page size, next page and keyword.
		builder.append("<AgentId>"+AgentId+"</AgentId>");
		builder.append("<ClassId>"+Classid+"</ClassId>");
		builder.append("<Pagesize>"+pageSize+"</Pagesize>");
		builder.append("<Page>"+nextPage+"</Page>");
		builder.append("<Keyword>"+Key+"</Keyword>");
		body.setObject(builder);
		// The signature is an MD5 of the body XML followed by the global key, so the body must be
		// complete before signing.
		String md5Sign=MD5Util.sign(body.toXML()+global.getMd5key());
		global.setSign(md5Sign);
		global.setToken(Utils.load(EgoosApplication.getInstance(), "token"));
		content.setGlobal(global);
		content.setBody(body);
		return content.toXML();

	}


	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so it is shared by every adapter in the process and grows by
		 * one entry for each distinct image URI shown.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Each URI gets a 500 ms fade only on its first display; later loads appear
					// without animation.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}


	//定位服务
	private class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null){
				// The first non-null fix is copied into requestBean as strings, then the listener
				// is unregistered and the client stopped, so one fix is used per resume.
				requestBean.setLat(location.getLatitude()+"");
				requestBean.setLng(location.getLongitude()+"");
				mLocationClient.unRegisterLocationListener( myListener );    //注销掉监听
				if(mLocationClient.isStarted()){
					mLocationClient.stop();
				}
			}
		}

		@Override
		public void onReceivePoi(BDLocation location) {
		}
	}



}
