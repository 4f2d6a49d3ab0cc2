/*
 * Transfer-in screen that hosts a ViewPager holding the manual transfer-in fragment through
 * MyFragmentPagerAdapter. findView sets the "title" extra on the activity's own intent and builds
 * the pager, and the activity listens for page changes to recolour the indicator lines under the
 * tabs.
 */
package com.dramedor.egoos;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TransferInChooseActivity extends FinancialBaseActivity implements ViewPager.OnPageChangeListener {
	private ViewPager transferTypePager;
	private List<Fragment> fragmentsList;
	private View manualLine, autoLine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transfer_in_choose);
		findView();
	}
	private void findView() {
		this.getIntent().putExtra("title", "转入");
		transferTypePager = (ViewPager) findViewById(R.id.transferTypePager);
		fragmentsList = new ArrayList<Fragment>();
		
		TransferManualInFragment manualFragment = TransferManualInFragment.newInstance();
		TransferAutoInFragment autoFragment = TransferAutoInFragment.newInstance();
		
		// Only the manual fragment goes into the list, so the pager has a single page at index 0.
		fragmentsList.add(manualFragment);
		transferTypePager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
		// setCurrentItem runs before the listener is attached, so no page-selected callback fires
		// while manualLine and autoLine are still null.
		transferTypePager.setCurrentItem(0);
		transferTypePager.setOnPageChangeListener(this);
		
		manualLine = findViewById(R.id.manualLine);
		autoLine = findViewById(R.id.autoLine);
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			manualLine.setBackgroundResource(R.color.btnBlue);
			autoLine.setBackgroundResource(android.R.color.white);
			break;

		default:
			break;
		}
			manualLine.setBackgroundResource(android.R.color.white);
			autoLine.setBackgroundResource(R.color.btnBlue);
		
		
	}
}
