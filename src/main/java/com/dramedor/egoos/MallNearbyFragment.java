/*
 * Hosts a two-page pager with the nearby-store list on page 0 and the store map on page 1,
 * switched by swiping or by the two buttons. Each page change recolours the buttons and slides an
 * indicator line under the selected page. On reaching page 1, the list fragment's current shop
 * list is handed to the map fragment as overlays.
 */
package com.dramedor.egoos;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MallNearbyFragment extends Fragment{
	
	/**
	 * Page last selected. It starts at 0 to match setCurrentItem(0) and decides whether a page
	 * change animates the indicator.
	 */
	private int currIndex;
	/**
	 * Horizontal pixel offset of the indicator when it sits under page 1.
	 */
	private int position_one;
	private int gray;
	private int black;
	
	private List<Fragment> fragments;
	private MallNearbyStoreFragment shopFragment;
	private MallNearbyStoreMapFragment goodsFragment;
	
	private ImageView ivBottomLine;
	private Button bShop,bCommodity;
	private ViewPager vPage;
	
	private View view;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.fragment_mall_nearby, container, false);
		initView();
		return view;
		
	}
	
	private void initView(){
		
		gray=getResources().getColor(R.color.gray);
		black=getResources().getColor(R.color.black);
		
		bShop=(Button) view.findViewById(R.id.shopBtn);
		bCommodity=(Button) view.findViewById(R.id.btnMap);
		bShop.setOnClickListener(listener);
		bCommodity.setOnClickListener(listener);
		vPage=(ViewPager) view.findViewById(R.id.vPager);
		
		fragments=new ArrayList<Fragment>();
		shopFragment=new MallNearbyStoreFragment();
		goodsFragment=new MallNearbyStoreMapFragment();
		fragments.add(shopFragment);
		fragments.add(goodsFragment);
		
		ivBottomLine=(ImageView)view.findViewById(R.id.iv_bottom_line);
		
		DisplayMetrics dm=new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The indicator width and the page-1 offset are both screen width divided by page count,
		// e.g. 1080 px over 2 pages gives 540.
		ivBottomLine.getLayoutParams().width=dm.widthPixels/fragments.size();
		position_one=dm.widthPixels/fragments.size();
		
		vPage.setAdapter(new MyFragmentPagerAdapter(getActivity().getSupportFragmentManager(), fragments));
		vPage.setCurrentItem(0);
		vPage.setOnPageChangeListener(new MyOnPageChangeListener());
		
	}
	
	private View.OnClickListener listener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.shopBtn:
				vPage.setCurrentItem(0);
				break;
			case R.id.btnMap:
				vPage.setCurrentItem(1);
				break;

			}
			
		}
	};
	
	final class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageSelected(int position) {
			// Animation stays null when the selected page equals currIndex, so re-selecting a page
			// neither moves the line nor greys the other button.
			Animation animation=null;
			if(position==0){
				bShop.setTextColor(black);
				if(currIndex==1){
					animation=new TranslateAnimation(position_one, 0, 0, 0);
					bCommodity.setTextColor(gray);
				}
			}else if(position==1){
				bCommodity.setTextColor(black);
				if(currIndex==0){
					animation=new TranslateAnimation(0, position_one, 0, 0);
					bShop.setTextColor(gray);
				}
			}
			if(position==1){
				// The list is null until the list fragment's handler has stored a successful
				// response, so an early swipe to the map passes null.
				goodsFragment.addOverLays(shopFragment.getNearShopList());
			}
			currIndex=position;
			if(animation!=null){
				// Fill-after keeps the line at its end offset once the 300 ms slide ends; without
				// it the line jumps back to its start.
				animation.setFillAfter(true);
				animation.setDuration(300);
				ivBottomLine.startAnimation(animation);
			}
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}

		@Override
		public void onPageScrollStateChanged(int arg0) {}
		
		
	}

}
