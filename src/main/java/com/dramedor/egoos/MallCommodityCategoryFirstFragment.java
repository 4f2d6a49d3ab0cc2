/*
 * Finds the shop nearest the user and then lists that shop's product categories. The location
 * client passes each fix to MyLocationListener, which records latLang and starts a near-shop
 * request unless one is still running. That result reaches mHadnler as LOND_OK, where the first
 * shop is kept through keepNearShop, location updates stop and the category request starts. The
 * category request sends signed XML that carries the shop's agent id and returns as LONDING,
 * filling categories and imageUrls for ItemAdapter. onResume and onPause start and stop location,
 * and a tapped category opens MallCommodityListActivity.
 */
package com.dramedor.egoos;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.apis.gaode.util.ToastUtil;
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
import com.dramedor.egoos.entity.Franchisee;
import com.dramedor.egoos.entity.Franchiseesub;
import com.dramedor.egoos.entity.LatLang;
import com.dramedor.egoos.entity.NearShop;
import com.dramedor.egoos.entity.NearShopListBean;
import com.dramedor.egoos.entity.RequestBody;
import com.dramedor.egoos.entity.RequestContent;
import com.dramedor.egoos.entity.RequestGlobal;
import com.dramedor.egoos.manager.NearListShopManager;
import com.dramedor.egoos.utils.MD5Util;
import com.dramedor.egoos.utils.MyLog;
import com.dramedor.egoos.utils.Utils;

import java.sql.SQLException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MallCommodityCategoryFirstFragment extends BaseFragment{
	private ListView listView;
	private List<Franchiseesub> categories;
	private String[] imageUrls;
	private DBHelper db;
	private Dao<NearShop, Integer> shopDao;
	private ImageLoader imageLoader = ImageLoader.getInstance(); 
	/**
	 * LONDING tags the category reply and LOND_OK tags the near-shop reply; the handler tells the
	 * two requests apart by these values.
	 */
	private static final int LONDING= 101;
	private static final int GETSHOP= 102;
	private final int LOND_OK= 100;
	private List<NearShop> mNearShopList;
	/**
	 * Holds the running near-shop request so that repeated location fixes do not start overlapping
	 * ones.
	 */
	private Thread nearShopThread;
	private NearShop nearShop;
	/** 最近一次定位 */
	private LatLang latLang;
	private LocationClient mLocationClient;
	private ProgressBar loading;
	private LocationClientOption option = new LocationClientOption ();
	private BDLocationListener myListener = new MyLocationListener();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mall_commodity_category,
				null);
		findView(view);
		setOnClick();
		mLocationClient = new LocationClient(getActivity());
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// With a 5000 ms scan span, the client reports a fix about every five seconds while it
		// runs, until the handler or onPause stops it.
		option.setScanSpan(5000);
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(myListener);
		mLocationClient = new LocationClient(getActivity());
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(5000);
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(myListener);
		return view;
	}

	protected void findView(View v) {
		listView = (ListView) v.findViewById(R.id.categorieLv);
		loading = (ProgressBar)v.findViewById(R.id.loading);
		// The bar stays visible until the first reply of either request reaches the handler.
		loading.setVisibility(View.VISIBLE);
	}

	protected void setOnClick() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(getActivity(),MallCommodityListActivity.class)	;					
				// ClassId carries the category name and Category its id; AgentId is added only
				// once a shop is known, while the nearshop bundle entry may hold null.
				intent.putExtra("ClassId", categories.get(position).getName());
				if (nearShop!=null) {
				intent.putExtra("AgentId",nearShop.getUserId());
				}
				intent.putExtra("Id", "0");
				Bundle bundle= new Bundle();
				bundle.putSerializable("nearshop", nearShop);
				intent.putExtras(bundle);
				intent.putExtra("Category", categories.get(position).getId()) ;			
				startActivity(intent);
			}
		});
	}


	/**
	 * 保存选中的店铺：MainActivity.nearShop（商品列表按它取店铺的商品），NearShop 表（首页显示最后一条），
	 * 以及找到它时的定位，LatLang 表只留这一条（商品列表读第一条）
	 */
	private void keepNearShop() {
		MainActivity.nearShop = nearShop;
		try {
			// Each call adds another NearShop row; a SQLException is only printed, and
			// MainActivity.nearShop has already been set by then.
			db = new DBHelper(getActivity(), NearShop.class);
			shopDao = db.getDao(NearShop.class);
			shopDao.create(nearShop);
			Dao<LatLang, Integer> latDao = new DBHelper(getActivity(), LatLang.class).getDao(LatLang.class);
			latDao.delete(latDao.queryForAll());
			latDao.create(latLang);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据类别集合来设置类别列表显示
	 * @param list
	 */
	private void initListView(List<Franchiseesub> list) {
		
		listView.setAdapter(new ItemAdapter(list));
	}

	/**
	 * 构造请求报文
	 * @return
	 */
	private String setRequestXml(){
		RequestContent content = new RequestContent();
		RequestGlobal global = new RequestGlobal();
		RequestBody body = new RequestBody();
		StringBuilder builder = new StringBuilder();
		// Without a shop, the body has no agentId element; categoryId is always 0.
		if (nearShop!=null) {
		builder.append("<agentId>"+nearShop.getUserId()+"</agentId>");
		}
		builder.append("<categoryId>0</categoryId>");
		body.setObject(builder);
		// The signature is the MD5 of the body XML followed by the key from global, so the body
		// must be complete before signing; the token is set afterwards and is not signed.
		String md5Sign = MD5Util.sign(body.toXML()+ global.getMd5key());
		global.setSign(md5Sign);
		global.setToken(Utils.load(EgoosApplication.getInstance(), "token"));
		// 构造请求报文
		content.setGlobal(global);
		content.setBody(body);

		return content.toXML();
	}
	/**
	 * 获取mall条目，并更新到页面
	 * @return
	 */
	public Thread getGoodsListThread() {
		Thread thread = new Thread() {
			public void run() {
				// The request XML is built on this worker thread from nearShop as it is when the
				// thread runs.
				Franchisee c = getMallService().getFranchiseeSub(setRequestXml());
				
				Message msg = new Message();
				msg.what = LONDING;
				msg.obj = c;

				mHadnler.sendMessage(msg);
			};
		};
		return thread;
	}
	private String[] getUrls(List<Franchiseesub> categoryList){
		if(categoryList != null){
			String[] url = new String[categoryList.size()];
			for(int i = 0; i < url.length; i++){
				url[i] = categoryList.get(i).getIcon();
			}
			return url;
		}else{
			return new String[0];
		}
	}
	private Handler mHadnler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A reply can arrive after the fragment has left its activity; it is then dropped and
			// the views are not touched.
			if (getActivity() == null) {
				return;
			}
			loading.setVisibility(View.GONE);
			switch (msg.what) {
			case LONDING:
				Franchisee c = (Franchisee) msg.obj;
				if(c != null){
					// categories and imageUrls come from the same list, so ItemAdapter can index
					// both with the same position.
					categories = c.getGetSubList();
					imageUrls = getUrls(categories);
					initListView(categories);
				}	
				break;
			case LOND_OK:
				NearShopListBean mNearShopListBean = (NearShopListBean) msg.obj;
				if (mNearShopListBean!=null) {
					mNearShopList = mNearShopListBean.getList();
					if (mNearShopList!=null) {
						// Only the first shop returned is used; an empty list leaves nearShop as
						// it was, and categories are still requested, without an agentId when no
						// shop has been found yet.
						if (mNearShopList.size()>0) {
							nearShop = mNearShopListBean.getList().get(0);
							keepNearShop();
						}

						getGoodsListThread().start();
						// Location stops once a shop list has arrived, but onResume starts it
						// again, so coming back to the fragment repeats the shop lookup.
						mLocationClient.unRegisterLocationListener(myListener); // 注销掉监听
						mLocationClient.stop(); // 关闭定位服务
					}
				}else {
					ToastUtil.show(getActivity(), "获取信息失败");
				}

				break;
			default:
				break;
			}
		}
	};

	class ItemAdapter extends BaseAdapter {
		private List<Franchiseesub> list;
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		public ItemAdapter(List<Franchiseesub> list){
			this.list = list;
		}
		
		@Override
		public int getCount() {
			// A null category list gives an empty list view.
			return list == null ? 0 : list.size();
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
			
			ViewHolder viewHolder = null;
			if(convertView == null){
				convertView = getActivity().getLayoutInflater().inflate(R.layout.item_list_image, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.title = (TextView)convertView.findViewById(R.id.categorieName);
				viewHolder.text = (TextView)convertView.findViewById(R.id.categorieItemName);
				viewHolder.image = (ImageView)convertView.findViewById(R.id.categorieImg);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder)convertView.getTag();
			}
			viewHolder.title.setText(list.get(position).getName());
			// Removes each caret followed by digits from the child text, so "Tea^12,Milk^3"
			// becomes "Tea,Milk".
			viewHolder.text.setText(replace(list.get(position).getChild(), "\\^\\d+", ""));
			imageLoader.displayImage(imageUrls[position], viewHolder.image,animateFirstListener);
			return convertView;
		}
		
		private class ViewHolder{
			public TextView title;
			public TextView text;
			public ImageView image;
		}
	}
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * The list is static and synchronized, so across all adapters each image URI fades in only
		 * the first time it is shown while the process lives.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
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
	@Override
	public void onResume() {
		// The client normally exists from onCreateView; this covers the case where it does not,
		// and the listener is registered again on every resume.
		if (mLocationClient == null) {
			mLocationClient = new LocationClient(getActivity());
			mLocationClient.setLocOption(option);

		}
		mLocationClient.registerLocationListener(myListener);
		mLocationClient.start();
		// requestLocation asks for a fix right away instead of waiting for the first scan
		// interval.
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.requestLocation();
		} else {
			MyLog.i("LocSDK4", "locClient is null or not started");
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		// Location updates are stopped while paused; onResume registers and starts them again.
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(myListener);
			mLocationClient.stop();
		}
		super.onPause();
	}

	/**
	 * 实现实位回调监听
	 */
	private class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Receive Location
			if (location != null) {
				// Coordinates are kept as decimal strings in the bd09ll type set in the options.
				String lat = location.getLatitude() + "";
				String lon = location.getLongitude() + "";
				latLang = new LatLang();
				latLang.setLat(lat);
				latLang.setLng(lon);
				// latLang always holds the latest fix, even when startNearShopThread skips the
				// request; keepNearShop saves whichever fix is current.
				startNearShopThread(lon, lat);
			}
		}
		public void onReceivePoi(BDLocation poiLocation) {

		}
	}

	private String replace(String str, String oldStr, String newStr) {
		try {
			// Any exception, such as a null input string, is swallowed and the input is returned
			// unchanged.
			str = str.replaceAll(oldStr, newStr);
		} catch (Exception e) {

		}
		return str;
	}
	/**
	 * 请求附近店铺列表
	 * @param lon
	 * @param lat
	 */
	private void startNearShopThread(String lon, String lat) {
		// A new request starts only when none has run yet or the previous one has finished; fixes
		// that arrive in between start nothing.
		if (nearShopThread == null || !nearShopThread.isAlive()) {
			nearShopThread = getNearShopThread(lon,lat);
			nearShopThread.start();
		}
	}
	/**
	 * 获取加盟商列表数据
	 *
	 * @param lon
	 * @param lat
	 * @return
	 *
	 */
	public Thread getNearShopThread(final String lon,final String lat) {
		Thread thread = new Thread() {
			public void run() {
					NearShopListBean mNearShopListBean = NearListShopManager
							.newInstance().doRequest(lon,lat,"500000");
					// The result is posted even when it is null; the handler then shows the
					// failure toast.
					Message msg = new Message();
				msg.what = LOND_OK;
				msg.obj = mNearShopListBean;
				mHadnler.sendMessage(msg);

			};
		};
		return thread;
	}
}
