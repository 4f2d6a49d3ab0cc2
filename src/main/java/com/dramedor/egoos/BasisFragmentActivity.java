/*
 * Abstract activity whose onCreate calls setRootView, findView, initData and setOnClick in that
 * order, so data is ready before listeners are attached.
 */
package com.dramedor.egoos;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public abstract class BasisFragmentActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRootView();
        findView();
        initData();
        setOnClick();
    }

    protected abstract void setRootView();

    protected abstract void findView();

    protected abstract void setOnClick();

    protected abstract void initData();
}
