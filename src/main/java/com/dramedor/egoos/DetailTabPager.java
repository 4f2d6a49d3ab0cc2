/*
 * Builds a tab bar over a ViewPager from one inflated layout, with an indicator bar one third of
 * the screen wide. The constructor inflates and sizes the views and creates a DetailTabAdapter
 * that ties the TabHost and ViewPager together. Callers then add tabs keyed by fragment class,
 * place getView() on screen and move the indicator with slideIndicator. DetailTabAdapter passes
 * each onTabChanged call it receives on to the listener set through setOnTabChangeListener2.
 */
package com.dramedor.egoos;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.adapter.TabsAdapter;
import com.dramedor.egoos.utils.PhoneUtils;

/**
 * 普通基金详情顶部tab组件
 */
public class DetailTabPager {

	private TabHost tabHost;
	private ViewPager viewPager;
	private DetailTabAdapter tabAdapter;
	private View contentView;
	private View navIndicator;
	private int paddingTop;
	private TextView tabText;
	private Context context;
	private TabWidget tabWidget;
	private int tabWidth;
	private int currentIndex = 0;
	private int indicatorOffset = 0;
	private FragmentManager fragmentManager;

	public DetailTabPager(Context context,
			FragmentManager fragmentManager) {
		this.context = context;
		this.fragmentManager = fragmentManager;
		initView();
	}

	private void initView() {
		// These are pixels, since setPadding takes pixels; the same amount is subtracted from the
		// pager height so the padded content still fits.
		paddingTop = 48;
		contentView = LayoutInflater.from(context).inflate(
				R.layout.detail_tab_pager, null);
		contentView.setPadding(0, paddingTop, 0, 0);
		viewPager = (ViewPager) contentView.findViewById(R.id.smartpager);
		navIndicator = contentView.findViewById(R.id.iv_nav_indicator);
		// The indicator width sets three equal tab slots, and slideIndicator moves the bar in
		// steps of this width.
		tabWidth = PhoneUtils.getWidth() / 3;
		ViewGroup.LayoutParams para = navIndicator.getLayoutParams();
		para.width = tabWidth;
		navIndicator.setLayoutParams(para);

		// Pager height is the screen height minus 122 density-scaled units and the top padding,
		// e.g. 1920 − 3 × 122 − 48 = 1506 at density 3.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (PhoneUtils.getHeight() - PhoneUtils
						.getscreen_density() * 122) - paddingTop);
		viewPager.setLayoutParams(param); 
		// Keeps up to two pages on each side of the current one alive, so with three tabs no page
		// is rebuilt when switching.
		viewPager.setOffscreenPageLimit(2);
		tabHost = (TabHost) contentView.findViewById(android.R.id.tabhost);
		tabWidget = (TabWidget) contentView.findViewById(android.R.id.tabs);
		// setup() must run before any tab is added, because this TabHost comes from a layout
		// rather than from a TabActivity.
		tabHost.setup();
		tabAdapter = new DetailTabAdapter(context, tabHost, viewPager,
				fragmentManager);
	}

	public Fragment getFragment(int index) {
		return tabAdapter.getRegisteredFragment(index);
	}

	/**
	 * After destroy, context is null, so addTab must not be called again, since it inflates its
	 * view from context.
	 */
	public void destroy() {
		context = null;
		if (tabAdapter != null)
			tabAdapter.destory();
	}

	public void setOnTabChangeListener2(
			TabHost.OnTabChangeListener tabChangeListener) {
		tabAdapter.setOnTabChangeListener(tabChangeListener);
	}

	/**
	 * Tabs are tagged with the fragment class's simple name, so if one class is added twice, this
	 * call can only select the first of those tabs.
	 */
	public <T extends Fragment> void selectTab(Class<T> clss) {
		tabHost.setCurrentTabByTag(clss.getSimpleName());
	}

	public <T extends Fragment> void addTab(Class<T> clss, int text_res,
			int text_2_res, Bundle param) {
		View tabView = LayoutInflater.from(context).inflate(
				R.layout.home_tab_indicator, null);
		tabText = (TextView) tabView.findViewById(R.id.detail_tab_text);
		// Only a positive resource id shows a label; 0 or a negative id hides the text. The
		// recommend tab also hides its divider.
		if (text_res > 0) {
			tabText.setText(context.getString(text_res));
			if (text_res == R.string.detail_tab_recommend) {
				tabView.findViewById(R.id.tab_divider).setVisibility(View.INVISIBLE);
			}
		} else {
			tabText.setVisibility(View.GONE);
		}
		tabAdapter.addTab(
				tabHost.newTabSpec(clss.getSimpleName()).setIndicator(tabView),
				clss, param);
		tabAdapter.notifyDataSetChanged();
	}

	public <T extends Fragment> void addTab(Class<T> clss, int text_res,
			Bundle param) {
		addTab(clss, text_res, -1, param);
	}

	/**
	 * Non-empty text keeps its first two characters in the default color and colors the rest
	 * #FF5500, e.g. "ab123" shows "123" in that color; such text needs at least two characters for
	 * the span range to be valid.
	 */
	public <T extends Fragment> void addTab(Class<T> clss, String text,
			Bundle param) {
		View tabView = LayoutInflater.from(context).inflate(
				R.layout.home_tab_indicator, null);
		tabText = (TextView) tabView.findViewById(R.id.detail_tab_text);
		if (!TextUtils.isEmpty(text)) {
			SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
					text);
			spannableStringBuilder.setSpan(
					new ForegroundColorSpan(Color.parseColor("#FF5500")), 2,
					text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tabText.setText(spannableStringBuilder);
		} else
			tabText.setVisibility(View.GONE);
		tabAdapter.addTab(
				tabHost.newTabSpec(clss.getSimpleName()).setIndicator(tabView),
				clss, param);
	}

	public View getView() {
		return contentView;
	}

	public <T extends Fragment> void setCurrentTab(int position) {
		tabHost.setCurrentTab(position);
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	/**
	 * TranslateAnimation moves only the drawing, so fillAfter keeps the bar at its end point, and
	 * indicatorOffset records that point as the next start. For example, with tabWidth 360, going
	 * from tab 0 to tab 2 slides from 0 to 720 in 100 ms.
	 */
	public void slideIndicator(int idx) {
		TranslateAnimation animation = new TranslateAnimation(indicatorOffset,
				tabWidth * idx, 0, 0);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(100);
		animation.setFillAfter(true);
		navIndicator.startAnimation(animation);
		indicatorOffset = tabWidth * idx;
		currentIndex = idx;
	}

	/**
	 * The base TabsAdapter handling runs first, then the one optional listener; setting a new
	 * listener replaces the old one, and null turns forwarding off.
	 */
	public static class DetailTabAdapter extends TabsAdapter {

		public TabHost.OnTabChangeListener mOnTabChangeListener;

		public DetailTabAdapter(Context activity, TabHost tabHost,
				ViewPager pager, FragmentManager fm) {
			super(activity, tabHost, pager, fm);
		}

		@Override
		public void onTabChanged(String tabId) {
			super.onTabChanged(tabId);
			if (mOnTabChangeListener != null) {
				mOnTabChangeListener.onTabChanged(tabId);
			}
		}

		public void setOnTabChangeListener(
				final TabHost.OnTabChangeListener listener) {
			mOnTabChangeListener = listener;
		}
	}
}
