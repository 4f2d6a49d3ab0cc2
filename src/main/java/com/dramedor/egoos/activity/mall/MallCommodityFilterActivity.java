/*
 * Lets the user narrow a commodity list by category or by price. Each row opens a chooser activity
 * for a result, and that answer becomes this screen's own result before it finishes. A price
 * string such as "100-200" becomes integer MinPrice and MaxPrice extras. A category choice is
 * passed back as a "Category" extra, and an empty choice is returned as canceled. The category row
 * and its divider are hidden when the launching intent sets shouldHideCategoryFilter.
 */
package com.dramedor.egoos.activity.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.BaseActivity;
import com.dramedor.egoos.MallCommodityCategorySecondActivity;
import com.dramedor.egoos.utils.MyLog;
import com.dramedor.egoos.utils.Utils;

/**
 * 商品筛选
 */
public class MallCommodityFilterActivity extends BaseActivity implements
		View.OnClickListener {

	private final String TAG = getClass().getSimpleName();
	/**
	 * The two request codes tell onActivityResult which chooser is replying.
	 */
	private final int REQUEST_PRICE = 1;
	private final int REQUEST_CATEGORY = 2;

	private boolean shouldHideCategoryFilter = false;

	private ImageView line;
	// 筛选类型Layout
	private RelativeLayout rlCategoryFilter;
	// 筛选价格Layout
	private RelativeLayout rlPriceFilter;

	// 最低价格
	private int MinPrice = 0;
	// 最高价格
	private int MaxPrice = 0;

	// 分类id
	private String categoryId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_commodity_filter);

		// initData must run first because it sets the flag that initViews reads, and findViews
		// must run before initViews and listenViews, which use the found views.
		initData();
		findViews();
		initViews();
		listenViews();
	}

	private void initData() {
		Intent i = getIntent();
		i.putExtra("title", "产品筛选");
		shouldHideCategoryFilter = i.getBooleanExtra("shouldHideCategoryFilter", false);
	}

	private void findViews() {
		rlCategoryFilter = (RelativeLayout) findViewById(R.id.rlCategoryFilter);
		rlPriceFilter = (RelativeLayout) findViewById(R.id.rlPriceFilter);
		line = (ImageView) findViewById(R.id.ImageView01);
	}

	private void initViews() {
		if (shouldHideCategoryFilter) {
			rlCategoryFilter.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}
	}

	private void listenViews() {
		rlCategoryFilter.setOnClickListener(this);
		rlPriceFilter.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rlCategoryFilter:
			Intent i = new Intent(this, MallCommodityCategorySecondActivity.class);
			// Forwards the caller's "Category" extra to the second-level category chooser as
			// "fromCategory"; it is null if the caller sent none.
			String fromCategory = getIntent().getStringExtra("Category");
			i.putExtra("fromCategory", fromCategory);
			startActivityForResult(i, REQUEST_CATEGORY);
			break;

		case R.id.rlPriceFilter:
			startActivityForResult(new Intent(this, MallCommodityPriceChooseActivity.class), REQUEST_PRICE);
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(resultCode, requestCode, intent);
		// -1 is the value of RESULT_OK. A canceled chooser or a missing intent leaves this screen
		// open with no result set.
		if (resultCode == -1 && intent != null) {
			if (requestCode == REQUEST_PRICE) { // 筛选价格
				String price = intent.getStringExtra("price");
				//提取最低和最高价格
				String min = null;
				String max = null;
				try {
					// Example: "100-200元" splits into "100" and "200元", and stripping non-digits
					// gives min 100 and max 200. A single part such as "500+" gives min 500 and
					// max 10000, and a single part with no digits gives -1 and -1. Three or more
					// parts leave both null, and a null price throws inside the try, so both stay
					// null.
					String[] ss = price.split("-");
					if (ss != null) {
						if (ss.length == 2) {
							min = ss[0].replaceAll("\\D", "");
							max = ss[1].replaceAll("\\D", "");
						} else if (ss.length == 1) {
							min = ss[0].replaceAll("\\D", "");
							if (TextUtils.isEmpty(min)) {// 不含数字
								min = "-1";
								max = "-1";
							} else {
								max = "10000";
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// If either bound is missing, the caller gets RESULT_CANCELED with no extras.
				if (!TextUtils.isEmpty(min) && !TextUtils.isEmpty(max)) {
					MinPrice = Utils.getInt(min);
					MaxPrice = Utils.getInt(max);
					Intent i = new Intent();
					i.putExtra("MinPrice", MinPrice);
					i.putExtra("MaxPrice", MaxPrice);
					setResult(RESULT_OK, i);
					
				} else {
					setResult(RESULT_CANCELED);
				}
				// Finishing on both outcomes sends the result straight back to whoever opened the
				// filter.
				finish();
			} else if (requestCode == REQUEST_CATEGORY) { // 筛选分类
				categoryId = intent.getStringExtra("Category");
				// An empty id means "all categories" and is reported as canceled instead of OK, so
				// the caller gets no Category extra.
				if (TextUtils.isEmpty(categoryId)) {//全部分类
					Intent i = new Intent();
					setResult(RESULT_CANCELED, i);
				} else {
					Intent i = new Intent();
					i.putExtra("Category", categoryId);
					setResult(RESULT_OK, i);
				}
				MyLog.i(TAG, "categoriId=" + categoryId);
				finish();
			}
		}
	}

}
