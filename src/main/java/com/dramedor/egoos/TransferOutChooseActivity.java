/*
 * Pager screen whose pages are the manual (0) and automatic (1) transfer-in fragments, built in
 * findView after the header is set through ViewUtil. setRootView, findView, setOnClick and
 * initData override hooks of BasisFragmentActivity; only the first two do work here. Page changes
 * recolour manualLine and autoLine, so the selected page's line is btnBlue and the other is white.
 */
package com.dramedor.egoos;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.adapter.MyFragmentPagerAdapter;
import com.dramedor.egoos.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

//using fragment pager adapter to manage fragments
public class TransferOutChooseActivity extends BasisFragmentActivity
        implements ViewPager.OnPageChangeListener {
    private ViewPager transferTypePager;
    /**
     * The order of this list sets the page positions that onPageSelected switches on: index 0 is
     * manual and 1 is auto.
     */
    private List<Fragment> fragmentsList;
    private View manualLine, autoLine;
    private View headView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setRootView() {
        setContentView(R.layout.activity_transfer_in_choose);
    }

    @Override
    protected void findView() {
        headView = findViewById(R.id.headLayout);
        ViewUtil.setHeadView(headView, R.string.transfer_in, false, false);
        transferTypePager = (ViewPager) findViewById(R.id.transferTypePager);
        fragmentsList = new ArrayList<Fragment>();

        TransferManualInFragment manualFragment = TransferManualInFragment.newInstance();
        TransferAutoInFragment autoFragment = TransferAutoInFragment.newInstance();

        fragmentsList.add(manualFragment);
        fragmentsList.add(autoFragment);
        transferTypePager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
        // The listener is attached after this call, so the first page's line colours come from the
        // layout rather than from onPageSelected.
        transferTypePager.setCurrentItem(0);
        transferTypePager.setOnPageChangeListener(this);

        manualLine = findViewById(R.id.manualLine);
        autoLine = findViewById(R.id.autoLine);
    }

    @Override
    protected void setOnClick() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each known position highlights its own line and whitens the other; any other position
        // leaves both lines unchanged.
        switch (position) {
            case 0:
                manualLine.setBackgroundResource(R.color.btnBlue);
                autoLine.setBackgroundResource(android.R.color.white);
                break;
            case 1:
                manualLine.setBackgroundResource(android.R.color.white);
                autoLine.setBackgroundResource(R.color.btnBlue);
                break;
            default:
                break;
        }

    }
}
