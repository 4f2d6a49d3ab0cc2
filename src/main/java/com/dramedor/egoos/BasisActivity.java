/*
 * Abstract activity that fixes the setup order in onCreate and supplies a long toast and a
 * connectivity check.
 */
package com.dramedor.egoos;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

/**
 * 基类
 */
public abstract class BasisActivity extends FragmentActivity {
	
    AnimationDrawable animationDrawable;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setRootView must set the content view first, since findView looks up views in it and
		// setOnClick then attaches listeners to them.
		setRootView();
		findView();
		setOnClick();
	}

	protected abstract void setRootView();
    protected abstract void findView();
    protected abstract void setOnClick();
    protected void Toast(String msg){
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }
    protected boolean checkNerWork() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // Returns false, after a toast, when there is no active network or it is unavailable.
        if (ni != null && ni.isAvailable()) {
          return true;
        } else {
          Toast("网络连接失败");
          return false;        
        }
    }
}
