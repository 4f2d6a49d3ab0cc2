/*
 * Keeps a TabHost and a ViewPager in step, with each tab backed by a fragment page. The
 * constructor makes this object the pager's adapter and the listener of both widgets, so selecting
 * a tab moves the pager and selecting a page moves the tab. addTab records the fragment class and
 * arguments and gives the tab an empty placeholder, because the pager shows the content.
 */
package com.dramedor.egoos.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;

public class TabsAdapter extends FragmentPagerAdapter implements
		ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {
	private final Context mContext;
	private final TabHost mTabHost;
	private final ViewPager mViewPager;
	private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
	SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

	static final class TabInfo {
		private final String tag;
		private final Class<?> fragmentClass;
		private final Bundle arguments;

		TabInfo(String _tag, Class<?> _cls, Bundle _args) {
			tag = _tag;
			fragmentClass = _cls;
			arguments = _args;
		}
	}

	static class PlaceholderTabContentFactory implements TabHost.TabContentFactory {
		private final Context context;

		public PlaceholderTabContentFactory(Context ctx) {
			context = ctx;
		}

		@Override
		public View createTabContent(String tag) {
			View localView = new View(context);
			localView.setMinimumWidth(0);
			localView.setMinimumHeight(0);
			return localView;
		}
	}

	public TabsAdapter(Context context, TabHost tabHost, ViewPager pager,
			FragmentManager fm) {
		super(fm);
		this.mContext = context;
		this.mTabHost = tabHost;
		this.mViewPager = pager;
		this.mTabHost.setOnTabChangedListener(this);
		this.mViewPager.setAdapter(this);
		this.mViewPager.setOnPageChangeListener(this);
	}

	public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle bundle) {
		tabSpec.setContent(new PlaceholderTabContentFactory(this.mContext));
		TabInfo tabInfo = new TabInfo(tabSpec.getTag(), clss, bundle);
		this.mTabs.add(tabInfo);
		// The pager learns of the new page before the tab is added, because adding a tab can fire
		// onTabChanged, which moves the pager to that tab's position.
		notifyDataSetChanged();
		this.mTabHost.addTab(tabSpec);

	}

	public void destory() {
		if (registeredFragments != null)
			registeredFragments.clear();
		// After this call the map is null, so getRegisteredFragment and instantiateItem throw;
		// call it only when the pager is being torn down.
		registeredFragments = null;
	}

	@Override
	public int getCount() {
		return this.mTabs.size();
	}

	@Override
	public Fragment getItem(int Position) {
		TabInfo tabInfo = this.mTabs.get(Position);
		
		// FragmentPagerAdapter calls this only when no fragment exists yet for this position. The
		// stored arguments bundle is handed to the new fragment.
		return Fragment.instantiate(this.mContext, tabInfo.fragmentClass.getName(), tabInfo.arguments);
	}

	public Fragment getRegisteredFragment(int position) {
		return registeredFragments.get(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment localFragment = (Fragment) super.instantiateItem(container,
				position);
		// super may return an existing fragment without calling getItem, so recording it here
		// covers both cases. Positions not yet instantiated give null from getRegisteredFragment.
		registeredFragments.put(position, localFragment);
		return localFragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		try {
			TabWidget localTabWidget = this.mTabHost.getTabWidget();
			int oldFocusability = localTabWidget.getDescendantFocusability();
			// Descendant focusability is switched to a fixed value only around setCurrentTab and
			// then restored to its previous value.
			localTabWidget.setDescendantFocusability(393216);
			this.mTabHost.setCurrentTab(position);
			localTabWidget.setDescendantFocusability(oldFocusability);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onTabChanged(String tabId) {
		int position = this.mTabHost.getCurrentTab();
		this.mViewPager.setCurrentItem(position);
	}
}
