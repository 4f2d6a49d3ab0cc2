/*
 * Finds the user's location with the Baidu location SDK and lists nearby stores (agents) for a
 * given serial number; tapping one returns it as the "agent" extra and finishes. Each location fix
 * fills reqAgentList with latitude, longitude, a distance of 100000 and the serial number, then
 * fetches the list on a background thread. mHadnler brings the reply back to the main thread for
 * handleGetAgentListResult. That method keeps only agents with a positive amount and stops
 * location updates once a non-empty list arrives. A PickDialog is shown while locating and
 * loading.
 */
package com.dramedor.egoos.activity.mall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.dramedor.egoos.BaseActivity;
import com.dramedor.egoos.entity.mall.Agent;
import com.dramedor.egoos.entity.mall.AgentListWithGlobal;
import com.dramedor.egoos.entity.mall.RequestAgentList;
import com.dramedor.egoos.utils.MyLog;
import com.dramedor.egoos.utils.Utils;
import com.dramedor.egoos.widget.PickDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 店铺选择界面
 */
public class MallCommodityStoreChooseActivity extends BaseActivity {

	/**
	 * Taken from the launching intent and sent with every agent request.
	 */
	private String serialNumber;

	private Activity context;
	private ListView lvStoreChoose;
	private final int MSG_STORE_DATA = 201;
	/**
	 * One request object is reused, and each location fix overwrites its coordinates before the
	 * next fetch.
	 */
	private RequestAgentList reqAgentList = new RequestAgentList();
	/**
	 * The same list instance is handed to ItemAdapter, so clearing and refilling it here is
	 * exactly what the list view shows after notifyDataSetChanged.
	 */
	private List<Agent> agents = new ArrayList<Agent>();
	private ItemAdapter adapter = null;
	private PickDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must set context before initDialog uses it, and findViews must create the list
		// before setViewsListener. initBaiduMap builds the client that onResume, which runs after
		// onCreate, then starts.
		initData();
		setContentView(R.layout.activity_mall_commodity_store_choose);
		findViews();
		initDialog();
		setViewsListener();
		initBaiduMap();
	}

	private void initDialog() {
		dialog = new PickDialog(context);
		dialog.show();
	}

	@Override
	protected void onPause() {
		// Location updates run only while the screen is visible: they stop here and restart in
		// onResume.
		mLocationClient.unRegisterLocationListener(myListener);
		mLocationClient.stop();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 获取当前位置
		if (mLocationClient == null) {
			mLocationClient = new LocationClient(this);
			mLocationClient.setLocOption(option);
		}
		mLocationClient.registerLocationListener(myListener);
		mLocationClient.start();
		// Once started, the dialog is dropped and an immediate fix is requested, instead of
		// waiting for the first 5000 ms scan.
		if (mLocationClient != null && mLocationClient.isStarted()) {
			dialog.dismiss();
			mLocationClient.requestLocation();
		} else
			MyLog.i("LocSDK4", "locClient is null or not started");
	}
	
	private LocationClient mLocationClient = null;
	private LocationClientOption option = new LocationClientOption();
	private BDLocationListener myListener = new MyLocationListener();
	// 自定义定位监听
	private class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Every callback dismisses the dialog, even a null one. With no location nothing is
			// requested, and the next periodic fix tries again.
			dialog.dismiss();
			if (location != null) {
				// Coordinates are sent as decimal strings in Baidu's bd09ll system, set by the
				// option below.
				reqAgentList.setLat(location.getLatitude() + "");
				reqAgentList.setLng(location.getLongitude() + "");
				reqAgentList.setDistance("100000");
				reqAgentList.setSerialNumber(serialNumber);
				getRemoteAgentList();
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}

	}
	
	private void initBaiduMap() {
		mLocationClient = new LocationClient(this); // 声明LocationClient类
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setOpenGps(true);
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		// Because the client reports every 5000 ms, each fix triggers another fetch until a
		// non-empty list arrives and the result handler stops the client.
		option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
	}

	private void initData() {
		context = this;
		Intent i = getIntent();
		i.putExtra("title", "店铺选择");
		serialNumber = i.getStringExtra("serialNumber");
	}

	private void findViews() {
		lvStoreChoose = (ListView) findViewById(R.id.lvStoreChoose);
		adapter = new ItemAdapter(this, agents);
		lvStoreChoose.setAdapter(adapter);
	}

	private void setViewsListener() {
		lvStoreChoose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent();
				i.putExtra("agent", agents.get(position));
				MallCommodityStoreChooseActivity.this.setResult(RESULT_OK, i);
				finish();
			}
		});
	}

	/**
	 * 获取数据
	 */
	private void getRemoteAgentList() {
		dialog.show();
		Thread thread = getAgentListThread(getRequestXml(reqAgentList));
		thread.start();
	}

	/**
	 * 获取店铺请求
	 * @param xml
	 * @return
	 */
	private Thread getAgentListThread(final String xml) {
		Thread thread = new Thread() {
			public void run() {
				AgentListWithGlobal al = getMallService().getAgentList(xml);
				Message msg = new Message();
				msg.what = MSG_STORE_DATA;
				msg.obj = al;
				mHadnler.sendMessage(msg);
			};
		};
		return thread;
	}
	
	private void handleGetAgentListResult(AgentListWithGlobal al) {
		// The reply can arrive after the user has left, so a finishing activity ignores it.
		if (!isFinishing()) {
			if (al == null) {
				Toast.makeText(this, "无数据", Toast.LENGTH_SHORT).show();
			} else {
				// A failed or empty reply keeps the old list and keeps location running, so the
				// next fix retries.
				if ("1".equals(al.getStatus()) && al.getAgents() != null && al.getAgents().size() > 0) {
					// Clearing and notifying first means the view never shows stale rows while the
					// new list is built.
					agents.clear();
					adapter.notifyDataSetChanged();
					// 再刷新数据
					List<Agent> _agents = al.getAgents();
					for (int i = 0; i < _agents.size(); i++) {
						// Only agents whose amount converts to a number above zero are listed; for
						// example, "0" is dropped and "3" is kept.
						if (Utils.getInt(_agents.get(i).getAmount()) > 0) {
							agents.add(_agents.get(i));
						}
					}
					adapter.notifyDataSetChanged();
					// Stopping here prevents the periodic fixes from refetching and replacing a
					// list the user is choosing from.
					mLocationClient.unRegisterLocationListener(myListener);
					mLocationClient.stop();
				} else {
					Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	private long firstTimeMillis;
	private long secondTimeMillis;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 双击返回关闭应用
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			firstTimeMillis = System.currentTimeMillis();
			// Example: a press at t=10000 with secondTimeMillis 0 is more than 3000 ms later, so
			// it only records 10000. A press at 11500 falls within the window and exits the
			// process. Back always returns true here, so it never simply closes this screen.
			if (firstTimeMillis - secondTimeMillis > 3000)// 双击返回，时间间隔少于3秒，执行退出程序
				secondTimeMillis = System.currentTimeMillis();
			else {
				if (dialog.isShowing())
					dialog.dismiss();
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 请求句柄
	 */
	private Handler mHadnler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_STORE_DATA:
				// The handler was created on the main thread, so the dialog and list can be
				// updated here.
				dialog.dismiss();
				AgentListWithGlobal al = (AgentListWithGlobal) msg.obj;
				handleGetAgentListResult(al);
				break;

			}
		}
	};
	
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Fades an image in for 500 ms only the first time its URI finishes loading; recycled rows
	 * showing the same URI appear without animation. A synchronized list is used for the URIs seen
	 * so far.
	 */
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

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
	
	/**
	 * Uses the view-holder pattern: child views are looked up once per inflated row and reused
	 * through the view's tag.
	 */
	class ItemAdapter extends BaseAdapter {

		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		private Activity context;
		private List<Agent> agents;

		public ItemAdapter(Activity context, List<Agent> agents) {
			this.context = context;
			this.agents = agents;
		}

		@Override
		public int getCount() {
			return agents == null ? 0 : agents.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId are stubs; the click handler reads the outer agents list by
			// position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {
				convertView = context.getLayoutInflater().inflate(R.layout.item_mall_commodity_store_list, null);
				holder = new Holder();
				holder.title = (TextView) convertView.findViewById(R.id.shop_title_txt);
				holder.content = (TextView) convertView.findViewById(R.id.shop_content_txt);
				holder.phone = (TextView) convertView.findViewById(R.id.shop_phone);
				holder.near = (TextView) convertView.findViewById(R.id.item_near_long);
				holder.image = (ImageView) convertView.findViewById(R.id.shop_img);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			Agent a = agents.get(position);
			holder.title.setText(a.getName());
			holder.content.setText(a.getAddr());
			holder.phone.setText(a.getTelphone());
			// Distance is shown in whole metres after conversion by Utils.getInt.
			holder.near.setText(Utils.getInt(a.getDistance()) +"米");
			// The image loader fetches the logo asynchronously into the recycled ImageView and
			// calls the fade-in listener when it is done.
			imageLoader.displayImage(a.getLogo(), holder.image, animateFirstListener);
			
			return convertView;
		}

		private class Holder {
			public TextView content;// 店铺地址
			public TextView near;// 店铺距离多远
			public ImageView image;
			public TextView title;// 店铺名
			public TextView phone;// 店铺电话
		}
	}	
	
}
