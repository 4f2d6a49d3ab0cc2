/*
 * Sets up process-wide services at startup and exposes them through static fields and a static
 * instance. onCreate runs a fixed sequence: crash handler, session, map and location client, and
 * the API base address from preferences. It then builds the popup menu entries, the image loader,
 * the cache directories, the memory-sized image caches and a first-run copy of the bundled
 * database. The public statics, getInstance and getMyContext are filled only as onCreate reaches
 * them. A small key-value map lets callers hand an object over once through quickCache and
 * popCache.
 */
package com.dramedor.egoos.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.cylevio.dramedor.R;
import com.dramedor.egoos.common.Session;
import com.dramedor.egoos.entity.DayIncome;
import com.dramedor.egoos.entity.FinancialEntity;
import com.dramedor.egoos.entity.PopUpMenuBean;
import com.dramedor.egoos.util.cache.BitmapCache;
import com.dramedor.egoos.util.cache.DrawableCache;
import com.dramedor.egoos.util.cache.ImgUtil;
import com.dramedor.egoos.utils.CrashHandler;
import com.dramedor.egoos.utils.MyLog;
import com.dramedor.egoos.widget.RemoteImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**
 * 程序Application
 */
public class EgoosApplication extends Application {

    public static EgoosApplication instance;

    public static List<PopUpMenuBean> menuBeans;

    /**
     * Created in initImageCache, so quickCache and popCache work only after onCreate has reached
     * that step.
     */
    private HashMap<String, Object> dataCache;
    public BMapManager mBMapManager;
    public LocationClient mLocationClient;
    
    public static final String IMAGE_CACHE_PATH = "imgcache";
    private Session session;

    public static DrawableCache mLocalDrawableCaches;

    public static BitmapCache mNetworktImageCache;

    /**
     * Sentinel meaning total memory has not been read yet. It also remains when reading fails, and
     * because it is negative, initImageCache then falls back to available memory.
     */
    private static final int DEFALT_VALUE = -32768;
    public long mTotalMemery = DEFALT_VALUE;

    public static final String projectName = "egoos";
    public static String versionName="";

    public void onCreate() {
        super.onCreate();
        // Stored before any other setup step, so each of them can already use getInstance.
        instance = this;

        CrashHandler crashHandler = CrashHandler.getInstance();
        // 注册crashHandler
        crashHandler.init(this.getApplicationContext());

        session = new Session(this);
        initBDMapManager();
        // 获取保存在默认 SharedPreferences 中的应用程序设置
        resumeSharedPreferenceValue();
        initMenuData();
        initImageLoader();
        mkCacheDir();
        initImageCache();
        initDatabases();
        // The static context is assigned only after all setup steps, so getMyContext returns null
        // to code running during them.
        context = getApplicationContext();

        try {
        	PackageInfo packageInfo = getApplicationContext()  
                    .getPackageManager()  
                    .getPackageInfo(getPackageName(), 0);  
            versionName=packageInfo.versionName; 
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    }

    public void onTerminate() {
        // 程序终止的时候执行
        if (mBMapManager != null) {
            mBMapManager.destroy();
        }
        // The location client is stopped only if it was started; this class configures it but
        // never starts it.
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
        super.onTerminate();
    }


    public Session getSession() {
        return session;
    }
    

    private void initBDMapManager() {
        if (mBMapManager == null) {
            mBMapManager = new BMapManager(this.getApplicationContext());
        }
        // A false init result only shows a long toast, and setup continues either way.
        if (!mBMapManager.init(null)) {
            Toast.makeText(
                    EgoosApplication.this,
                    "BMapManager\u521d\u59cb\u5316\u9519\u8bef!",
                    Toast.LENGTH_LONG).show();
        }

        mLocationClient = new LocationClient(
                this);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
        option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
        option.setScanSpan(10000); // 设置发起定位请求的间隔时间为10s
        option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
        option.setNeedDeviceDirect(true); // 返回的定位结果包含手机机头的方向

        mLocationClient.setLocOption(option);
    }

    public static EgoosApplication getInstance() {
        return instance;
    }
    private void initMenuData() {
        // Rebuilt on every onCreate with five entries, ids 1 to 5; the entries with ids 2 and 5
        // use the same icon.
        menuBeans = new ArrayList<PopUpMenuBean>();
        PopUpMenuBean p1 = new PopUpMenuBean(1, getResources().getDrawable(R.drawable.home_icon2), "\u9996\u9875");
        PopUpMenuBean p2 = new PopUpMenuBean(2, getResources().getDrawable(R.drawable.my_icon2), "\u6211\u7684\u9644\u8fd1");
        PopUpMenuBean p3 = new PopUpMenuBean(3, getResources().getDrawable(R.drawable.serve_icon2), "\u4ea7\u54c1\u5206\u7c7b");
        PopUpMenuBean p4 = new PopUpMenuBean(4, getResources().getDrawable(R.drawable.cart_icon2), "\u8d2d\u7269\u7ed3\u7b97");
        PopUpMenuBean p5 = new PopUpMenuBean(5, getResources().getDrawable(R.drawable.my_icon2), "\u6211\u7684\u79fb\u4e50\u8d2d");
        menuBeans.add(p1);
        menuBeans.add(p2);
        menuBeans.add(p3);
        menuBeans.add(p4);
        menuBeans.add(p5);
    }

    public static FinancialEntity financial = null;
    public static DayIncome dayIncome = null;
    
    public static String URL_API="http://api.egoos.net/";
    private void resumeSharedPreferenceValue() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()); 
        // A saved server setting overrides the default base address.
        String temp = preferences.getString("setting_server_ip", URL_API); // 服务地址
        if (temp != null) {
            if (TextUtils.isEmpty(temp.trim())) {
                temp = URL_API;
            }
            temp = temp.replaceAll("^http://", "").replaceAll("/$","");
            URL_API="http://" + temp + "/";
        }
    }

    private void mkCacheDir() {

        // mkdir creates only the last directory level, while mkdirs below also creates any missing
        // parents.
        File f = new File(RemoteImageView.baseCachePath);
        if (!f.exists()) {
            f.mkdir();
        }
        f = new File(RemoteImageView.baseSDCachePath);
        if (!f.exists()) {
            f.mkdirs();
        }
    }


    private void initImageLoader() {

        // Default display options: a loading image while fetching, a fallback image for an empty
        // URI or a failure, memory and disk caching, and corners rounded by 2 pixels.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.img_loading)
                .showImageForEmptyUri(R.drawable.nopicture)
                .showImageOnFail(R.drawable.nopicture)
                .cacheInMemory(true)  
                .cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(2))
                .build();

        File cacheDir = StorageUtils.getCacheDirectory(getApplicationContext());  
        // Images in the memory cache are sized for at most 480 by 800, and the disk cache in the
        // app's cache directory has no size limit.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCacheExtraOptions(480, 800)
                .discCache(new UnlimitedDiscCache(cacheDir))
                .defaultDisplayImageOptions(options)
                .build();

        ImageLoader.getInstance().init(config);
    }

    @SuppressWarnings("rawtypes")
    private static Context context;


    public static Context getMyContext(){
        return context;
    }


    // 缓存容量按内存大小计算，最大为8
    private void initImageCache() {

        int sizeFactory = 0;
        if (getTotalMemory() > 0) {
            // Integer division runs first, and each full 100,000,000 bytes adds 4. For example,
            // 300,000,000 bytes gives 3 times 4 = 12, which is capped to 8, and 150,000,000 bytes
            // gives 4.
            sizeFactory =  (int) (getTotalMemory() / (1000 * 100000) * (1.0 / 4 * 16));
        } else {

            // The fallback adds one unit before scaling, so even under 100,000,000 bytes of
            // available memory the factor is 4.
            sizeFactory = (int) ((getAvailMemory() / (1000 * 100000) + 1) * (1.0 / 4 * 16));

        }

        if (sizeFactory > 8) {
            sizeFactory = 8;
        }
        dataCache = new HashMap<String, Object>(); 
        // Both caches get the same capped factor, which ranges from 0 to 8.
        mNetworktImageCache = new BitmapCache(sizeFactory);
        mLocalDrawableCaches = new DrawableCache(sizeFactory);

    }

    public Bitmap getCachedBitmapSD(String fileSDPath) {
        // The key is the MD5 string of the path, so the same path always maps to the same cache
        // entry.
        String md5Str = ImgUtil.getMD5Str(fileSDPath);

        File file = new File(fileSDPath);
        Bitmap b = null;
        System.out.println("file.exists="+file.exists());
        if (file.exists()) {
            int scalseSize = 1;
            // Files over 102,400 bytes are decoded with inSampleSize 2, which halves width and
            // height and needs about a quarter of the pixel memory.
            if (file.length() > 1024 * 100) {
                scalseSize = 2;
            }

            try {
                final BitmapFactory.Options newOpts = new BitmapFactory.Options();
                newOpts.inJustDecodeBounds = false;
                newOpts.inSampleSize = scalseSize;
                newOpts.inDither = false;
                b = BitmapFactory.decodeFile(fileSDPath, newOpts);

            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }

        mNetworktImageCache.put(md5Str, b);
        return mNetworktImageCache.get(md5Str);
    }




    @SuppressWarnings("deprecation")
    public long getAvailMemory() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);

        return mi.availMem;

    }


    public long getTotalMemory() {
        // Read once and kept in mTotalMemery; later calls return the stored value without touching
        // the file.
        if (mTotalMemery == DEFALT_VALUE) {
            try {

                FileInputStream fin = new FileInputStream("/proc/meminfo");
                Properties prop = new Properties();
                // Properties treats the colon in a line like MemTotal: 2048 kB as a key separator,
                // so MemTotal maps to 2048 kB. The kB suffix is then dropped, and 2048 becomes
                // 2,097,152 bytes.
                prop.load(fin);
                String totalMemStr = (String) prop.get("MemTotal");
                totalMemStr = totalMemStr.replace("kB", "").trim();
                mTotalMemery = Integer.parseInt(totalMemStr) * 1024L;
            } catch (IOException e) {

            }
        }

        return mTotalMemery;
    }
    
    /**
     * 初始化数据库
     */
    private void initDatabases() {
        final String TAG = EgoosApplication.class.getSimpleName();
        // the file that HotelCityDBOpenHelper opens (/data/data/<package>/databases/ on a device)
        File f = getDatabasePath("tinho.db");
        File dir = f.getParentFile();
        MyLog.d(TAG, "Database path = " + dir);

        if (!dir.exists()) {
            dir.mkdir();
        }
        try {
            boolean flag = f.exists();
            // The asset database is copied only when no file exists yet, so an existing database
            // on the device is never overwritten.
            if (!flag) {
                InputStream is = getResources().getAssets()
                        .open("tinho.db");
                FileOutputStream fos = new FileOutputStream(f);
                byte[] buffer = new byte[1024 * 4];
                int count = 0;
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.close();
                is.close();
            }
        } catch (IOException e) {
            MyLog.d(TAG, "Open assets database file fail.");
            // Deleting a partly written file lets the next launch retry the copy instead of
            // finding a broken file in place.
            f.delete();
            e.printStackTrace();
        }
    }

    public void quickCache(String key, Object object) {
        dataCache.put(key, object);
    }

    /**
     * Removes the entry, so each stored object can be taken once, and a second popCache with that
     * key returns null.
     */
    public Object popCache(String key) {
        return dataCache.remove(key);
    }
    
}
