/*
 * Base activity that gives the finance screens a long-toast helper and a network check.
 */
package com.dramedor.egoos;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

public class FinancialBaseActivity extends FragmentActivity {
	
	protected void Toast(String str){
		Toast.makeText(this, str, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * 检测网络是否可用
	 * @return boolean 是否可用
	 */
	protected boolean checkNerWork() {
		// Succeeds only when an active network exists and reports itself available. Otherwise it
		// shows a long toast and returns false, so callers only need to return.
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		
		if (info != null && info.isAvailable()) {
			return true;
		}else {
			Toast("网络连接失败");
			return false;
		}
	}
}
