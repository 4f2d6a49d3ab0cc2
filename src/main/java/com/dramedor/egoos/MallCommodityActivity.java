/*
 * Shows one mall commodity's detail screen. It fetches the detail on a background thread, parses
 * the sku attribute groups and the spec list from JSON strings, builds an image pager and one grid
 * of choices per group, and matches the chosen values against each spec's SKUCode. Worker threads
 * for the detail, favorite add and delete, and the nearby agent list post their results as
 * Messages to one Handler, which updates the views. Once a spec matches, the agent list is
 * requested near the device location from the location listener, and the first agent with stock
 * becomes current. Adding to the cart writes the detail, the spec with its accumulated quantity
 * and the agent into local databases.
 */
package com.dramedor.egoos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.cylevio.dramedor.R;
import com.dramedor.egoos.activity.mall.MallCommodityPictureTextDetailActivity;
import com.dramedor.egoos.activity.mall.MallCommodityStoreChooseActivity;
import com.dramedor.egoos.db.AgentDao;
import com.dramedor.egoos.db.ApiPackageDatabase;
import com.dramedor.egoos.db.CommoditySpescDao;
import com.dramedor.egoos.db.GoodsDetailDao;
import com.dramedor.egoos.entity.CommodityDetailBean;
import com.dramedor.egoos.entity.ResponseGlobal;
import com.dramedor.egoos.entity.mall.Agent;
import com.dramedor.egoos.entity.mall.AgentListWithGlobal;
import com.dramedor.egoos.entity.mall.AgentWithGlobal;
import com.dramedor.egoos.entity.mall.CommoditySku;
import com.dramedor.egoos.entity.mall.CommoditySkuEntity;
import com.dramedor.egoos.entity.mall.CommoditySpesc;
import com.dramedor.egoos.entity.mall.RequestAgentList;
import com.dramedor.egoos.manager.CommodityDetailManager;
import com.dramedor.egoos.utils.DBUtils;
import com.dramedor.egoos.utils.MyGridView;
import com.dramedor.egoos.utils.MyLog;
import com.dramedor.egoos.utils.PublicUtil;
import com.dramedor.egoos.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click listener itself, so every clickable row and button set up in
 * setViewsListener is dispatched through the single onClick switch below.
 */
public class MallCommodityActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Holds this activity so inner classes, anonymous threads and toasts can reach it without
     * qualifying MallCommodityActivity.this.
     */
    private Activity context;

    private ImagePagerAdapter vpAdapder;
    private ImageView ivDot;
    private LinearLayout.LayoutParams ivLp;
    private ViewPager vpImages;
    private LinearLayout llDots;
    private RelativeLayout rlSkuChosen;
    private LinearLayout llSkuShow;
    private LinearLayout llSkuChosen;
    private LinearLayout llFavorite;
    private ImageView ivChoose;
    private TextView tvName;
    private TextView tvPrice;
    private TextView tvSales;
    private TextView tvGrade;
    private RelativeLayout rlParameters;
    private RelativeLayout rlPictureText;
    private RelativeLayout rlGrades;
    private RelativeLayout rlStoreChoose;
    private TextView tvStoreChoosen;
    private Button btnBuy;
    private Button btnPutInCart;
    private Button btnAmountPlus;
    private Button btnAmountMinus;
    private EditText etAmount;
    private ImageView ivFavorite;

    private ProgressBar loading;

    /**
     * Request code for the store chooser; onActivityResult matches the literal 101, so the two
     * must stay equal.
     */
    private final int REQUEST_AGENT = 101;
    /**
     * Message what codes: each worker thread stamps one of these on its Message and the Handler's
     * switch dispatches on it, so every value must stay distinct from the others.
     */
    private final int MSG_GET_COMMODITYDETAIL = 200;
    private final int MSG_AGENT_BUY = 201;
    private final int MSG_AGENT_CART = 202;
    private final int MSG_AGENT_INIT = 203;
    private final int MSG_FAVORITE_ADD = 103;
    private final int MSG_FAVORITE_DELETE = 104;
    private final int MSG_AGENT_Nearby = 204;

    /**
     * Decides whether the next favorite tap sends an add or a delete request; only the Handler
     * changes it, after a reply arrives.
     */
    private boolean isFavoriteAdd = false;
    /**
     * Blocks repeated favorite taps while a request is in flight; onClick clears it and the
     * Handler sets it again when the add or delete reply is handled.
     */
    private boolean favCanClick = true;

    // 网络请求线程
    private Thread addFavoriteThread;
    /**
     * Kept so each start method can refuse to launch a second thread of the same kind while the
     * previous one is still alive.
     */
    private Thread commodityDetailThread;
    private Thread deleteFavoriteThread;
    private Thread agentListThread;

    private int gray;
    private int red;
    /**
     * Display settings for the pager images, built in initImageLoaderOptions before any detail
     * arrives.
     */
    private DisplayImageOptions options, optionsBig;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Commodity id from the launching intent; it goes into the favorite requests and is passed to
     * the picture-text and detail screens.
     */
    private String id;
    /**
     * Price from the intent, shown until a matched spec replaces it with its own price.
     */
    private String price;

    /**
     * Last detail response from the Handler, assigned even when the response failed, and checked
     * again by add2Cart and buy.
     */
    private CommodityDetailBean commodityDetailBean = null;
    private CommodityDetailBean.Detail detail = null;
    private List<CommoditySku> skuList = null;
    private List<CommoditySpesc> spescList = null;
    /**
     * One slot per attribute group, indexed by the group's position in skuList; a slot holds
     * "baseKey:itemKey" and stays null until a choice is made.
     */
    private String[] baseItemKeys = null;
    /**
     * Parallel to baseItemKeys but holds "baseVal:itemVal"; updateViews tests each spec's SKUCode
     * against these strings.
     */
    private String[] baseItemVals = null;
    private CommoditySku sku = null;
    /**
     * Spec matched by updateViews; null until every group has a choice that some SKUCode contains.
     */
    private CommoditySpesc spesc = null;
    /**
     * Current store; set from the agent list, the store chooser or checkAgent, and required before
     * the amount can grow or the cart can be written.
     */
    private Agent agent = null;
    /**
     * Working quantity; it is re-read from etAmount before each use, so the text field is the real
     * source.
     */
    private int amount = 1;
    private LayoutInflater inflater = null;
    private List<String> imageUrlList = null;

    // 百度商户定位
    private String serialNumber;

    /**
     * Created in initBaiduMap and re-created in onResume only if it is still null.
     */
    private LocationClient mLocationClient = null;
    /**
     * One option object shared by every client instance, so a re-created client gets the same mode
     * and scan span.
     */
    private LocationClientOption option = new LocationClientOption();
    private BDLocationListener myListener = new MyLocationListener();
    /**
     * Fixed distance string sent with every agent list request.
     */
    private final String distance = "100000";
    /**
     * False until the first location fix; getAgent uses it to choose between querying agents at
     * once and starting the location client first.
     */
    private boolean isLocated = false;
    /**
     * Request built piece by piece: lat and lng come from the location listener, and serialNumber
     * and distance come from a spec match. It is turned into XML only when the agent list thread
     * starts.
     */
    private RequestAgentList reqAgentList = new RequestAgentList();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initData reads the intent and resources before the layout is set,
        // findViews must precede anything that touches views, and the detail thread starts last
        // because its Handler reply writes into those views.
        super.onCreate(savedInstanceState);
        context = this;
        initData();
        setContentView(R.layout.activity_mall_commodity);
        findViews();
        initViews();
        setViewsListener();
        initImageLoaderOptions();
        initBaiduMap();
        startGetCommodityDetailThread();
    }

    @Override
    protected void onPause() {
        // Stops location updates while the screen is not in front; onResume registers the listener
        // again and restarts the client.
        mLocationClient.unRegisterLocationListener(myListener);
        mLocationClient.stop();
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Normally the client already exists from onCreate; this branch only covers a null client,
        // giving the new one the shared option.
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(this);
            mLocationClient.setLocOption(option);
        }
        mLocationClient.registerLocationListener(myListener);
        mLocationClient.start();
        // Shows the spinner and asks for one fix; the location listener hides the spinner when a
        // fix arrives.
        if (mLocationClient != null && mLocationClient.isStarted()) {
            loading.setVisibility(View.VISIBLE);
            mLocationClient.requestLocation();
        } else {
            MyLog.i("LocSDK4", "locClient is null or not started");
        }
    }

    /**
     * Dialog and its entry view are created in findViews; tapping the entry view cancels the
     * dialog.
     */
    private AlertDialog dialog;
    private View imgEntryView;

    private void initData() {
        // Writes the product-detail title string into this activity's own intent extras, so later
        // reads of getIntent() find it.
        getIntent().putExtra("title", getString(R.string.product_detail));
        id = getIntent().getStringExtra("id");
        price = getIntent().getStringExtra("price");
        spescolor = getResources().getColor(R.color.spescolor);
        gray = getResources().getColor(R.color.gray7);
        red = getResources().getColor(R.color.red);
        skuNormal = getResources().getDrawable(R.drawable.shape_grey_corner);
        skuChoose = getResources().getDrawable(R.drawable.shape_orange_corner);
        skuTextNormal = getResources().getColor(R.color.black);
        skuTextChoose = getResources().getColor(R.color.white);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        agentId = getIntent().getStringExtra("agentId");
        // When the launcher gives no agent id, a fixed default id is used until a store is chosen
        // or found.
        if (TextUtils.isEmpty(agentId)) {
            agentId = "888888";
        }
    }

    /**
     * Configures high accuracy mode with GPS enabled, bd09ll coordinates, repeated fixes (scan
     * span 5000) and address lookup, then registers the listener.
     */
    private void initBaiduMap() {
        mLocationClient = new LocationClient(this);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 设置定位模式
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // 定位结果中经纬度采用的坐标系类型
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);

        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(myListener);
    }

    private void findViews() {

        loading = (ProgressBar) findViewById(R.id.pbLoading);
        vpImages = (ViewPager) findViewById(R.id.vpImages);
        llDots = (LinearLayout) findViewById(R.id.llDots);
        rlSkuChosen = (RelativeLayout) findViewById(R.id.rlSkuChosen);
        llSkuShow = (LinearLayout) findViewById(R.id.llSkuShow);
        llSkuChosen = (LinearLayout) findViewById(R.id.llSkuChosen);
        llFavorite = (LinearLayout) findViewById(R.id.llFavorite);
        ivChoose = (ImageView) findViewById(R.id.ivChoose);
        tvName = (TextView) findViewById(R.id.tvName);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        tvSales = (TextView) findViewById(R.id.tvSales);
        tvGrade = (TextView) findViewById(R.id.tvGrade);
        rlParameters = (RelativeLayout) findViewById(R.id.rlParameters);
        rlPictureText = (RelativeLayout) findViewById(R.id.rlPictureText);
        rlGrades = (RelativeLayout) findViewById(R.id.rlGrades);
        rlStoreChoose = (RelativeLayout) findViewById(R.id.rlStoreChoose);
        tvStoreChoosen = (TextView) findViewById(R.id.tvStoreChoosen);
        btnBuy = (Button) findViewById(R.id.btnBuy);
        btnPutInCart = (Button) findViewById(R.id.btnPutInCart);
        btnAmountPlus = (Button) findViewById(R.id.btnAmountPlus);
        btnAmountMinus = (Button) findViewById(R.id.btnAmountMinus);
        etAmount = (EditText) findViewById(R.id.etAmount);
        ivFavorite = (ImageView) findViewById(R.id.ivFavorite);
        // The dialog entry view is inflated without a parent and is not attached to any layout
        // here.
        imgEntryView = inflater.inflate(R.layout.dialog_photo_entry, null);
        dialog = new AlertDialog.Builder(context).create();
    }

    private void initViews() {

        // Shows the intent price before the detail loads.
        tvPrice.setText("￥" + price);
        // Builds the shared layout params for the pager dots: a 10dp square with a 5dp right
        // margin, converted to pixels for this display.
        int with = PublicUtil.dip2px(this, 10);
        int height = with;
        ivLp = new LinearLayout.LayoutParams(with, height);
        int marginRight = PublicUtil.dip2px(this, 5);
        ivLp.setMargins(0, 0, marginRight, 0);
    }

    private void setViewsListener() {

        llFavorite.setOnClickListener(this);
        rlSkuChosen.setOnClickListener(this);
        rlParameters.setOnClickListener(this);
        rlPictureText.setOnClickListener(this);
        rlGrades.setOnClickListener(this);
        rlStoreChoose.setOnClickListener(this);
        btnBuy.setOnClickListener(this);
        btnPutInCart.setOnClickListener(this);
        btnAmountPlus.setOnClickListener(this);
        btnAmountMinus.setOnClickListener(this);
        // Tapping the dialog's entry view closes the dialog if it exists.
        imgEntryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                if (dialog != null)
                    dialog.cancel();
            }
        });
    }

    /**
     * Pager images show the logo for an empty or failed uri, clear the view before loading, cache
     * on disk, scale exactly, decode as RGB_565 (2 bytes per pixel instead of 4 for ARGB_8888) and
     * fade in over 300 ms.
     */
    private void initImageLoaderOptions() {
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_logo) // resource or drawable
                .showImageOnFail(R.drawable.ic_logo) // resource or drawable
                .resetViewBeforeLoading(true)

                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
        // Alternative options that show the logo as stub, empty and failure image, with memory and
        // disk caching both off.
        optionsBig = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_logo) // resource or drawable
                .showImageForEmptyUri(R.drawable.ic_logo) // resource or drawable
                .showImageOnFail(R.drawable.ic_logo) // resource or drawable

                .cacheInMemory(false)
                .cacheOnDisc(false)
                .build();
        // The page listener is attached here, once, so the dot highlight follows swipes on every
        // later adapter.
        vpImages.setOnPageChangeListener(new MyPageChangeListener());
    }

    /**
     * Rebuilds the pager and its dots from imageUrlList after each detail load. For example, 3
     * urls give 3 dots with the first highlighted and the row visible, while 1 url leaves the row
     * INVISIBLE, which still keeps its space.
     */
    private void initViewPager() {
        vpAdapder = new ImagePagerAdapter(imageUrlList);
        vpImages.setAdapter(vpAdapder);
        // With a null list the adapter reports 0 pages and the old dots are left in place.
        if (imageUrlList != null) {
            int size = imageUrlList.size();
            llDots.removeAllViews();
            for (int i = 0; i < size; i++) {
                ivDot = new ImageView(this);
                // Every dot gets the same image; selection is shown only through the background,
                // which onPageSelected resets for all dots and then sets on one.
                ivDot.setImageResource(R.drawable.b);
                llDots.addView(ivDot, ivLp);
            }
            if (size > 0) {
                vpImages.setCurrentItem(0);
                ((ImageView) llDots.getChildAt(0)).setBackgroundResource(R.drawable.b_s);
            }
            if (size <= 1) {
                llDots.setVisibility(View.INVISIBLE);
            } else {
                llDots.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Keeps the dot row in step with the visible page by resetting every dot's background and
     * highlighting the one at the selected position.
     */
    public class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int position) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            int count = llDots.getChildCount();
            for (int i = 0; i < count; i++) {
                ((ImageView) llDots.getChildAt(i)).setBackgroundResource(R.drawable.b);
            }
            // Guards against a page index beyond the dot count, since dots are rebuilt separately
            // from the adapter.
            if (position < count) {
                ((ImageView) llDots.getChildAt(position)).setBackgroundResource(R.drawable.b_s);

            }
            if (count <= 1) {
                llDots.setVisibility(View.INVISIBLE);
            } else {
                llDots.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Creates one inflated page per image url on demand and removes it on destroy;
     * isViewFromObject works because instantiateItem returns the very layout it adds.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private List<String> images;
        private LayoutInflater inflater;

        ImagePagerAdapter(List<String> images) {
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
            // A null url list counts as zero pages, so the pager stays empty instead of failing.
            return images == null ? 0 : images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // Inflated with attachToRoot false so the page can be added to the pager by hand just
            // below.
            View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

            String imageUrl = images.get(position);
            // The page's own spinner shows while the image loads and is hidden on both failure and
            // completion, so it never stays visible after either outcome.
            imageLoader.displayImage(images.get(position), imageView, options,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            spinner.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                            spinner.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            spinner.setVisibility(View.GONE);
                        }
                    });
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
            ((ViewPager) view).addView(imageLayout, 0);
            // The returned layout is the key object the pager later passes back to destroyItem and
            // isViewFromObject.
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // Saves no pager state, so pages are rebuilt from the adapter's list after a restore.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    private LinearLayout getSkuView() {
        // Inflated without a parent; the row is attached to llSkuShow by initSkuView.
        LinearLayout llSkuView = (LinearLayout) inflater.inflate(R.layout.item_mall_commodity_sku, null);
        return llSkuView;
    }

    private LinearLayout getSkuChoosenView() {
        // Fresh summary row for one chosen attribute, attached by updateViews.
        LinearLayout llSkuChosen = (LinearLayout) inflater.inflate(R.layout.layout_sku_choosen, null);
        return llSkuChosen;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.llFavorite :
                // While a favorite request is in flight, further taps are ignored until the
                // Handler sets favCanClick back.
                if (favCanClick) {
                    favCanClick = false;
                    if (!isFavoriteAdd) {
                        startAddFavoriteThread(MSG_FAVORITE_ADD, id);
                    } else {
                        startdeleteFavoriteThread(MSG_FAVORITE_DELETE, id);
                    }
                }
                break;
            case R.id.rlStoreChoose :
                // Store choice needs a matched spec with a non-empty SKUCode; the chooser gets the
                // spec's serial number and answers through onActivityResult with request code 101.
                if (spesc != null && !TextUtils.isEmpty(spesc.getSKUCode())) {
                    intent = new Intent(this, MallCommodityStoreChooseActivity.class);
                    intent.putExtra("serialNumber", spesc.getSerialNumber());
                    startActivityForResult(intent, REQUEST_AGENT);
                } else {
                    Toast.makeText(this, "请选择商品规格", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.rlSkuChosen :
                // Toggles the attribute panel only between VISIBLE and GONE and flips the arrow
                // icon; a panel in any other state is left unchanged.
                if (llSkuShow.getVisibility() == View.VISIBLE) {
                    llSkuShow.setVisibility(View.GONE);
                    ivChoose.setImageResource(R.drawable.tb_icon_input_down);
                } else if (llSkuShow.getVisibility() == View.GONE) {
                    llSkuShow.setVisibility(View.VISIBLE);
                    ivChoose.setImageResource(R.drawable.tb_icon_input_up);
                }
                break;
            case R.id.rlPictureText :
                intent = new Intent(this, MallCommodityPictureTextDetailActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
            case R.id.rlGrades :
            case R.id.rlParameters :
                intent = new Intent(this, MallCommodityDetailActivity.class);
                intent.putExtra("id", id);
                // Grades and parameters open the same detail screen, with tab 0 for grades and tab
                // 1 for parameters.
                intent.putExtra("tab", v.getId() == R.id.rlGrades ? 0 : 1);
                startActivity(intent);
                break;
            case R.id.btnBuy :

                // Buy sets MainActivity's static page index to 4, brings MainActivity to the top
                // with CLEAR_TOP and finishes this screen; it does not pass through buy() here.
                MainActivity.pageId = 4;
                Intent i = new Intent(MallCommodityActivity.this.context, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                MallCommodityActivity.this.startActivity(i);
                MallCommodityActivity.this.finish();
                break;
            case R.id.btnAmountMinus :
                amountMinus();
                break;
            case R.id.btnAmountPlus :
                amountPlus();
                break;
            case R.id.btnPutInCart :
                add2Cart();
                break;
            default :
                break;
        }
    }

    /**
     * Reads the typed quantity and lowers it by one only while it is above 1. For example, "3"
     * becomes 2, while "1" stays 1.
     */
    private void amountMinus() {
        amount = Utils.getInt(etAmount.getText().toString());
        if (amount > 1) {
            etAmount.setText(new StringBuilder().append(--amount).toString());
        }
    }

    /**
     * Raises the quantity only after three checks in order: a spec must be matched, an agent must
     * be known (otherwise a lookup starts), and the agent's stock must allow it.
     */
    private void amountPlus() {
        amount = Utils.getInt(etAmount.getText().toString());
        if (spesc == null) {
            // With no spec matched, the toast names the first group that has no choice, with
            // parenthesized text removed; if that lookup throws, it falls through to the generic
            // "choose a spec" toast.
            if (baseItemVals != null) {
                for (int i = 0; i < baseItemVals.length; i++) {
                    if (TextUtils.isEmpty(baseItemVals[i])) {
                        try {
                            Toast.makeText(this, "请选择" + replace(skuList.get(i).getBase().getKey()),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        } catch (Exception e) {

                        }
                    }
                }
            }
            Toast.makeText(this, "请选择商品规格", Toast.LENGTH_SHORT).show();
        } else if (agent == null) {
            Toast.makeText(this, "暂无商户信息，请等待商户信息加载完毕", Toast.LENGTH_SHORT).show();
            getAgent();
        } else {
            // The ceiling is the current agent's stock, not the spec's. For example, stock 5 with
            // amount 4 gives 5, and amount 5 gets the stock-used-up toast.
            int inventory = Utils.getInt(agent.getAmount());
            if (inventory <= 0) {
                // Zero or negative stock forces the field to "0" so the cart path cannot carry a
                // stale quantity.
                etAmount.setText("0");
                Toast.makeText(this, "抱歉，此规格商品的库存不足", Toast.LENGTH_SHORT).show();
            } else if (amount < inventory) {
                etAmount.setText(new StringBuilder().append(++amount).toString());
            } else {
                Toast.makeText(this, "库存已要完!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Writes to the cart only after checks in order: detail present, spec matched, spec stock
     * positive, agent known (otherwise a lookup starts) and agent stock positive.
     */
    private void add2Cart() {
        if (commodityDetailBean != null && commodityDetailBean.getDetail() != null) {
            if (spesc == null) {
                if (baseItemVals != null) {
                    for (int i = 0; i < baseItemVals.length; i++) {
                        if (TextUtils.isEmpty(baseItemVals[i])) {
                            try {
                                Toast.makeText(this, "请选择" + replace(skuList.get(i).getBase().getKey()),
                                        Toast.LENGTH_SHORT).show();
                                return;
                            } catch (Exception e) {

                            }
                        }
                    }
                }
                Toast.makeText(this, "请选择商品规格", Toast.LENGTH_SHORT).show();
            } else if (Utils.getInt(spesc.getAmount()) <= 0) {
                Toast.makeText(this, "抱歉，此规格商品的库存不足！", Toast.LENGTH_LONG).show();
            } else if (agent == null) {
                Toast.makeText(this, "暂无商户信息，请等待店铺信息加载完毕", Toast.LENGTH_SHORT).show();
                getAgent();
            } else if (Utils.getInt(agent.getAmount()) <= 0) {
                Toast.makeText(this, "抱歉，此规格商品的库存不足，请选择其他规格或其他店铺进行购买！", Toast.LENGTH_LONG).show();
            } else {

                // Reuses the stored goods row for this detail id or builds one from the response;
                // only this update's result decides the success toast.
                ApiPackageDatabase<GoodsDetailDao> db = DBUtils.getGoodsDetailDB(this);
                GoodsDetailDao dao = db.query(detail.getId());
                if (dao == null) {
                    dao = new GoodsDetailDao(commodityDetailBean);
                }
                int result = db.update(dao);

                ApiPackageDatabase<CommoditySpescDao> spescDB = DBUtils.getCommoditySpescDB(this);
                // The spec row is keyed by spec id combined with agent id, so one spec bought from
                // two stores makes two cart lines. An existing row accumulates: 2 stored plus 3
                // typed gives 5.
                CommoditySpescDao spescDao = spescDB.query(Utils.genareateSpecId(spesc.getId(), agent.getId()));
                amount = Utils.getInt(etAmount.getText().toString());
                if (spescDao == null) {
                    spescDao = new CommoditySpescDao(spesc, agent.getId());
                    spescDao.setNum(amount);
                } else {
                    spescDao.setNum(spescDao.getNum() + amount);
                }
                System.out.println("new id:"+spescDao.getId());
                // Links the spec row to its goods row through the detail id, set on both new and
                // existing rows before writing.
                spescDao.setGoodsId(detail.getId());
                spescDB.update(spescDao);

                ApiPackageDatabase<AgentDao> agentDB = DBUtils.getAgentDB(this);
                // The agent record is rewritten on every add, so the cart holds the latest store
                // details.
                AgentDao agentDao = new AgentDao(agent);
                agentDB.update(agentDao);
                if (-1 != result) {
                    Toast.makeText(this, "成功添加商品到购物车", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(this, "商品信息不全，无法加入购物车", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Opens order confirmation with the detail, spec and agent as extras, after checks for detail,
     * matched spec, spec stock and a known agent.
     */
    private void buy() {
        if (commodityDetailBean != null && commodityDetailBean.getDetail() != null) {
            if (spesc == null) {
                Toast.makeText(this, "请选择商品规格", Toast.LENGTH_SHORT).show();
            } else if (Utils.getInt(spesc.getAmount()) <= 0) {
                Toast.makeText(this, "抱歉，此规格商品的库存不足", Toast.LENGTH_SHORT).show();
            } else if (agent == null) {
                Toast.makeText(this, "暂无商户信息，请等待商户信息加载完毕", Toast.LENGTH_SHORT).show();
            } else {
                Intent i = new Intent(this, MallOrderConfirmActivity.class);
                i.putExtra("commodityDetailBean", commodityDetailBean);
                i.putExtra("commoditySpesc", spesc);
                i.putExtra("agent", agent);
                startActivity(i);
            }
        } else {
            Toast.makeText(this, "商品信息不全，无法购买", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are handled; a cancelled store chooser leaves the current agent
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100 :
                    if (data != null) {
                        data.getBooleanExtra("isLoginSuccess", false);
                    }
                    break;
                case 101 :
                    if (data != null) {
                        // The chosen store replaces the current agent, resets the quantity to 1
                        // and becomes agentId for later checkAgent calls.
                        agent = (Agent) data.getSerializableExtra("agent");
                        if (agent != null) {
                            tvStoreChoosen.setText("店铺：" + agent.getName());
                            etAmount.setText("1");
                            agentId = agent.getId();
                        }
                    }
                    break;
                default :
                    break;
            }
        }

    }

    /**
     * Sends the commodity id as OID with category 1, wrapped by getRequestXml; it is skipped while
     * an earlier add thread is still alive.
     */
    private void startAddFavoriteThread(int messageId, String id) {
        if (addFavoriteThread == null || !addFavoriteThread.isAlive()) {
            String params = "<OID>" + id + "</OID><Category>1</Category>";
            String xml = getRequestXml(params);
            addFavoriteThread = getAddFavoriteThread(xml, messageId);
            loading.setVisibility(View.VISIBLE);
            addFavoriteThread.start();
        }
    }

    private Thread getAddFavoriteThread(final String xml, final int messageId) {
        Thread thread = new Thread() {
            public void run() {
                ResponseGlobal responseGlobal = null;
                // The response may be null; it is posted unchanged and the Handler checks for
                // null.
                responseGlobal = getMallService().addFavorite(xml);
                Message msg = new Message();
                msg.what = messageId;
                msg.obj = responseGlobal;
                handler.sendMessage(msg);
            }
        };
        return thread;
    }

    private void startdeleteFavoriteThread(int messageId, String id) {
        if (deleteFavoriteThread == null || !deleteFavoriteThread.isAlive()) {
            // Deletion sends the same commodity id, but under an Id tag instead of OID.
            String xml = getRequestXml("<Id>" + id + "</Id>");
            deleteFavoriteThread = getdeleteFavoriteThread(xml, messageId);
            loading.setVisibility(View.VISIBLE);
            deleteFavoriteThread.start();
        }
    }

    private Thread getdeleteFavoriteThread(final String xml, final int messageId) {
        Thread thread = new Thread() {
            public void run() {
                ResponseGlobal responseGlobal = null;
                responseGlobal = getMallService().deleteFavorite(xml);
                Message msg = new Message();
                msg.what = messageId;
                msg.obj = responseGlobal;
                handler.sendMessage(msg);
            }
        };
        return thread;
    }

    private void startGetCommodityDetailThread() {
        // A second call while the detail thread runs is ignored; the Handler hides the spinner
        // when the reply arrives.
        if (commodityDetailThread == null || !commodityDetailThread.isAlive()) {
            commodityDetailThread = getCommodityDetailThread();
            loading.setVisibility(View.VISIBLE);
            commodityDetailThread.start();
        }
    }

    private Thread getCommodityDetailThread() {
        Thread thread = new Thread() {
            public void run() {
                // This local result shadows the field; the field is assigned only in the Handler
                // on the main thread.
                CommodityDetailBean commodityDetailBean = CommodityDetailManager.newInstance().doRequest(id);
                Message msg = new Message();
                msg.what = MSG_GET_COMMODITYDETAIL;
                msg.obj = commodityDetailBean;
                handler.sendMessage(msg);
            }
        };
        return thread;
    }

    private void startGetAgentListThread() {
        if (agentListThread == null || !agentListThread.isAlive()) {
            // The request is turned into XML at this moment, so lat, lng and serialNumber must
            // already be set on reqAgentList.
            agentListThread = getAgentListThread(getRequestXml(reqAgentList));
            loading.setVisibility(View.VISIBLE);
            agentListThread.start();
        }
    }

    private Thread getAgentListThread(final String xml) {
        Thread thread = new Thread() {
            public void run() {
                AgentListWithGlobal agentListWithGlobal = getMallService().getAgentList(xml);
                Message msg = new Message();
                msg.what = MSG_AGENT_Nearby;
                msg.obj = agentListWithGlobal;
                handler.sendMessage(msg);
            }
        };
        return thread;
    }

    /**
     * Picks the current agent from the nearby list. A finishing screen ignores the reply; a null
     * reply or a non-"1" status or an empty list only shows a toast.
     */
    private void handleGetAgentListResult(AgentListWithGlobal result) {
        if (isFinishing()) {
            return;
        } else if (result == null) {
            Toast.makeText(this, "无数据", Toast.LENGTH_SHORT).show();
        } else if (!"1".equals(result.getStatus()) || result.getAgents() == null || result.getAgents().size() <= 0) {
            Toast.makeText(context, "获取信息失败", Toast.LENGTH_SHORT).show();
            return;
        } else {
            List<Agent> agentList = result.getAgents();
            List<Agent> newAgentList = new ArrayList<Agent>();
            // Keeps only agents with positive stock, in server order. For example, stocks "0",
            // "3", "7" make the second agent current.
            for (int i = 0; i < agentList.size(); i++) {
                if (Utils.getInt(agentList.get(i).getAmount()) > 0) {
                    newAgentList.add(agentList.get(i));
                }
            }
            if (newAgentList.size() > 0) {
                agent = newAgentList.get(0);
                tvStoreChoosen.setText("店铺：" + agent.getName());
                etAmount.setText("1");
                agentId = agent.getId();
            } else {
                // With no agent in stock, the agent is cleared, agentId is emptied and the
                // quantity shows 0, so amountPlus and add2Cart stop at the agent check.
                agent = null;
                tvStoreChoosen.setText("暂无匹配店铺");
                etAmount.setText("0");
                agentId = "";
                Toast.makeText(context, "抱歉，暂无匹配店铺", Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }


    /**
     * Accepts a single-agent reply only when its status is "1" and it holds an agent, and stamps
     * that agent with the current agentId; the return value gates buy() or add2Cart() in the
     * Handler.
     */
    private boolean checkAgent(Message msg) {
        boolean isAgentOK = false;
        AgentWithGlobal agentWithGlobal = (AgentWithGlobal) msg.obj;
        if (agentWithGlobal != null) {
            if ("1".equals(agentWithGlobal.getStatus()) && agentWithGlobal.getAgent() != null) {
                agent = agentWithGlobal.getAgent();
                agent.setId(agentId);
                isAgentOK = true;
            } else {
                Toast.makeText(this, "该店铺无信息", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "解析服务器数据出错", Toast.LENGTH_SHORT).show();
        }
        return isAgentOK;
    }

    /**
     * Same acceptance rule as checkAgent, but it fails silently and also shows the store name.
     */
    private void intiAgent(AgentWithGlobal agentWithGlobal) {
        if (agentWithGlobal != null && "1".equals(agentWithGlobal.getStatus()) && agentWithGlobal.getAgent() != null) {
            agent = agentWithGlobal.getAgent();
            agent.setId(agentId);
            tvStoreChoosen.setText("店铺：" + agent.getName());
        }
    }

    /**
     * Created as a field while the activity is built on the main thread, so every worker thread's
     * result is applied on that thread; each case hides the spinner first.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_FAVORITE_ADD :
                    loading.setVisibility(View.GONE);
                    ResponseGlobal responseGlobal = (ResponseGlobal) msg.obj;
                    if (responseGlobal != null) {
                        // Status "1" means newly added and "-1" means already present; both mark
                        // the star filled so the next tap sends a delete.
                        if ("1".equals(responseGlobal.getStatus())) {
                            isFavoriteAdd = true;
                            ivFavorite.setImageResource(R.drawable.star_orang);
                            Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
                        } else if ("-1".equals(responseGlobal.getStatus())) {
                            isFavoriteAdd = true;
                            ivFavorite.setImageResource(R.drawable.star_orang);
                            Toast.makeText(context, "商品已收藏", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "操作失败!" + responseGlobal.getError(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    favCanClick = true;
                    break;
                case MSG_FAVORITE_DELETE :
                    loading.setVisibility(View.GONE);
                    ResponseGlobal responseGlobalDel = (ResponseGlobal) msg.obj;
                    // Any non-null reply is treated as a successful removal, and the star turns
                    // grey.
                    if (responseGlobalDel != null) {
                        isFavoriteAdd = false;
                        ivFavorite.setImageResource(R.drawable.star_grey);
                        Toast.makeText(context, "取消收藏成功", Toast.LENGTH_SHORT).show();
                    }
                    favCanClick = true;
                    break;
                case MSG_GET_COMMODITYDETAIL :
                    loading.setVisibility(View.GONE);
                    // The field takes the reply even when it is unusable, so later cart and buy
                    // checks see the same failure.
                    commodityDetailBean = (CommodityDetailBean) msg.obj;
                    if (commodityDetailBean == null || !"1".equals(commodityDetailBean.getStatus())
                            || commodityDetailBean.getDetail() == null) {
                        Toast.makeText(MallCommodityActivity.this, "无数据", Toast.LENGTH_SHORT).show();
                    } else {
                        detail = commodityDetailBean.getDetail();
                        // Order matters: image urls and sku/spec lists must exist before
                        // initViewPager and the attribute check read them.
                        fetchImageUrl(detail);
                        parseJosnContent(commodityDetailBean);
                        initViewPager();
                        tvName.setText(detail.getName());
                        tvSales.setText(detail.getSells());
                        tvGrade.setText(detail.getGrade());
                        // The attribute grids are built only when both the group list and the spec
                        // list are non-empty; otherwise no spec can ever match.
                        if (skuList == null || skuList.size() <= 0 || spescList == null || spescList.size() <= 0) {
                            Toast.makeText(MallCommodityActivity.this, "该产品未添加属性", Toast.LENGTH_SHORT).show();
                        } else {
                            initSkuView();
                        }

                    }
                    break;
                case MSG_AGENT_BUY :
                    loading.setVisibility(View.GONE);
                    if (checkAgent(msg)) {
                        buy();
                    }
                    break;
                case MSG_AGENT_CART :
                    loading.setVisibility(View.GONE);
                    if (checkAgent(msg)) {
                        add2Cart();
                    }
                    break;
                case MSG_AGENT_INIT :
                    loading.setVisibility(View.GONE);
                    AgentWithGlobal agentWithGlobal = (AgentWithGlobal) msg.obj;
                    intiAgent(agentWithGlobal);
                    break;
                case MSG_AGENT_Nearby :
                    loading.setVisibility(View.GONE);
                    AgentListWithGlobal agentListWithGlobal = (AgentListWithGlobal) msg.obj;
                    handleGetAgentListResult(agentListWithGlobal);
                    break;
            }
        }
    };

    /**
     * Store id tracked by this screen: a default from initData, then replaced by a chosen store or
     * the first stocked agent, and stamped onto agents in checkAgent and intiAgent.
     */
    private String agentId;

    /**
     * Grid adapter for one attribute group. posi is the group's index in skuList and stays -1,
     * with zero items, when the group lacks a base or items.
     */
    private class CommoditySkuItemsAdapter extends BaseAdapter {

        private CommoditySkuEntity base;
        private List<CommoditySkuEntity> items;
        private Holder holder;
        /**
         * Counter that limits automatic selection of the first item to a single time per adapter.
         */
        private int one = 1;
        private int posi = -1;

        public CommoditySkuItemsAdapter(CommoditySku commoditySku, int position) {
            if (commoditySku != null) {
                if (commoditySku.getBase() != null && commoditySku.getItems() != null) {
                    base = commoditySku.getBase();
                    items = commoditySku.getItems();
                    posi = position;
                }
            }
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
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.item_mall_commodity_sku_item, null);
                holder.tvKey = (TextView) convertView.findViewById(R.id.tvKey);
                holder.tvBaseAndItemVal = (TextView) convertView.findViewById(R.id.tvBaseAndItemVal);
                holder.tvBaseAndItemKey = (TextView) convertView.findViewById(R.id.tvBaseAndItemKey);
                holder.tvPosition = (TextView) convertView.findViewById(R.id.tvPosition);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // Builds the composite strings and parks them, with the group index, in hidden text
            // views; onItemClick reads them back from the tapped view rather than from the
            // adapter.
            CommoditySkuEntity item = items.get(position);
            String baseItemKey = base.getKey() + ":" + item.getKey();
            String baseItemVal = base.getVal() + ":" + item.getVal();
            holder.tvKey.setText(item.getKey());
            holder.tvBaseAndItemKey.setText(baseItemKey);
            holder.tvBaseAndItemVal.setText(baseItemVal);
            holder.tvPosition.setText(new StringBuilder().append(posi).toString());
            holder.tvBaseAndItemKey.setVisibility(View.GONE);
            holder.tvBaseAndItemVal.setVisibility(View.GONE);
            holder.tvPosition.setVisibility(View.GONE);
            // The first time item 0 is bound, it is shown as chosen and its strings fill the
            // group's slot. With every group pre-filled this way, updateViews can match a spec and
            // start an agent lookup before any tap.
            if (one == 1 && posi != -1 && position == 0) {
                holder.tvKey.setTextColor(skuTextChoose);
                convertView.setBackgroundDrawable(skuChoose);
                baseItemKeys[posi] = baseItemKey;
                baseItemVals[posi] = baseItemVal;
                updateViews();
                one++;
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

    private Drawable skuNormal;
    private Drawable skuChoose;
    private int skuTextNormal;
    private int skuTextChoose;

    /**
     * Rebuilds one grid per attribute group. The choice arrays are sized to skuList so group i
     * always writes slot i, and a new array discards earlier choices.
     */
    private void initSkuView() {
        if (skuList == null || skuList.size() <= 0) {
            return;
        }
        baseItemKeys = new String[skuList.size()];
        baseItemVals = new String[skuList.size()];
        llSkuShow.removeAllViews();
        for (int i = 0; i < skuList.size(); i++) {
            LinearLayout skuLayout = getSkuView();
            TextView tvBase = (TextView) skuLayout.findViewById(R.id.tvBase);
            MyGridView gvItems = (MyGridView) skuLayout.findViewById(R.id.gvItems);
            // Transparent selector, so only the drawables set in the adapter and click handler
            // show which item is chosen.
            gvItems.setSelector(new ColorDrawable(0));
            // Groups without a base or items get no grid and are not added to the panel.
            if (skuList.get(i) != null && skuList.get(i).getBase() != null && skuList.get(i).getItems() != null) {
                String baseKey = skuList.get(i).getBase().getKey();
                tvBase.setText(replace(baseKey) + ":");
                gvItems.setAdapter(new CommoditySkuItemsAdapter(skuList.get(i), i));
                gvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Resets the visible cells of this grid, then highlights the tapped one;
                        // other groups' grids keep their own selection.
                        int count = parent.getChildCount();
                        for (int i = 0; i < count; i++) {
                            View v = parent.getChildAt(i);
                            TextView tv = (TextView) v.findViewById(R.id.tvKey);
                            tv.setTextColor(skuTextNormal);
                            v.setBackground(skuNormal);
                        }
                        TextView tv = (TextView) view.findViewById(R.id.tvKey);
                        tv.setTextColor(skuTextChoose);
                        view.setBackground(skuChoose);
                        TextView tvVal = (TextView) view.findViewById(R.id.tvBaseAndItemVal);
                        TextView tvKey = (TextView) view.findViewById(R.id.tvBaseAndItemKey);
                        TextView posis = (TextView) view.findViewById(R.id.tvPosition);
                        // The group index comes from the hidden position text; -1, including a
                        // parse failure, means no slot is written, though the summary is still
                        // refreshed.
                        int p = getInt(posis.getText().toString());
                        if (p != -1) {
                            baseItemKeys[p] = tvKey.getText().toString();
                            baseItemVals[p] = tvVal.getText().toString();
                        }
                        updateViews();
                    }
                });
                llSkuShow.addView(skuLayout);
            }
        }
    }

    // 更新显示属性
    private void updateViews() {
        // Rebuilds the chosen-attribute summary from baseItemKeys. For example, "Size(cm):Large"
        // shows key "Size:" and value "Large".
        llSkuChosen.removeAllViews();
        for (int i = 0; i < baseItemKeys.length; i++) {
            if (baseItemKeys[i] != null) {
                LinearLayout llChoosen = getSkuChoosenView();
                TextView tvKey = (TextView) llChoosen.findViewById(R.id.tvKey);
                TextView tvVal = (TextView) llChoosen.findViewById(R.id.tvVal);
                // Splits at the first colon only, so any colons in the item key stay in the shown
                // value.
                int p = baseItemKeys[i].indexOf(":");
                if (p >= 0) {
                    String key = replace(baseItemKeys[i].substring(0, p + 1));

                    tvKey.setText(key);
                    tvVal.setText(baseItemKeys[i].substring(p + 1));
                }
                llSkuChosen.addView(llChoosen);
            }
        }
        // 匹配规格参数
        if (spescList != null) {
            for (int i = 0; i < spescList.size(); i++) {
                String skuCode = spescList.get(i).getSKUCode();
                boolean isAllContain = false;
                // A spec matches only when every attribute group has a chosen value and its
                // SKUCode contains each one; an empty slot clears the flag, so a partial choice
                // never selects a spec.
                for (int j = 0; j < baseItemVals.length; j++) {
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
                // On a match, the serial number and distance are set on the agent request, the
                // agent lookup starts and the spec price replaces the intent price.
                if (isAllContain) {
                    spesc = spescList.get(i);
                    serialNumber = spesc.getSerialNumber();
                    reqAgentList.setSerialNumber(serialNumber);
                    reqAgentList.setDistance(distance);
                    getAgent();
                    tvPrice.setText("￥" + spesc.getPrice());
                    break;
                }
            }
        }
    }

    /**
     * When a location is already known, it queries agents at once; otherwise it starts the
     * location client, and the listener's first fix sends the query.
     */
    private void getAgent() {
        if (isLocated) {
            startGetAgentListThread();
        } else {
            mLocationClient.registerLocationListener(myListener);

            mLocationClient.start();

            if (mLocationClient != null && mLocationClient.isStarted()) {
                loading.setVisibility(View.VISIBLE);
                mLocationClient.requestLocation();
            } else {
                MyLog.i("LocSDK4", "locClient is null or not started");
            }
        }
    }

    /**
     * Keeps at most the first three comma-separated photo urls. For example, "a,b,c,d" gives a, b,
     * c; empty photos leave an empty list, so the pager gets zero pages.
     */
    private void fetchImageUrl(CommodityDetailBean.Detail detail) {
        if (detail != null) {
            imageUrlList = new ArrayList<String>();
            String photos = detail.getPhotos();
            if (!TextUtils.isEmpty(photos)) {
                String[] photoUrls = photos.split(",");
                if (photoUrls != null) {
                    if (photoUrls.length <= 3) {
                        for (int i = 0; i < photoUrls.length; i++) {
                            imageUrlList.add(photoUrls[i]);
                        }
                    } else if (photoUrls.length > 3) {
                        for (int i = 0; i < 3; i++) {
                            imageUrlList.add(photoUrls[i]);
                        }
                    }
                }
            }
        }

    }

    /**
     * Parses the sku string as an array of {base:{key,val}, items:[{key,val}]} and the specs
     * string as an array of objects with Amount, BarCode, Price, Id, SKUCode, SKUName, Sales and
     * SerialNumber.
     */
    private void parseJosnContent(CommodityDetailBean commodityDetailBean) {
        String sku = commodityDetailBean.getSku();
        MyLog.i(TAG, "sku=" + sku);
        try {
            JSONArray skuArray = new JSONArray(sku);
            if (skuArray != null) {
                // The list is replaced before the loop, so a missing key that throws partway keeps
                // the groups parsed so far. Input that is not a JSON array leaves the previous
                // list untouched.
                skuList = new ArrayList<CommoditySku>();
                for (int i = 0; i < skuArray.length(); i++) {
                    CommoditySku cSku = new CommoditySku();
                    JSONObject baseObject = skuArray.getJSONObject(i).getJSONObject("base");
                    if (baseObject != null) {
                        CommoditySkuEntity baseEntity = new CommoditySkuEntity();
                        baseEntity.setKey(baseObject.getString("key"));
                        baseEntity.setVal(baseObject.getString("val"));
                        cSku.setBase(baseEntity);
                    }
                    JSONArray itemArray = skuArray.getJSONObject(i).getJSONArray("items");
                    if (itemArray != null) {
                        List<CommoditySkuEntity> itemEntityList = new ArrayList<CommoditySkuEntity>();
                        for (int j = 0; j < itemArray.length(); j++) {
                            CommoditySkuEntity itemEntity = new CommoditySkuEntity();
                            itemEntity.setKey(itemArray.getJSONObject(j).getString("key"));
                            itemEntity.setVal(itemArray.getJSONObject(j).getString("val"));
                            itemEntityList.add(itemEntity);
                        }
                        cSku.setItems(itemEntityList);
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
            JSONArray specArray = new JSONArray(specs);
            if (specArray != null) {
                // Every spec key is read with getString, so one spec missing a key ends parsing
                // and drops that spec and all after it.
                spescList = new ArrayList<CommoditySpesc>();
                for (int i = 0; i < specArray.length(); i++) {
                    CommoditySpesc cSpesc = new CommoditySpesc();
                    JSONObject specObject = specArray.getJSONObject(i);

                    cSpesc.setAmount(specObject.getString("Amount"));
                    cSpesc.setBarCode(specObject.getString("BarCode"));
                    cSpesc.setPrice(specObject.getString("Price"));
                    cSpesc.setId(specObject.getString("Id"));
                    cSpesc.setSKUCode(specObject.getString("SKUCode"));
                    cSpesc.setSKUName(specObject.getString("SKUName"));
                    cSpesc.setSales(specObject.getString("Sales"));
                    cSpesc.setSerialNumber(specObject.getString("SerialNumber"));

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

    // 去掉括号及其中的内容
    private String replace(String source) {
        try {
            // Greedy match from the first opening bracket to the last closing one, ASCII or
            // full-width. For example, "Size(a)x(b)" becomes "Size"; a null source throws inside
            // the try and is returned as null.
            source = source.replaceAll("[(（].*[）)]", "");
        } catch (Exception e) {
        }
        return source;
    }

    private int spescolor;

    /**
     * Returns -1 for any text that is not a plain integer, including null; the sku click handler
     * relies on -1 as its no-slot value.
     */
    private int getInt(String val) {
        int i;
        try {
            i = Integer.parseInt(val);
        } catch (Exception e) {
            i = -1;
        }
        return i;

    }

    /**
     * Handles location fixes for the agent lookup. Each fix stores lat, lng and distance; the
     * first fix with a known serial number starts the agent list query. Afterwards it marks the
     * location as known, unregisters itself and stops the client, so it handles one fix per start.
     */
    private class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            loading.setVisibility(View.GONE);
            if (location != null) {
                reqAgentList.setLat(new StringBuilder().append(location.getLatitude()).toString());
                reqAgentList.setLng(new StringBuilder().append(location.getLongitude()).toString());
                reqAgentList.setDistance(distance);
                // If no spec has matched yet, no query is sent here; a later match calls getAgent,
                // which sees isLocated and queries at once.
                if (!isLocated && !TextUtils.isEmpty(serialNumber)) {
                    reqAgentList.setSerialNumber(serialNumber);
                    startGetAgentListThread();
                }
                isLocated = true;
                // Stopping after the first fix turns the repeated scan span into a single reading
                // per start of the client.
                mLocationClient.unRegisterLocationListener(myListener);
                if (mLocationClient.isStarted()) {
                    mLocationClient.stop();
                }
            }
        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {

        }
    }
}
