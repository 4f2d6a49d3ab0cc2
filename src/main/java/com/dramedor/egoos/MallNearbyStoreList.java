/*
 * Shows the nearby-store list as a standalone screen driven by AMap location. Updates are
 * requested on create and removed on destroy. The first non-null fix shows the area name and
 * starts a background request for nearby shops. A main-thread handler binds the returned shops to
 * the list or shows the error text. Tapping the map row opens a map screen with the whole
 * response, and tapping a shop opens its detail screen.
 */
package com.dramedor.egoos;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.cylevio.dramedor.R;
import com.dramedor.egoos.entity.NearShop;
import com.dramedor.egoos.entity.NearShopListBean;
import com.dramedor.egoos.manager.NearListShopManager;
import com.dramedor.egoos.utils.Utils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MallNearbyStoreList extends Activity implements View.OnClickListener,AMapLocationListener,AdapterView.OnItemClickListener{

    private ListView lv;
    private LinearLayout map_lay;

    private TextView text_location;

    private ProgressBar loading;
    /**
     * Set on the first handled fix and never cleared here, so one activity instance makes only one
     * request.
     */
    private boolean isLoding = false;
    
    private LocationManagerProxy mAMapLocationManager;

    private List<NearShop> mNearShopList;

    /**
     * Written by the worker thread with whatever response came back, failures included; onClick
     * only checks it for null.
     */
    private NearShopListBean mNearShopListBean;
    private final static int LOND_OK = 100;

    private String[] imageUrls;
	private ImageLoader imageLoader = ImageLoader.getInstance();
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_nearstore);
        initView();

        mAMapLocationManager = LocationManagerProxy.getInstance(this);
        // Asks for fixes with a 5000 ms minimum interval and a minimum distance of 10, with this
        // activity as listener until onDestroy removes it.
        mAMapLocationManager.requestLocationUpdates("lbs", 5000, 10, this);
    }

    @Override
    protected void onDestroy()
    {
        mAMapLocationManager.removeUpdates(this);
        super.onDestroy();
    }

    /**
     * 得到商家列表数据
     * 
     * @param lon 经度
     * @param lat 纬度
     * @return 返回一个线程体
     */
    public Thread getNearShopThread(final String lon, final String lat)
    {
        Thread t = new Thread()
        {
            @Override
            public void run()
            {
                // Assigns the field directly so onClick can pass it on. The handler's null check
                // covers a request that returned nothing.
                mNearShopListBean = NearListShopManager.newInstance().doRequest(lon, lat, "100000");
                Message msg = new Message();
                msg.what = LOND_OK;
                msg.obj = mNearShopListBean;
                mHadnler.sendMessage(msg);
            }
        };
        return t;
    }

    private Handler mHadnler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            // The progress bar hides on every message, failures included.
            loading.setVisibility(View.GONE);

            switch (msg.what)
            {
                case LOND_OK:
                    // This local shadows the field. Success needs status "1", and a null response
                    // produces no toast.
                    NearShopListBean mNearShopListBean = (NearShopListBean) msg.obj;
                    if (mNearShopListBean != null
                            && "1".equals(mNearShopListBean.getStatus()))
                    {
                        mNearShopList = mNearShopListBean.getList();
                        imageUrls=getUrls(mNearShopList);
                        initData();
                        
                    }
                    else
                    {
                        if(mNearShopListBean!=null){
                            Toast.makeText(MallNearbyStoreList.this, mNearShopListBean.getError(), Toast.LENGTH_LONG).show();
                        }
                        
                    }
                    break;
            }
        }
    };

    private String[] getUrls(List<NearShop> ls)
    {
    	String[] ss;
    	if(ls!=null){
    		// Null gives an empty array; otherwise there is one logo per shop at the same index.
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
    
    @Override
    public void onClick(View v)
    {
        // Only map_lay registers this listener, so the toast appears when it is tapped before any
        // response object exists.
        if (v.getId() == R.id.map_lay && mNearShopListBean != null)
        {
            Intent intent = new Intent(this, NearListMap.class);
            intent.putExtra("nearshop", mNearShopListBean);
            startActivity(intent);
        }
        else
        {
            Toast.makeText(this, "暂无地图信息", Toast.LENGTH_LONG).show();
        }
    }

    private void initData(){
        lv.setAdapter(new ItemAdapter());
        lv.setOnItemClickListener(this);
    }
    
    protected void initView()
    {

        loading = (ProgressBar) findViewById(R.id.loading);
        lv = (ListView) findViewById(R.id.productLv);
        map_lay = (LinearLayout) findViewById(R.id.map_lay);
        map_lay.setOnClickListener(this);
        text_location = (TextView) findViewById(R.id.text_location);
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

    @Override
    public void onLocationChanged(AMapLocation loc)
    {
        // Together, the null check and isLoding mean that once a request has begun, later fixes
        // arriving every 5000 ms are ignored.
        if (loc != null && !isLoding)
        {
            isLoding = true;
            String lat = loc.getLatitude() + "";
            String lon = loc.getLongitude() + "";
            String floor = loc.getFloor();
            // A floor reported as the text "null" is blanked so it doesn't appear in the location
            // label.
            if(floor.equals("null")){
            	floor="";
            }
            // Province, city, district and floor are joined without separators.
            text_location.setText(loc.getProvince()+loc.getCity()+loc.getDistrict()+floor);
            loading.setVisibility(View.VISIBLE);
            getNearShopThread(lon, lat).start();
        }
    }
    
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows map one-to-one onto mNearShopList, so position picks the tapped shop; its user id
        // goes out as the agentId extra.
        String userid = mNearShopList.get(position).getUserId();
        Intent intent = new Intent();
        intent.putExtra("agentId", userid);
        intent.setClass(this, MallStoreDetailActivity.class);
        startActivity(intent);
        
    }
    
    

    
    /**
     * Shared fade-in tracker: a URI fades in for 500 ms only on its first completed load across
     * all instances of this class.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

    	  final static List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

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
     * 数据适配器
     */
    class ItemAdapter extends BaseAdapter
    {

        private class ViewHolder
        {
            public TextView title, content, phone, near;
            public ImageView image;
            public TextView address;
        }

        @Override
        public int getCount()
        {
            // Zero rows while no list is loaded.
            return mNearShopList == null ? 0 : mNearShopList.size();
        }

        @Override
        public Object getItem(int position)
        {
            // Returns the position in place of the shop object.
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
            // Child lookups are cached in a holder on a freshly inflated row; recycled rows reuse
            // the tagged holder.
            if (view == null)
            {
                view = getLayoutInflater().inflate(R.layout.item_near_shop_list, parent, false);
                holder = new ViewHolder();
                holder.title = (TextView) view.findViewById(R.id.shop_title_txt);
                holder.content = (TextView) view.findViewById(R.id.shop_content_txt);
                holder.phone = (TextView) view.findViewById(R.id.shop_phone);
                holder.near = (TextView) view.findViewById(R.id.item_near_long);
                holder.address = (TextView) view.findViewById(R.id.tvAddress);
                holder.image = (ImageView) view.findViewById(R.id.shop_img);
                
                view.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) view.getTag();
            }
            holder.title.setText(bean.getCompanyName());
            // fromHtml decodes markup and entities, then the regex removes tag-like text the
            // decoding left behind, such as an escaped "&lt;i&gt;" tag.
            holder.content.setText(Html.fromHtml(bean.getServices()).toString().replaceAll("<.*?>", ""));
            holder.phone.setText(bean.getTelphone());
            holder.address.setText(bean.getAddr());
            holder.near.setText(Utils.getInt(bean.getDistance()) + "米");
            
            // imageUrls was built from the same list, so one position indexes both.
            imageLoader.displayImage(imageUrls[position], holder.image, animateFirstListener);
            
            return view;
        }
        private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    }
    
    
}
