/*
 * Shows a list of mall commodities loaded on a background thread, and lets the user reload it,
 * favorite or unfavorite a row, or open a SKU chooser for a row. Each network call runs on its own
 * worker Thread. A call is ignored while a thread of the same kind is alive. Each thread posts its
 * result to the handler, which updates views on the main thread. Row callbacks in ItemAdapter
 * store the tapped bean in shared fields that the handler reads later. A location client writes
 * latitude and longitude into requestBean, which is handed to every SKU popup.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.cylevio.dramedor.R;
import com.dramedor.egoos.entity.CommodityDetailBean;
import com.dramedor.egoos.entity.CommodityListBean;
import com.dramedor.egoos.entity.ResponseGlobal;
import com.dramedor.egoos.entity.mall.RequestAgentList;
import com.dramedor.egoos.manager.CatalogueListManager;
import com.dramedor.egoos.manager.CommodityDetailManager;
import com.dramedor.egoos.utils.MyLog;
import com.dramedor.egoos.utils.Utils;
import com.dramedor.egoos.view.SKUChoosePopupWindow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 商品「看一看」Activity
 */
public class MallCommodityLookAroundActivity extends BaseActivity implements View.OnClickListener{
	
	private Activity activity;
	private ListView listView;
	private TextView emptyView;
	private ItemAdapter adapter;
	private ProgressBar loading;
	
	private final int MSG_COMMODITY_DETAIL= 1;
	
	private Thread commodityDetailThread;
	
	/**
	 * Cleared when a star is tapped. It is set back when the handler gets an add or delete result,
	 * or at once when there is no login token. Until then, further star taps are ignored.
	 */
	private boolean isFavoriteCanClickAgain = true;
	private final int MSG_FAVORITE_ADD = 103;
	private final int MSG_FAVORITE_DELETE = 104;
	
	/**
	 * Bean whose star was tapped last. The handler flips its favorite flag when the add or delete
	 * result arrives, so it is assigned before the worker thread starts.
	 */
	private CommodityListBean.CommodityBean currCommodityBean = null;
	
	private SKUChoosePopupWindow skuPopup = null;
	/**
	 * Gets lat and lng strings from MyLocationListener and is passed to each SKUChoosePopupWindow.
	 * If no fix has arrived yet, it is passed without them.
	 */
	private RequestAgentList requestBean = new RequestAgentList();
	/**
	 * Same gate as isFavoriteCanClickAgain, but for the want button; it reopens when
	 * MSG_COMMODITY_DETAIL is handled.
	 */
	private boolean canClick = true;
	
	private Drawable star_orange, star_grey;
	
	/**
	 * Replaced, not appended to, by each successful non-empty load. The item click listener
	 * indexes into this field, so it must stay the same list the adapter shows.
	 */
	private List<CommodityListBean.CommodityBean> commodities = new ArrayList<CommodityListBean.CommodityBean>();
	
	private Thread commodityListThread;
	private Thread addFavoriteThread;
	private Thread deleteFavoriteThread;
	private CommodityListBean.CommodityBean commodityBean = null;
	private Button btnChange;
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private LocationClient mLocationClient=null;
	private LocationClientOption option=new LocationClientOption();
	private BDLocationListener myListener = new MyLocationListener(); 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.activity_mall_commodity_lookaround);
		initBaiduLocation();
		initData();
		findViews();
		// initViews binds listView and loading, which listenViews and startCommodityListThread
		// dereference, so it must run before both.
		initViews();
		listenViews();
		startCommodityListThread();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume the client already exists from initBaiduLocation. It is rebuilt here
		// only if it is null, and the listener is registered again on each resume.
		if(mLocationClient==null){
			mLocationClient=new LocationClient(this);
			mLocationClient.setLocOption(option);
		}
		mLocationClient.registerLocationListener(myListener);
		mLocationClient.start();
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.requestLocation();
		} else {
			MyLog.i("LocSDK4", "locClient is null or not started");
		}
	}
	
	@Override
	protected void onPause() {
		// Mirrors onResume: locating stops on every pause and starts again only on the next
		// resume.
		mLocationClient.unRegisterLocationListener(myListener);
		mLocationClient.stop();
		super.onPause();
	}
	
	
	private void initBaiduLocation(){
		mLocationClient=new LocationClient(this);
		//设置定位条件
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setOpenGps(true);
		option.setCoorType("bd09ll");		
	    // Scan span in milliseconds: 5000 asks for a fix every five seconds while started.
	    // MyLocationListener stops the client after its first non-null fix.
	    option.setScanSpan(5000);
	    option.setIsNeedAddress(true);
	    mLocationClient.setLocOption( option);
	    mLocationClient.registerLocationListener( myListener);
		
	}

	private void initData(){
		Intent i=getIntent();
		i.putExtra("title", "商品列表");
		i.putExtra("orderBy", orderBy);
		// Missing or empty Id and Category extras become "0", so the list request always sends a
		// value for both.
		Id=i.getStringExtra("Id");
		Category=i.getStringExtra("Category");
		if(TextUtils.isEmpty(Id)){
			Id="0";
		}
		if(TextUtils.isEmpty(Category)){
			Category="0";
		}
		// Loaded once and shared by all rows; getView picks one of the two per row from the bean's
		// favorite flag.
		star_orange = getResources().getDrawable(R.drawable.star_orang);
		star_grey = getResources().getDrawable(R.drawable.star_grey);
	}
	
	private void findViews(){
		btnChange = (Button)findViewById(R.id.button2);
	}
	
	private void listenViews(){
		btnChange.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(activity,MallCommodityActivity.class);
				// position indexes the activity's commodities field, which the handler sets to the
				// same list it gives the adapter, so row and bean agree.
				intent.putExtra("id", commodities.get(position).getId());
				intent.putExtra("price", commodities.get(position).getPrice());
				intent.putExtra("commodityBean", (Serializable) commodities.get(position));
				startActivity(intent);
			}
			
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button2:
			// Reloads with the same page, order and filters as the first load. A tap during a load
			// in flight is ignored by startCommodityListThread.
			startCommodityListThread();
			break;

		default:
			break;
		}
	}

	
	private void initViews(){
		loading = (ProgressBar)findViewById(R.id.loading);
		listView = (ListView)findViewById(R.id.listView1);
		emptyView = (TextView)findViewById(R.id.noData);
	}
	
	private void startCommodityListThread(){
		// A fresh Thread is built each time because a Thread can be started only once; while the
		// previous one is alive, nothing happens.
		if(commodityListThread == null || !commodityListThread.isAlive()){
			loading.setVisibility(View.VISIBLE);
			commodityListThread = getCatalogueListThread();
			commodityListThread.start();
		}
	}
	
	private Thread getCatalogueListThread(){
		Thread thread = new Thread(){
			@Override
			public void run() {
				// Every numeric value is sent as a string. With the defaults and no extras this is
				// page "1", pageSize "50", orderBy "7", Key "", Id "0", MinPrice "0", MaxPrice
				// "0", Category "0".
				CommodityListBean cl = CatalogueListManager.newInstance().doRequest(page + "", pageSize + "", orderBy, Key, Id, MinPrice + "", MaxPrice + "", Category);
				Message msg = new Message();
				msg.what = DATA_LOADED;
				msg.obj = cl;
				// Runs on the worker thread; the result, which may be null, reaches the main
				// thread as DATA_LOADED.
				handler.sendMessage(msg);
			}
		};
		return thread;
	}
	
	private void startAddFavoriteThread(int messageId,String id){
		if(addFavoriteThread == null || !addFavoriteThread.isAlive()){
			// The body wraps the id in OID with a Category of 1. messageId selects the handler
			// branch that updates the star.
			addFavoriteThread = getAddFavoriteThread(getRequestXml("<OID>" + id + "</OID><Category>1</Category>"), messageId);
			loading.setVisibility(View.VISIBLE);
			addFavoriteThread.start();
		}
	}
	
	private Thread getAddFavoriteThread(final String xml, final int messageId){
		Thread thread = new Thread(){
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
	
	private void startdeleteFavoriteThread(int messageId,String id){
		if(deleteFavoriteThread == null || !deleteFavoriteThread.isAlive()){
			// Delete sends the id in an Id element instead of OID.
			deleteFavoriteThread = getdeleteFavoriteThread(getRequestXml("<Id>" + id + "</Id>"), messageId);
			loading.setVisibility(View.VISIBLE);
			deleteFavoriteThread.start();
		}
	}
	
	private Thread getdeleteFavoriteThread(final String xml, final int messageId){
		Thread thread = new Thread(){
			@Override
			public void run() {
				ResponseGlobal r = getMallService().deleteFavorite(xml); 
				Message msg = new Message();
				msg.what = messageId;
				msg.obj = r;
				handler.sendMessage(msg);
			}
		};
		return thread;
	}
	
	private void startCommodityDetailThread(int msgId,String id,CommodityListBean.CommodityBean cb){
		if(commodityDetailThread == null || !commodityDetailThread.isAlive()){
			commodityDetailThread = getCommodityDetailThread(msgId,id);
			loading.setVisibility(View.VISIBLE);
			// commodityBean is set only when a new thread starts, so the popup is built for the
			// bean whose detail request is running.
			commodityBean = cb;
			commodityDetailThread.start();
		}
	}
	
	private Thread getCommodityDetailThread(final int msgId,final String id){
		Thread thread = new Thread(){
			@Override
			public void run() {
				CommodityDetailBean c = CommodityDetailManager.newInstance().doRequest(id);
				Message msg = new Message();
				msg.what = msgId;
				msg.obj = c;
				handler.sendMessage(msg);
			}
		};
		return thread;
	}
	
	private void handleGegCommodityDetailBeanResult(CommodityDetailBean cd){
		// Three outcomes: a null response shows a fixed toast; a status other than "1" shows the
		// server error text; status "1" replaces any open popup with a new one.
		if(cd == null){
			Toast.makeText(activity, "无法获取商品详情数据",Toast.LENGTH_SHORT).show();
		}else if(!"1".equals(cd.getStatus())){
			Toast.makeText(activity, cd.getError(),Toast.LENGTH_SHORT).show();
		}else{
			if(skuPopup != null){
				skuPopup.dismiss();
			}
			skuPopup = new SKUChoosePopupWindow(activity,commodityBean,cd,requestBean);
			skuPopup.setAnimationStyle(R.style.animRightInRigntOut);
			skuPopup.showAtLocation((View) activity.findViewById(R.id.llContainer),Gravity.BOTTOM|Gravity.RIGHT ,0, 0);
		}
	
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK && data != null){
			if(requestCode == 100 && "success".equals(data.getStringExtra("result"))){
			}
			
		}
	}


	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static, so it is shared by every adapter instance and outlives list reloads. A URI that
		 * has faded in once is shown without animation when it is bound again.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Example: the first completed load of a URI fades in over 500 ms and is recorded;
				// a later bind of the same URI skips the fade.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
	class ItemAdapter extends BaseAdapter{
		
		private Context context;
		private List<CommodityListBean.CommodityBean> commodities;
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		
		public ItemAdapter(Context context,
				List<CommodityListBean.CommodityBean> commodities){
			this.context = context;
			this.commodities = commodities;
		}

		@Override
		public int getCount() {
			return commodities == null ? 0 : commodities.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Listeners are set on every bind, not only on inflation, so a recycled row acts on
			// the bean now at this position rather than the one it first showed.
			final CommodityListBean.CommodityBean bean = commodities.get(position);
			ViewHolder holder;
			// findViewById runs only when a row is inflated; recycled rows reuse the holder kept
			// in the view tag.
			if (convertView == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.item_product_sort, parent, false);
				holder = new ViewHolder();
				holder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
				holder.tvPrice = (TextView) view.findViewById(R.id.tvPrice);
				holder.tvGrade = (TextView) view.findViewById(R.id.tvGrade);
				holder.ivFavorite = (ImageView)view.findViewById(R.id.imageView1);
				holder.ivPicture = (ImageView)view.findViewById(R.id.ivPicture);
				holder.tvWant = (TextView)view.findViewById(R.id.button1);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			
			holder.tvTitle.setText(bean.getName());
			holder.tvPrice.setText("￥"+bean.getPrice());
			
			// A drawable is set in both branches, so a recycled row never keeps the star of its
			// previous bean.
			if(bean.isFavorite()){
				holder.ivFavorite.setImageDrawable(star_orange);
			}else{
				holder.ivFavorite.setImageDrawable(star_grey);
			}
			
			holder.ivFavorite.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(isFavoriteCanClickAgain){
						isFavoriteCanClickAgain = false;
						currCommodityBean = bean;
						// With no token, the gate reopens at once and login opens with request
						// code 100; no favorite request is sent.
						if(TextUtils.isEmpty(Utils.getToken(activity))){
							isFavoriteCanClickAgain = true;
							startActivityForResult(new Intent(activity, MemberLoginActivity.class), 100);
						}else{
							// The bean's current flag picks the call: a favorited bean is deleted,
							// any other is added.
							if(bean.isFavorite()){
								startdeleteFavoriteThread(MSG_FAVORITE_DELETE, bean.getId());
							}else{
								startAddFavoriteThread(MSG_FAVORITE_ADD, bean.getId());
							}
						}
					}
					
				}
			});
			
			holder.tvWant.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(canClick){
						canClick = false;
						startCommodityDetailThread(MSG_COMMODITY_DETAIL,bean.getId(),bean);
					}
				}
			});
			
			imageLoader.displayImage(commodities.get(position).getPortrait(),
					holder.ivPicture, animateFirstListener);
			
			return view;
		}
		
		private class ViewHolder {
			TextView tvTitle;
			TextView tvPrice;
			TextView tvGrade;
			ImageView ivPicture;
			TextView tvWant;
			ImageView ivFavorite;
			
		}
		
	}
	
	private final int DATA_LOADED = 200;
	/**
	 * Created in a field initializer on the main thread, so it uses that thread's looper and every
	 * case below runs there, where view and adapter updates belong.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_COMMODITY_DETAIL:
				// Reopens the want button whether or not the detail request succeeded.
				canClick = true;
				loading.setVisibility(View.GONE);
				CommodityDetailBean c = (CommodityDetailBean)msg.obj;
				handleGegCommodityDetailBeanResult(c);
				break;		
			case MSG_FAVORITE_ADD:
				loading.setVisibility(View.GONE);
				ResponseGlobal r = (ResponseGlobal)msg.obj;
				if(r != null){
					// Status "1" and "-1" both end with the star lit. Any other status shows the
					// server error and leaves the flag as it was. A null response shows nothing
					// but still reopens the gate.
					if("1".equals(r.getStatus())){
						currCommodityBean.setFavorite(true);
						adapter.notifyDataSetChanged();
						Toast.makeText(activity, "收藏成功", Toast.LENGTH_SHORT).show();
					}else if("-1".equals(r.getStatus())){
						currCommodityBean.setFavorite(true);
						adapter.notifyDataSetChanged();
						Toast.makeText(activity, "商品已收藏", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(activity, r.getError() + "", Toast.LENGTH_SHORT).show();
					}
				}
				isFavoriteCanClickAgain = true;
				
				break;
			case MSG_FAVORITE_DELETE:
				loading.setVisibility(View.GONE);
				ResponseGlobal rg = (ResponseGlobal)msg.obj;
				// Only a null response skips the update; otherwise the flag is cleared and the
				// list redrawn.
				if(rg != null ){
					currCommodityBean.setFavorite(false);
					adapter.notifyDataSetChanged();
					Toast.makeText(activity, "取消收藏成功", Toast.LENGTH_SHORT).show();
				}
				isFavoriteCanClickAgain = true;
				
				break;
			case DATA_LOADED:
				loading.setVisibility(View.GONE);
				CommodityListBean cl = (CommodityListBean)msg.obj;
				if(cl == null || !"1".equals(cl.getStatus())){
					Toast.makeText(activity, "获取数据失败", Toast.LENGTH_SHORT).show();
				}else{
					// A non-empty list replaces both commodities and the adapter. An empty one
					// only sets the empty view, leaving any list already shown in place.
					if(cl.getList() != null && cl.getList().size() > 0){
						commodities = cl.getList();
						adapter = new ItemAdapter(activity, commodities);
						listView.setAdapter(adapter);
					}else{
						listView.setEmptyView(emptyView);
					}
				}
				break;
			}
		};
	};
	
	
	private class MyLocationListener implements BDLocationListener{

		@Override
		public void onReceiveLocation(BDLocation location) {
			// The first non-null fix is stored as strings and the client is stopped, so no further
			// fixes arrive until onResume starts it again.
			if(location != null){
				requestBean.setLat(location.getLatitude()+"");
				requestBean.setLng(location.getLongitude()+"");
				mLocationClient.unRegisterLocationListener(myListener);
				mLocationClient.stop();
			}
		}

		@Override
		public void onReceivePoi(BDLocation location) {
			
		}
		
	}
	
	/**
	 * Paging and filter values read by getCatalogueListThread. Nothing here changes them after
	 * initData, so every reload repeats the same query.
	 */
	private String Id;
	private String Category;
	private String Key = "";//关键字
	private String orderBy= "7";//排序参数
	private int MinPrice=0;//最小价格
	private int MaxPrice=0;//最大价格
	private int page=1;//	请求页码
	private int pageSize=50;//返回的条数
}
