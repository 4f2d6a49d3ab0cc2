/*
 * Shows a product's detail screen as three pages (comments, parameters, recommendations) in a
 * ViewPager. On create it reads the product id from the intent, shows a progress bar and starts a
 * background thread that requests the product's attributes. The result is posted to a main-thread
 * Handler, which hides the progress bar. Only when the returned bean has status "1" does the
 * Handler parse its attribute JSON into parallel key and value lists and build the pager, so the
 * pager has no adapter until that request succeeds. The three buttons jump to pages, and a
 * page-change listener recolours the button text and slides an underline between thirds of the
 * screen width.
 */
package com.dramedor.egoos;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.adapter.MyFragmentPagerAdapter;
import com.dramedor.egoos.entity.CommodityAttributeBean;
import com.dramedor.egoos.manager.CommodityAttributeManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallCommodityDetailActivity extends BaseActivity {

	/**
	 * Product id taken from the "id" extra and passed unchanged to the attribute request; it is
	 * null if the extra is absent.
	 */
	private String id = "";
	private ImageView ivBottomLine;
	private ViewPager vPage;
	private Button comment, productInfo, recommend;

	/**
	 * Last selected page, used as the start point of the underline animation; it starts at 0,
	 * matching the underline's initial slot.
	 */
	private int currIndex;
	/**
	 * Underline x offsets in pixels for pages 1 and 2, computed in initData.
	 */
	private int position_one;
	private int position_two;
	private List<Fragment> fragments;

	private int type = 1;

	/**
	 * Parallel lists: index i of each holds the key and the value of the same attribute entry.
	 */
	private List<String> listLeft = new ArrayList<String>();
	private List<String> listRight = new ArrayList<String>();
	private int gray;
	private int black;

	private final static int LOND_OK = 100;
	private ProgressBar loading;
	private CommodityAttributeBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_commodity_detail);
		// setRootView must run before initData, because the request thread reads id; findView must
		// also run before it, because initData shows the loading view.
		setRootView();
		findView();
		initData();
		setOnClick();
	}

	protected void findView() {
		black = getResources().getColor(R.color.black);
		gray = getResources().getColor(R.color.gray);
		ivBottomLine = (ImageView) findViewById(R.id.iv_bottom_line_product);
		vPage = (ViewPager) findViewById(R.id.vPager_product);
		comment = (Button) findViewById(R.id.commit);
		productInfo = (Button) findViewById(R.id.productInfo);
		recommend = (Button) findViewById(R.id.recommend);
		loading = (ProgressBar) findViewById(R.id.loading);
	}

	@SuppressWarnings("deprecation")
	protected void initData() {

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Each tab takes a third of the screen width, for example 1080 px gives position_one 360
		// and position_two 720.
		position_one = (int) (dm.widthPixels / 3.0);
		position_two = position_one * 2;

		vPage = (ViewPager) findViewById(R.id.vPager_product);
		fragments = new ArrayList<Fragment>();
		loading.setVisibility(View.VISIBLE);
		// The request runs off the main thread; its result only reaches the UI through mHadnler.
		getCommodityAttributeThread().start();

	}

	protected void setOnClick() {
		comment.setOnClickListener(onClickListener);
		productInfo.setOnClickListener(onClickListener);
		recommend.setOnClickListener(onClickListener);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.commit: // 评论
				vPage.setCurrentItem(0);
				break;
			case R.id.productInfo: // 商品信息
				vPage.setCurrentItem(1);
				break;
			case R.id.recommend: // 产品推荐
				vPage.setCurrentItem(2);
				break;
			}
		}
	};

	protected void setRootView() {
		id = getIntent().getStringExtra("id");
		getIntent().putExtra("title", getString(R.string.productParameter));
	}

	public Thread getCommodityAttributeThread() {
		// Each call creates a new thread; the bean is handed to the Handler because views may only
		// be touched on the main thread.
		Thread thread = new Thread() {
			public void run() {
				CommodityAttributeBean bean = CommodityAttributeManager
						.newInstance().doRequest(id);
				Message msg = new Message();
				msg.what = LOND_OK;
				msg.obj = bean;
				mHadnler.sendMessage(msg);
			}
		};
		return thread;
	}

	private void setList() {
		// Expects a JSON array of objects with "key" and "val", e.g. [{"key":"Color","val":"Red"}]
		// gives listLeft ["Color"] and listRight ["Red"]. If the string is not an array, the lists
		// keep their old contents. If a later entry is malformed, entries parsed before it remain.
		String json = bean.getAttr();
		try {
			JSONArray array = new JSONArray(json);
			listLeft.clear();
			listRight.clear();
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				listLeft.add(object.getString("key"));
				listRight.add(object.getString("val"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private Handler mHadnler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The progress bar is hidden on every message, including failed responses.
			if (loading.getVisibility() == View.VISIBLE)
				loading.setVisibility(View.GONE);
			switch (msg.what) {
			case LOND_OK:
				CommodityAttributeBean bean = (CommodityAttributeBean) msg.obj;
				// A null bean or any status other than "1" leaves the pager without an adapter.
				if (bean != null && "1".equals(bean.getStatus())) {
					// Stored in the field because setList reads this.bean rather than a parameter.
					MallCommodityDetailActivity.this.bean = bean;
					setList();
					initPage();
				}
				break;
			}
		}

	};

	private void initPage() {

		// Insertion order fixes the page indices that the buttons and onPageSelected rely on.
		fragments.add(new MallCommodityCommentFragment());
		MallCommodityParameterFragment info = new MallCommodityParameterFragment(
				listLeft, listRight);
		fragments.add(info);
		fragments.add(new MallCommodityRecommendFragment());

		vPage.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),
				fragments));
		vPage.setCurrentItem(0);
		// The listener is attached before jumping to the "tab" page (default 1). This lets
		// onPageSelected recolour the buttons and move the underline, e.g. from 0 to position_one.
		// A tab of 0 causes no change, so no callback fires.
		vPage.setOnPageChangeListener(new ProductOnPageChangeListener());
		// 评论在第 0 页，商品参数（商品信息）在第 1 页，产品推荐在第 2 页
		vPage.setCurrentItem(getIntent().getIntExtra("tab", 1), false);
	}

	/**
	 * 内部类，监听器
	 */
	final class ProductOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {

			// Stays null when the selected page equals currIndex, so nothing is animated.
			Animation animation = null;
			switch (arg0) {
			case 0: // 评论
				comment.setTextColor(black);
				if (currIndex == 1) {
					// TranslateAnimation offsets are pixels relative to the underline's laid-out
					// position in the page-0 slot, so each animation runs from the old page's
					// offset to the new one.
					animation = new TranslateAnimation(position_one, 0, 0, 0);
					productInfo.setTextColor(gray);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(position_two, 0, 0, 0);
					recommend.setTextColor(gray);
				}
				break;
			case 1: // 商品信息
				productInfo.setTextColor(black);
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, position_one, 0, 0);
					comment.setTextColor(gray);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(position_two,
							position_one, 0, 0);

					recommend.setTextColor(gray);
				}
				break;
			case 2: // 产品推荐
				recommend.setTextColor(black);
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, position_two, 0, 0);
					comment.setTextColor(gray);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(position_one,
							position_two, 0, 0);
					productInfo.setTextColor(gray);
				}
				break;

			default:
				break;
			}
			// Updated only after the animation is chosen, because the start offset depends on the
			// previous page.
			currIndex = arg0;
			if (animation != null) {
				animation.setFillAfter(true);// True:图片停在动画结束位置
				animation.setDuration(300);
				ivBottomLine.startAnimation(animation);
			}
		}

	}

}
