/*
 * Shows a product list inside a fragment container, with a search field and buttons that open the
 * search and filter screens. initData reads the "Id" and "Category" extras, defaulting both to
 * "0", along with a flag that is forwarded to the filter screen. initViews attaches a
 * MallCommodityListFragment only if the container does not already hold one. The filter screen is
 * started for a result, and its chosen category and price range are written back as extras onto
 * this activity's own intent, together with "canRefresh" set to true.
 */
package com.dramedor.egoos;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.activity.mall.MallCommodityFilterActivity;
import com.dramedor.egoos.activity.mall.MallSearchActivity;

public class MallCommodityListActivity extends BaseActivity implements
		View.OnClickListener {
	private MallCommodityListFragment listFragment;
	private FragmentManager fm;
	/**
	 * Request code that identifies the filter screen's result in onActivityResult.
	 */
	private final int REQUEST_FILTER = 1;

	private EditText etKeyWord;
	private Button btSearch;
	private Button btFilter;
	private FrameLayout flContainer;

	private String id = "0";
	private String category = "0";
	private boolean shouldHideCategoryFilter = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_commodity_list);
		// initData must run before initViews, because initViews uses fm.
		initData();
		findViews();
		initViews();
		listenViews();
	}

	private void initData() {
		Intent intent = getIntent();
		intent.putExtra("title", "商品列表");
		id = intent.getStringExtra("Id");
		category = intent.getStringExtra("Category");
		shouldHideCategoryFilter = intent.getBooleanExtra(
				"shouldHideCategoryFilter", false);
		// TextUtils.isEmpty treats both a null and an empty extra as missing.
		if (TextUtils.isEmpty(id))
			id = "0";

		if (TextUtils.isEmpty(category))
			category = "0";

		listFragment = new MallCommodityListFragment();
		fm = getSupportFragmentManager();
	}

	private void findViews() {
		etKeyWord = (EditText) findViewById(R.id.editText1);
		// Not focusable, so a tap triggers onClick and opens the search screen instead of the
		// keyboard.
		etKeyWord.setFocusable(false);
		btSearch = (Button) findViewById(R.id.button1);
		btFilter = (Button) findViewById(R.id.button2);
		flContainer = (FrameLayout) findViewById(R.id.flContainer);
	}

	private void initViews() {

		// After re-creation the fragment manager may already hold a fragment in the container;
		// adding only when none is found avoids a second copy.
		listFragment = (MallCommodityListFragment) fm
				.findFragmentById(R.id.flContainer);
		if (listFragment == null) {
			listFragment = new MallCommodityListFragment();
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(R.id.flContainer, listFragment);
			ft.commit();

		}

	}

	private void listenViews() {
		etKeyWord.setOnClickListener(this);
		btSearch.setOnClickListener(this);
		btFilter.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1: {// 点击按钮后跳到搜索界面
			Intent searchIntent = new Intent(this, MallSearchActivity.class);
			startActivity(searchIntent);
		}
			break;
		case R.id.button2: {// 点击按钮后跳到筛选界面
			Intent filterIntent = new Intent(this,
					MallCommodityFilterActivity.class);
			// The current category and flag are forwarded so the filter screen starts from this
			// list's state.
			filterIntent.putExtra("Category", category);
			filterIntent.putExtra("shouldHideCategoryFilter",
					shouldHideCategoryFilter);
			startActivityForResult(filterIntent, REQUEST_FILTER);
		}
			break;
		case R.id.editText1: {// 点击输入框后跳到搜索界面
			Intent searchIntent = new Intent(this, MallSearchActivity.class);
			startActivity(searchIntent);
		}
			break;
		default:
			break;
		}
	}

	private void doSearch() {
		String Key = etKeyWord.getText().toString();
		if (TextUtils.isEmpty(Key)) {
			Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(this, MallCommodityListActivity.class);
			intent.putExtra("Key", Key);
			intent.putExtra("Id", "0");
			intent.putExtra("Category", "0");
			intent.putExtra("shouldHideCategoryFilter", true);
			startActivity(intent);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results and results with null data are ignored.
		if (resultCode == RESULT_OK) {
			if (null != data) {
				if (requestCode == REQUEST_FILTER) {
					String Category = data.getStringExtra("Category");
					int MinPrice = data.getIntExtra("MinPrice", 0);
					int MaxPrice = data.getIntExtra("MaxPrice", 0);

					// An empty category keeps the current one.
					if (!TextUtils.isEmpty(Category)) {
						category = Category;
						getIntent().putExtra("Category", Category);
					}

					// If both prices are 0, no price extras are written. If either price is -1,
					// both are reset to 0, e.g. MinPrice -1 and MaxPrice 500 store 0 and 0.
					if (MinPrice != 0 || MaxPrice != 0) {
						if (MinPrice == -1 || MaxPrice == -1) {
							MinPrice = 0;
							MaxPrice = 0;
						}
						getIntent().putExtra("MinPrice", MinPrice);
						getIntent().putExtra("MaxPrice", MaxPrice);
					}
					// Set on every successful filter result, even when no category or price was
					// chosen.
					getIntent().putExtra("canRefresh", true);

				}
			}

		}
	}

}
