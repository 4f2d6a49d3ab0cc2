/*
 * Hosts three tabs (commodity categories, brand categories and nearby stores), each showing a
 * separate activity started from an intent with its own inflated indicator view. onCreate finds
 * the header buttons and then builds the tabs; initView ends by selecting the first tab and
 * highlighting its label. On every tab change, the selected label's background is set to white and
 * the other two to a light grey. The back button finishes the activity and the search button opens
 * MallSearchActivity.
 */
package com.dramedor.egoos;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.activity.mall.MallSearchActivity;

public class MallTabHostActivity extends TabActivity implements TabHost.OnTabChangeListener {

	private ImageButton shinegooBtn;
	private ImageButton ibSearch;
	private TextView text1;
	private TextView text2;
	private TextView text3;
	private TabHost myTabhost;
	/**
	 * Loaded in initData and used by onTabChanged to mark the selected label.
	 */
	private int white;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_mall_tabhost);
		findViews();
		initView();
		setViewsListener();
	}

	/**
	 * Runs at the end of initView, after all tabs and the change listener exist; it loads the
	 * white color before marking the first tab's label.
	 */
	private void initData() {
		myTabhost.setCurrentTab(0);
		white = getResources().getColor(R.color.white);
		text1.setBackgroundColor(white);

	}

	private void findViews() {
		shinegooBtn = (ImageButton) findViewById(R.id.shinegooBtn);
		ibSearch = (ImageButton) findViewById(R.id.ibSearch);
	}

	private void setViewsListener() {
		shinegooBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ibSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				startActivity(new Intent(MallTabHostActivity.this, MallSearchActivity.class));
			}
		});

	};

	private void initView() {
		myTabhost = getTabHost();
		myTabhost.setup();
		myTabhost.getTabWidget();
		getResources();
		Intent intent;

		intent = new Intent();
		// The category screen is told not to show its top action bar, since it appears inside this
		// tab host.
		intent.putExtra("isShowTopActionBar", false);
		intent.setClass(this, MallCommodityCategoryMainActivity.class);
		View tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_item_view, null);
		text1 = (TextView) tabIndicator.findViewById(R.id.textview);
		// The tag strings given to newTabSpec are the ids that onTabChanged compares against, so
		// renaming one means renaming the matching branch.
		TabHost.TabSpec tabSpec = myTabhost.newTabSpec("商品分类").setIndicator(tabIndicator).setContent(intent);
		myTabhost.addTab(tabSpec);

		intent = new Intent().setClass(this, MallCommodityBrand.class);
		View tabRecommend = LayoutInflater.from(this).inflate(R.layout.tab_item_view_1, null);
		text2 = (TextView) tabRecommend.findViewById(R.id.textview);
		tabSpec = myTabhost.newTabSpec("品牌分类").setIndicator(tabRecommend).setContent(intent);
		myTabhost.addTab(tabSpec);

		intent = new Intent().setClass(this, MallNearbyStoreList.class);
		View tabRecommend2 = LayoutInflater.from(this).inflate(R.layout.tab_item_view_2, null);
		text3 = (TextView) tabRecommend2.findViewById(R.id.textview);
		tabSpec = myTabhost.newTabSpec("附近店铺").setIndicator(tabRecommend2).setContent(intent);
		myTabhost.addTab(tabSpec);

		myTabhost.setOnTabChangedListener(this);
		initData();
	}

	/**
	 * The selected label turns white and the other two turn rgb(243, 243, 243); an unknown tab id
	 * changes nothing.
	 */
	@Override
	public void onTabChanged(String tabId) {
		if (tabId.equals("商品分类")) {
			text1.setBackgroundColor(white);
			text2.setBackgroundColor(Color.rgb(243, 243, 243));
			text3.setBackgroundColor(Color.rgb(243, 243, 243));
		} else if (tabId.equals("品牌分类")) {
			text2.setBackgroundColor(white);
			text1.setBackgroundColor(Color.rgb(243, 243, 243));
			text3.setBackgroundColor(Color.rgb(243, 243, 243));
		} else if (tabId.equals("附近店铺")) {
			text3.setBackgroundColor(white);
			text2.setBackgroundColor(Color.rgb(243, 243, 243));
			text1.setBackgroundColor(Color.rgb(243, 243, 243));
		}
	}
}
