/*
 * Lists shops near the device's position. A Baidu location client is configured on attach and runs
 * between resume and pause; its fixes start a background request for nearby shops. The worker
 * posts the response to a handler, which hides the progress bar. On success the handler binds the
 * shops to the list view and stops location updates; otherwise it shows the response's error text.
 * The enclosing pager fragment reads the loaded list through getNearShopList, and tapping a row
 * opens the detail screen for that shop.
 */
package com.dramedor.egoos;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.cylevio.dramedor.R;
import com.dramedor.egoos.entity.NearShop;
import com.dramedor.egoos.entity.NearShopListBean;
import com.dramedor.egoos.manager.NearListShopManager;
import com.dramedor.egoos.utils.MyLog;
import com.dramedor.egoos.utils.Utils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MallNearbyStoreFragment extends Fragment implements
        AdapterView.OnItemClickListener,  AMapLocationListener
{
    private View view;
    private ListView lv;
    private ProgressBar loading;
    
    /**
     * Null until a successful response arrives; row clicks, the adapter and getNearShopList all
     * read it.
     */
    private List<NearShop> mNearShopList;
    /**
     * Worker for the current request, kept so that overlapping location fixes don't start a second
     * request.
     */
    private Thread nearShopThread;
    /**
     * Logo URLs, index-aligned with mNearShopList so a row position selects its image.
     */
    private String[] imageUrls ;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Message code the worker thread sends and the handler switches on.
     */
    private final int LOND_OK = 100;

    public MallNearbyStoreFragment()
    {
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // option and myListener are initialised with the instance, before onAttach runs, even
        // though they are declared further down.
        mLocationClient = new LocationClient(getActivity()); // 声明LocationClient类
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(5000);// 设置定位间隔时间5000ms
        option.setIsNeedAddress(true);// 需要返回定位的地址
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(myListener); // 注册监听函数
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_mall_nearby_store,
                container, false);
        initView();
        return view;

    }

    /**
     * 位置客户端
     */
    private LocationClient mLocationClient = null;
    private LocationClientOption option = new LocationClientOption();
    private BDLocationListener myListener = new MyLocationListener();

    @Override
    public void onResume()
    {
        super.onResume();
        // Recreates the client if it is missing, reusing the same options.
        if (mLocationClient == null)
        {
            mLocationClient = new LocationClient(getActivity());
            mLocationClient.setLocOption(option);
        }
        // The listener is registered again on each resume because onPause unregisters it.
        mLocationClient.registerLocationListener(myListener);
        mLocationClient.start();
        // requestLocation is called only once start() reports the client running; otherwise a log
        // line is written instead.
        if (mLocationClient != null && mLocationClient.isStarted())
            mLocationClient.requestLocation();
        else
            MyLog.i("LocSDK4", "locClient is null or not started");
    }

    @Override
    public void onPause()
    {
        // Stops periodic fixes while the fragment is paused; onResume starts them again.
        mLocationClient.unRegisterLocationListener(myListener);
        mLocationClient.stop();
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    private void initView()
    {
        lv = (ListView) view.findViewById(R.id.productLv);
        loading = (ProgressBar) view.findViewById(R.id.loading);
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id)
    {
        Intent intent = new Intent(getActivity(),MallStoreDetailActivity.class);
        intent.putExtra("agentId", mNearShopList.get(position).getUserId());
        startActivity(intent);
    }
    
    private void startNearShopThread(String lon,String lat){
        // With a 5000 ms scan span, fixes that arrive while a request is still running are
        // dropped. A finished thread is replaced by a new one for the latest coordinates.
        if(nearShopThread==null  || !nearShopThread.isAlive()){
            nearShopThread=getNearShopThread(lon,lat);
            nearShopThread.start();
        }
    }
    
    public Thread getNearShopThread(final String lon, final String lat)
    {
        Thread t = new Thread()
        {
            @Override
            public void run()
            {
                // Runs off the main thread, and the third argument is a fixed value passed through
                // unchanged. A null result is still posted and handled.
                NearShopListBean mNearShopListBean = NearListShopManager
                        .newInstance().doRequest(lon, lat,
                                "100000");
                Message msg = new Message();
                msg.what = LOND_OK;
                msg.obj = mNearShopListBean;
                mHadnler.sendMessage(msg);
            }
        };
        return t;
    }

    
    public List<NearShop> getNearShopList(){
        return mNearShopList;
    }
    /**
     * The Handler is created with the fragment, so handleMessage runs on the looper of the
     * constructing thread and can update the views the worker thread doesn't touch.
     */
    private Handler mHadnler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // The progress bar is hidden on every response, whether or not it succeeded.
            if(loading.getVisibility()==View.VISIBLE){
                loading.setVisibility(View.GONE);
            }
            switch (msg.what)
            {
                case LOND_OK:
                    NearShopListBean mNearShopListBean = (NearShopListBean) msg.obj;
                    // Only status "1" counts as success. A null bean shows nothing, and the toast
                    // is skipped once the fragment is detached.
                    if (mNearShopListBean != null
                            && "1"
                                    .equals(mNearShopListBean.getStatus()))
                    {
                        mNearShopList = mNearShopListBean.getList();
                        imageUrls=getUrls(mNearShopList);
                        initData();
                        // After a successful load, location updates stop, so the list is not
                        // fetched again until the next resume restarts the client.
                        mLocationClient.unRegisterLocationListener(myListener);
                        mLocationClient.stop();
                        
                    }
                    else
                    {
                        if(mNearShopListBean!=null && getActivity()!=null){
                            Toast.makeText(getActivity(),mNearShopListBean.getError(), Toast.LENGTH_LONG).show();
                        }
                        
                    }
                    break;
            }
        }
    };

    private String[] getUrls(List<NearShop> ls)
    {
    	String[] ss;
    	// A null list yields an empty array rather than null.
    	if(ls!=null){
    		ss=new String[ls.size()];
    		for(int i=0;i<ss.length;i++){
    			ss[i]=ls.get(i).getLogo();
    		}
    		return ss;
    	}else{
    		ss=new String[0];
    	}
    	return ss;
    }
    
    private void initData(){
        lv.setAdapter(new ItemAdapter());
        lv.setOnItemClickListener(this);
    }

    @Override
    public void onLocationChanged(Location location)
    {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {
    }

    @Override
    public void onProviderEnabled(String provider)
    {
    }

    @Override
    public void onProviderDisabled(String provider)
    {
    }

    private class MyLocationListener implements BDLocationListener
    {
        @Override
        public void onReceiveLocation(BDLocation location)
        {
            // Coordinates become decimal strings and are passed longitude first.
            if (location != null)
            {
                String lat = location.getLatitude() + "";
                String lon = location.getLongitude() + "";

                startNearShopThread(lon, lat);
            }
        }

        @Override
        public void onReceivePoi(BDLocation poiLocation)
        {
        }
    }

    /**
     * Fades an image in only the first time its URI finishes loading. The URI list is static and
     * wrapped with Collections.synchronizedList, so every instance shares it. A recycled row that
     * shows an already-seen URI gets the image without the 500 ms fade.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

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
    
	/**
	 * Follows the same path as the Baidu listener for AMap fixes: it builds coordinate strings and
	 * goes through startNearShopThread, so the single-worker rule applies.
	 */
	@Override
    public void onLocationChanged(AMapLocation mAMapLocation)
    {
        if (mAMapLocation != null)
        {
            String lat = mAMapLocation.getLatitude() + "";
            String lon = mAMapLocation.getLongitude() + "";
            if (mAMapLocation.getFloor().equals("null"))
            {
            }
            startNearShopThread(lon, lat);
        }
    }

    /**
     * 数据适配器
     */
    class ItemAdapter extends BaseAdapter
    {

        private class ViewHolder
        {
            public TextView title, content, phone, near;
            public ImageView image;
            private TextView address;
        }

        @Override
        public int getCount()
        {
            // Zero rows until a list has been loaded.
            return mNearShopList == null ? 0 : mNearShopList.size();
        }

        @Override
        public Object getItem(int position)
        {
            // Returns the position itself, not the shop; code that needs the shop indexes
            // mNearShopList.
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder = null;
            NearShop bean = mNearShopList.get(position);
            View view = convertView;
            // Child views are looked up and cached in a holder only for a newly inflated row; a
            // recycled convertView reuses its tagged holder.
            if (view == null)
            {
                view = getActivity().getLayoutInflater().inflate(
                        R.layout.item_near_shop_list, parent, false);
                holder = new ViewHolder();
                holder.title = (TextView) view
                        .findViewById(R.id.shop_title_txt);
                holder.content = (TextView) view
                        .findViewById(R.id.shop_content_txt);
                holder.phone = (TextView) view.findViewById(R.id.shop_phone);
                holder.near = (TextView) view
                        .findViewById(R.id.item_near_long);
                holder.address = (TextView) view
                        .findViewById(R.id.tvAddress);
                holder.image = (ImageView) view.findViewById(R.id.shop_img);
                
                view.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) view.getTag();
            }
            holder.title.setText(bean.getCompanyName());
            // fromHtml turns markup and entities into text, then the regex strips any tag-like
            // text left over, e.g. "&lt;b&gt;Hi&lt;/b&gt;" becomes "<b>Hi</b>" and then "Hi".
            holder.content
                    .setText(Html.fromHtml(bean.getServices()).toString().replaceAll("<.*?>", ""));
            holder.phone.setText(bean.getTelphone());
            holder.address.setText(bean.getAddr());
            holder.near.setText(Utils.getInt(bean.getDistance())+ "米");
            
            // Uses the row's own index, which works because imageUrls was built from the same
            // list.
            imageLoader.displayImage(imageUrls[position], holder.image, animateFirstListener);
            return view;
        }
        private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
        
        
    }
}
