/*
 * Hosts two favourites tabs, goods and stores, in a ViewPager, with a button per tab and an
 * underline that slides under the selected tab. Without a stored token it launches the login
 * activity and finishes. Otherwise the setup order matters. initData builds the fragment list
 * whose size initViews uses for the underline width. findViews must run before initViews and
 * listenViews touch the views. Page changes recolour the buttons and animate the underline, and
 * button clicks set the pager's page.
 */
package com.dramedor.egoos;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.adapter.MyFragmentPagerAdapter;
import com.dramedor.egoos.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的采购收藏
 *
 */
public class MallFavoriteActivity extends BaseActivity implements View.OnClickListener {
	private ViewPager vpFavorite;
	private Button btnGoodsFavorite;
	private Button btnStoreFavorite;
	private ImageView ivLine;// 页卡分割线

	/**
	 * Index of the last selected page, either 0 or 1. onPageSelected compares against it to choose
	 * the animation direction.
	 */
	private int currIndex = 0;
	private int black;
	private int gray;
	/**
	 * Equal to one tab's width. On a 1080 px screen with two fragments it is 540 px, and the
	 * underline slides between x = 0 and x = 540.
	 */
	private int positionOne;// 页卡分割线起始位置（即页卡1的水平坐标）
	private TranslateAnimation animation;
	private List<Fragment> fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An empty or null token sends the user to login. The finish() call ends this activity, so
		// none of the layout or pager setup runs.
		if (TextUtils.isEmpty(Utils.getToken(this))) {
			Intent intent = new Intent(this, MemberLoginActivity.class);
			startActivityForResult(intent, 100);
			finish();
		} else {
			setContentView(R.layout.activity_mall_favorite);
			initData();
			findViews();
			initViews();
			listenViews();
		}
	}

	private void initData() {
		getIntent().putExtra("title", "我的收藏");
		gray = getResources().getColor(R.color.gray);
		black = getResources().getColor(R.color.black);

		// Page order fixes the indexes: goods at 0 and stores at 1. onPageSelected and onClick
		// assume this order.
		fragments = new ArrayList<Fragment>();
		fragments.add(new MallFavoriteGoodsFragment());
		fragments.add(new MallFavoriteStoreFragment());
	}

	private void findViews() {
		btnGoodsFavorite = (Button) findViewById(R.id.btnGoodsFavorite);
		btnStoreFavorite = (Button) findViewById(R.id.btnStoreFavorite);
		ivLine = (ImageView) findViewById(R.id.ivLine);
		vpFavorite = (ViewPager) findViewById(R.id.vpFavorite);
	}

	private void initViews() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen width is split evenly across the tabs, for example 1080 / 2 = 540 px, so
		// fragments must be filled before this runs.
		ivLine.getLayoutParams().width = dm.widthPixels / fragments.size(); // 设置下划线长度
		positionOne = ivLine.getLayoutParams().width; // 设置下划线位置
		vpFavorite.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
		vpFavorite.setCurrentItem(0);
		vpFavorite.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// The animation stays null unless the page actually switches between 0 and 1.
				// Reselecting the current page therefore neither moves the underline nor changes
				// colours.
				animation = null;
				if (position == 0) {
					if (currIndex == 1) {
						animation = new TranslateAnimation(positionOne, 0, 0, 0);
						btnGoodsFavorite.setTextColor(black);
						btnStoreFavorite.setTextColor(gray);
					}
				} else if (position == 1) {
					if (currIndex == 0) {
						btnStoreFavorite.setTextColor(black);
						animation = new TranslateAnimation(0, positionOne, 0, 0);
						btnGoodsFavorite.setTextColor(gray);
					}
				}
				currIndex = position;
				if (animation != null) {
					// Without fill-after, the underline would jump back to its laid-out position
					// at 0 when the 300 ms animation ends.
					animation.setFillAfter(true);// True:图片停在动画结束位置
					animation.setDuration(300);
					ivLine.startAnimation(animation);
				}
			}
		});
	}

	private void listenViews() {
		btnGoodsFavorite.setOnClickListener(this);
		btnStoreFavorite.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btnGoodsFavorite:
			vpFavorite.setCurrentItem(0);
			break;
		case R.id.btnStoreFavorite:
			vpFavorite.setCurrentItem(1);
			break;
		default:
			break;
		}
	}
}
